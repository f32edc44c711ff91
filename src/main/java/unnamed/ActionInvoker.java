package unnamed;

import kotlin.Unit;
import androidx.compose.runtime.Composer;

public final class ActionInvoker implements im0 {
    public final int kind;
    public final tl0 callback;

    /**
     * The first argument is not stored.
     */
    public ActionInvoker(int i, int kind, tl0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        int i = this.kind;
        tl0 callback = this.callback;
        Composer composer = (Composer) obj;
        Unit unit = Unit.INSTANCE;
        // Kind 0 renders autoUpdateStatus, and any other kind renders WelcomeScreen; obj2 is not
        // used.
        switch (i) {
            case 0:
                SettingsContent.autoUpdateStatus(callback, composer, uz0.y(1));
                return unit;
            default:
                UiHelpers.welcomeScreen(callback, composer, uz0.y(1));
                return unit;
        }
    }
}
