package unnamed;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

public abstract class ColorAnimations {
    static {
        AnimationSpecs.spring(0.0f, 0.0f, null, 7);
    }

    public static final State animateColorAsState(long j, AnimationSpec animationSpec, String str, Composer composer) {
        // The remembered state is rebuilt when the colour key changes or the slot is still empty.
        // Otherwise the stored one is reused.
        boolean f = composer.changed(ColorBox.colorSpace(j));
        Object L = composer.rememberedValue();
        if (f || L == Composer.Companion.getEmpty()) {
            L = new ColorConverter(ColorVectors.toVector, new ColorFromVector(8, ColorBox.colorSpace(j)));
            composer.updateRememberedValue(L);
        }
        return ValueAnimations.animateValueAsState(new ColorBox(j), (ColorConverter) L, animationSpec, null, str, composer, 24960, 8);
    }
}
