/*
 * A coroutine lambda body that keeps the map's location puck in step with the follow setting, with
 * two variants chosen by mode. Both read the current map from mapFlow and act only when the map
 * and its style exist, followEnabled is true and enabledFlow holds true. Mode 0 only activates the
 * location component if it is not yet activated. Any other mode does the same and then feeds the
 * view model's userLocation into the component as a forced update and turns rendering on. invoke
 * builds a fresh copy through create and runs the body at once; the body never suspends.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import android.content.Context;
import android.location.Location;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.location.LocationComponent;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;

public final class CameraFollowTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0 selects activation only; any other value also pushes the user location.
     */
    public final int mode;
    public final boolean followEnabled;
    public final Context context;
    public final FuelMapViewModel controller;
    public final MutableState mapFlow;
    public final MutableState enabledFlow;

    public CameraFollowTask(boolean followEnabled, Context context, FuelMapViewModel controller, MutableState mapFlow, MutableState enabledFlow, Continuation completion, int mode) {
        // Arity 2 matches the Function2 that takes a scope and a continuation.
        super(2, completion);
        this.mode = mode;
        this.followEnabled = followEnabled;
        this.context = context;
        this.controller = controller;
        this.mapFlow = mapFlow;
        this.enabledFlow = enabledFlow;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        switch (mode) {
            case 0:
                ((CameraFollowTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((CameraFollowTask) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        switch (mode) {
            case 0: {
                MutableState enabledFlow = this.enabledFlow;
                return new CameraFollowTask(followEnabled, context, controller, mapFlow, enabledFlow, completion, 0);
            }
            default: {
                MutableState enabledFlow = this.enabledFlow;
                return new CameraFollowTask(followEnabled, context, controller, mapFlow, enabledFlow, completion, 1);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object o) {
        int mode = this.mode;
        Context context = this.context;
        State enabledFlow = this.enabledFlow;
        boolean followEnabled = this.followEnabled;
        State mapFlow = this.mapFlow;
        Unit unit = Unit.INSTANCE;
        FuelMapViewModel controller = this.controller;
        switch (mode) {
            case 0: {
                Preconditions.throwIfFailed(o);
                MapLibreMap value = (MapLibreMap) mapFlow.getValue();
                if (value != null) {
                    Style style = value.getStyle();
                    // Checking isLocationComponentActivated first means a map whose puck is
                    // already active is not activated again; the theme flag comes from the view
                    // model.
                    if (style != null && followEnabled && ((Boolean) enabledFlow.getValue()).booleanValue() && !value.getLocationComponent().isLocationComponentActivated()) {
                        MapCameraHelper.activateLocationPuck(value, style, context, controller.isGoldTheme());
                    }
                }
                return unit;
            }
            default: {
                Preconditions.throwIfFailed(o);
                MapLibreMap value = (MapLibreMap) mapFlow.getValue();
                if (value != null) {
                    Style style = value.getStyle();
                    if (style != null && followEnabled && ((Boolean) enabledFlow.getValue()).booleanValue()) {
                        if (!value.getLocationComponent().isLocationComponentActivated()) {
                            MapCameraHelper.activateLocationPuck(value, style, context, controller.isGoldTheme());
                        }
                        // userLocation can be null; then nothing is pushed to the component.
                        LatLng value1 = controller.userLocation.getValue();
                        // The push runs only if the component now reports activated, including
                        // just after the activation above.
                        if (value1 != null && value.getLocationComponent().isLocationComponentActivated()) {
                            // Push the selected position to the location component as a synthetic fix
                            Location location = new Location("custom_provider");
                            location.setLatitude(value1.getLatitude());
                            location.setLongitude(value1.getLongitude());
                            // The fix is stamped with the current wall-clock time.
                            location.setTime(System.currentTimeMillis());
                            LocationComponent component = value.getLocationComponent();
                            // The component checks that it is activated before it takes the fix.
                            component.forceLocationUpdate(location);
                            LocationComponent component2 = value.getLocationComponent();
                            // Rendering is switched on only once.
                            if (!component2.isLocationComponentEnabled()) {
                                LocationComponent component3 = value.getLocationComponent();
                                component3.setLocationComponentEnabled(true);
                            }
                        }
                    }
                }
                return unit;
            }
        }
    }
}
