package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

public abstract class IconPlaceholderKt {
    static {
        Painters.M(0.0f, 0.0f, null, 7);
    }

    public static final State iconPlaceholder(long j, AnimationSpec iconSource, String str, Composer composer) {
        // The remembered state is rebuilt when the colour key changes or the slot is still empty.
        // Otherwise the stored one is reused.
        boolean f = composer.changed(IconKey.f(j));
        Object L = composer.rememberedValue();
        if (f || L == Empty.a) {
            L = new RememberedState(IconSpec.y, new ColorFilterParams(8, IconKey.f(j)));
            composer.updateRememberedValue(L);
        }
        return IconPainters.c(new IconKey(j), (RememberedState) L, iconSource, null, str, composer, 24960, 8);
    }
}
