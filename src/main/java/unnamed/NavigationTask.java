package unnamed;

import android.util.Log;

import com.juliencardoux.ratafuel.MainActivity;

/**
 * Runs the navigation for one onboarding or map step and always returns mu2.VALUE. Steps 0 to 5
 * each have a case, and any other value falls to the default map route.
 */
public final class NavigationTask implements ValueSupplier {
    public final int step;
    public final fl1 navigator;

    public NavigationTask(fl1 navigator, int step) {
        this.step = step;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        int i = this.step;
        final mu2 invoke = mu2.VALUE;
        fl1 navigator = this.navigator;
        // each step reads MainActivity.E without using the value
        switch (i) {
            // Welcome leads to localisation, which leads to download in step 5.
            case 3:
                int marker3 = MainActivity.E;
                Log.d("RATA", "Welcome completed");
                fl1.navigate(navigator, "localisation", null, 6);
                return invoke;
            case 5:
                int marker5 = MainActivity.E;
                Log.d("RATA", "Localisation completed");
                fl1.navigate(navigator, "download", null, 6);
                return invoke;
            case 4:
                int marker4 = MainActivity.E;
                // Steps 4, 0 and the default all open "map" and differ only in the RouteOptions
                // value: 25, 23 or 24.
                RouteOptions builder = new RouteOptions(25);
                navigator.getClass();
                fl1.navigate(navigator, "map", Utils.buildOptions(builder), 4);
                return invoke;
            case 0:
                int marker0 = MainActivity.E;
                RouteOptions builder2 = new RouteOptions(23);
                navigator.getClass();
                fl1.navigate(navigator, "map", Utils.buildOptions(builder2), 4);
                return invoke;
            case 2:
                int marker2 = MainActivity.E;
                // Reopens the alternate welcome with a forced update flag in the route query.
                fl1.navigate(navigator, "alt_welcome?forceUpdate=true", null, 6);
                return invoke;
            case 1:
                int marker1 = MainActivity.E;
                fl1.navigate(navigator, "filter_retailers", null, 6);
                return invoke;
            default:
                int markerDefault = MainActivity.E;
                RouteOptions builder3 = new RouteOptions(24);
                navigator.getClass();
                fl1.navigate(navigator, "map", Utils.buildOptions(builder3), 4);
                return invoke;
        }
    }
}
