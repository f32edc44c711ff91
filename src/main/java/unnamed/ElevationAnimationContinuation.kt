/*
 * Reads the animator's current elevation in Dp and, if it differs from the target, either sets it
 * at once or starts an animation. When animating, it passes ElevationAnimator the interaction that
 * matches the current level, together with the target interaction.
 */
package unnamed

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp

/** Moves the animator to [targetElevation], either at once or animated from the current level. */
class ElevationAnimationContinuation(
    private val animator: AnimatableState,
    private val targetElevation: Float,
    private val isAnimated: Boolean,
    private val levels: ElevationLevels,
    private val targetInteraction: Interaction,
) {
    suspend operator fun invoke() {
        val j = animator
        val e = (j.e.value as Dp).value
        val k = targetElevation
        // The floats are compared exactly. An equal value does nothing, so repeating a call with
        // the same target starts no animation.
        if (e != k) {
            if (!isAnimated) {
                j.e(Dp(k))
            } else {
                val e1 = (j.e.value as Dp).value
                // Checked in order: a level equal to levels.b gives a press, levels.c gives a
                // hover enter, and 0 gives a focus. Any other level gives null. If levels.b were
                // 0, the press would win.
                val qv: Interaction? = when {
                    e1 == levels.b -> PressInteraction.Press(Offset.Zero)
                    e1 == levels.c -> HoverInteraction.Enter()
                    e1 == 0f -> FocusInteraction.Focus()
                    else -> null
                }
                ElevationAnimator.animateElevation(j, k, qv, targetInteraction)
            }
        }
    }
}
