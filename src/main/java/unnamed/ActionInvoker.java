/*
 * Compose content lambda that, when invoked with a Composer, passes the stored callback to one of
 * two composables picked by kind. Kind 0 renders SettingsContent.autoUpdateStatus, and any other
 * value renders UiHelpers.welcomeScreen; each gets changed flags derived from 1, and the call
 * returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionInvoker implements Function2<Object, Object, Object> {
    public final int kind;
    public final Function0 callback;

    public ActionInvoker(int i, int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Function0 callback = this.callback;
        // The first argument must be the Composer; the second argument is not read.
        Composer composer = (Composer) obj;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                SettingsContent.autoUpdateStatus(callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
            default:
                UiHelpers.welcomeScreen(callback, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return unit;
        }
    }
}
