package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue

/** Animates from the state's current value towards the position that [SheetAnchors] gives for the target. */
@OptIn(ExperimentalMaterial3Api::class)
class SheetAnimateToContinuation(
    private val sheetState: BottomSheetState,
    private val initialVelocity: Float,
    private val options: AnimationSpec<Float>,
) {
    suspend operator fun invoke(r: SheetDragScope, fb: SheetAnchors, sc: SheetValue) {
        val j = r
        val d = fb.d(sc)
        // A NaN target from fb means there is no position, so nothing animates.
        if (!d.isNaN()) {
            val l = FloatRef()
            // A NaN current value starts the animation from zero.
            val f = if (sheetState.d.i.h().isNaN()) 0f else sheetState.d.i.h()
            l.e = f
            SuspendAnimations.animate(f, d, initialVelocity, options, DragToBlock(j, l, 1))
        }
    }
}
