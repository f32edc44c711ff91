/*
 * Forwards to Compose's animateValueAsState and passes the caller's composer and its changed and
 * defaults masks through unchanged.
 */
package unnamed;

import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

/** animateValueAsState in compiled form, for ColorAnimations (the copy passes no finishedListener). */
public final class ValueAnimations {
    public static State animateValueAsState(Object target, TwoWayConverter converter, AnimationSpec spec, Object threshold, String label, Composer composer, int changed, int defaults) {
        // Null fills the finishedListener position, so no callback runs when an animation ends.
        return AnimateAsStateKt.animateValueAsState(target, converter, spec, threshold, label, null, composer, changed, defaults);
    }
}
