/*
 * Switches the status bar between light and dark icons on a Window through the legacy system UI
 * visibility flags.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public class WindowStatusBarController extends SystemBarsController {
    public final Window window;

    public WindowStatusBarController(Window window) {
        this.window = window;
    }

    @Override // unnamed.SystemBarsController
    public final void setLightStatusBars(boolean on) {
        Window window = this.window;
        // Android requires the translucent status flag to be cleared and system bar backgrounds to
        // be drawn for the light status bar flag to take effect. The off branch only clears the
        // light flag and leaves these window flags as they are.
        if (on) {
            window.clearFlags(67108864); // FLAG_TRANSLUCENT_STATUS
            window.addFlags(Integer.MIN_VALUE); // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
