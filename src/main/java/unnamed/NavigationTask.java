/*
 * Turns a step number into a single NavController navigation. Steps 3 and 5 log a completion
 * message before moving on, and steps 1 and 2 go straight to their routes. Steps 0 and 4, and any
 * other value, open the map route with options built from a differently numbered RouteOptions.
 */
package unnamed;

import kotlin.Unit;
import android.util.Log;

import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilderKt;

import com.juliencardoux.ratafuel.MainActivity;

/**
 * Runs the navigation for one onboarding or map step and always returns Unit.INSTANCE. Steps 0 to 5
 * each have a case, and any other value falls to the default map route.
 */
public final class NavigationTask implements ValueSupplier {
    /**
     * Selects the route; values other than 0 to 5 open the map with the default case's options.
     */
    public final int step;
    public final NavController navigator;

    public NavigationTask(NavController navigator, int step) {
        this.step = step;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        int i = this.step;
        final Unit invoke = Unit.INSTANCE;
        NavController navigator = this.navigator;
        // each step reads MainActivity.E without using the value
        switch (i) {
            case 3:
                int marker3 = MainActivity.E;
                Log.d("RATA", "Welcome completed");
                navigator.navigate("localisation");
                return invoke;
            case 5:
                int marker5 = MainActivity.E;
                Log.d("RATA", "Localisation completed");
                navigator.navigate("download");
                return invoke;
            case 4:
                int marker4 = MainActivity.E;
                // Each map case passes its own RouteOptions number to navOptions, so the three map
                // navigations can carry different options.
                RouteOptions builder = new RouteOptions(25);
                // getClass() throws NullPointerException on a null navigator before navigate is
                // called.
                navigator.getClass();
                navigator.navigate("map", NavOptionsBuilderKt.navOptions(builder));
                return invoke;
            case 0:
                int marker0 = MainActivity.E;
                RouteOptions builder2 = new RouteOptions(23);
                navigator.getClass();
                navigator.navigate("map", NavOptionsBuilderKt.navOptions(builder2));
                return invoke;
            case 2:
                int marker2 = MainActivity.E;
                // Opens the alternate welcome route with forceUpdate set to true in its query.
                navigator.navigate("alt_welcome?forceUpdate=true");
                return invoke;
            case 1:
                int marker1 = MainActivity.E;
                navigator.navigate("filter_retailers");
                return invoke;
            default:
                int markerDefault = MainActivity.E;
                RouteOptions builder3 = new RouteOptions(24);
                navigator.getClass();
                navigator.navigate("map", NavOptionsBuilderKt.navOptions(builder3));
                return invoke;
        }
    }
}
