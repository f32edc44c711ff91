/*
 * Handler that launches a location permission request through the stored launcher: kind 2 asks for
 * fine and coarse location together as an array, and every other kind asks for fine location
 * alone.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionRequester implements Function0<Object> {
    public final int kind;
    public final ActivityResultLauncher permissionLauncher;

    public PermissionRequester(ActivityResultLauncher permissionLauncher, int kind) {
        this.kind = kind;
        this.permissionLauncher = permissionLauncher;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ActivityResultLauncher permissionLauncher = this.permissionLauncher;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                return unit;
            case 1:
                permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                return unit;
            case 2:
                // This branch passes a String array while the others pass a single String, so the
                // launcher paired with kind 2 must take an array and those paired with other kinds
                // a single String.
                permissionLauncher.launch(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
                return unit;
            default:
                permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                return unit;
        }
    }
}
