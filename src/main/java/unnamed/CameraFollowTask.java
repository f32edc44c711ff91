package unnamed;

import android.content.Context;
import android.location.Location;

import org.maplibre.android.geometry.LatLng;
import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;

/**
 * Coroutine body whose two modes share fields. Mode 0 only moves the camera; any other mode also
 * feeds the selected station into an active location component.
 */
public final class CameraFollowTask extends SuspendLambda implements Function2 {
    public final int mode;
    public final boolean followEnabled;
    public final Context context;
    public final FuelMapViewModel controller;
    public final ValueFlow mapFlow;
    public final ValueFlow enabledFlow;

    public CameraFollowTask(boolean followEnabled, Context context, FuelMapViewModel controller, ValueFlow mapFlow, ValueFlow enabledFlow, Continuation completion, int mode) {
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
                ((CameraFollowTask) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
            default:
                ((CameraFollowTask) create(continuation, coroutineScope)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Continuation create(Continuation completion, Object scope) {
        switch (mode) {
            case 0: {
                ValueFlow enabledFlow = this.enabledFlow;
                return new CameraFollowTask(followEnabled, context, controller, mapFlow, enabledFlow, completion, 0);
            }
            default: {
                ValueFlow enabledFlow = this.enabledFlow;
                return new CameraFollowTask(followEnabled, context, controller, mapFlow, enabledFlow, completion, 1);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object o) {
        int mode = this.mode;
        Context context = this.context;
        StateReader enabledFlow = this.enabledFlow;
        boolean followEnabled = this.followEnabled;
        StateReader mapFlow = this.mapFlow;
        Unit unit = Unit.INSTANCE;
        FuelMapViewModel controller = this.controller;
        switch (mode) {
            case 0: {
                // Rethrows a failure delivered as the resume value before the map is touched.
                Preconditions.throwIfFailed(o);
                MapLibreMap value = (MapLibreMap) mapFlow.getValue();
                if (value != null) {
                    Style style = value.getStyle();
                    // The camera moves only when the map and its style are loaded, following is on
                    // both by flag and by the enabled flow, and the location component is
                    // inactive.
                    if (style != null && followEnabled && ((Boolean) enabledFlow.getValue()).booleanValue() && !value.locationComponent.activated) {
                        MapCameraHelper.updateCamera(value, style, context, controller.isGold());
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
                        // The camera is skipped while the component is active, because the
                        // synthetic fix below drives the view instead.
                        if (!value.locationComponent.activated) {
                            MapCameraHelper.updateCamera(value, style, context, controller.isGold());
                        }
                        LatLng value1 = (LatLng) controller.selectedStation.getValue();
                        // A null selection leaves the component untouched.
                        if (value1 != null && value.locationComponent.activated) {
                            // Push the selected position to the location component as a synthetic fix
                            Location location = new Location("custom_provider");
                            location.setLatitude(value1.getLatitude());
                            location.setLongitude(value1.getLongitude());
                            // The fix is stamped with the current wall-clock time.
                            location.setTime(System.currentTimeMillis());
                            MapLocationComponent component = value.locationComponent;
                            // Each access to the component is preceded by an initialisation check.
                            component.assertInitialized();
                            component.updateLocation(location, false);
                            MapLocationComponent component2 = value.locationComponent;
                            component2.assertInitialized();
                            // Rendering is switched on only once. Later runs skip the refresh and
                            // the dirty mark.
                            if (!component2.renderingEnabled) {
                                MapLocationComponent component3 = value.locationComponent;
                                component3.assertInitialized();
                                component3.renderingEnabled = true;
                                component3.refreshLocation();
                                component3.engine.dirty = true;
                            }
                        }
                    }
                }
                return unit;
            }
        }
    }
}
