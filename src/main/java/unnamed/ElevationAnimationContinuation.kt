package unnamed

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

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
        val e = (j.e.value as DpBox).e
        val k = targetElevation
        // Nothing happens when the animator is already at the target.
        if (!DpBox.equal(e, k)) {
            if (!isAnimated) {
                j.e(DpBox(k))
            } else {
                val e1 = (j.e.value as DpBox).e
                // The spec depends on which known level the value starts from. Any other level
                // gives null.
                val qv: Interaction? = when {
                    DpBox.equal(e1, levels.b) -> PressInteraction.Press(Offset.Zero)
                    DpBox.equal(e1, levels.c) -> HoverInteraction.Enter()
                    DpBox.equal(e1, 0f) -> FocusInteraction.Focus()
                    else -> null
                }
                ElevationAnimator.animateElevation(j, k, qv, targetInteraction)
            }
        }
    }
}
