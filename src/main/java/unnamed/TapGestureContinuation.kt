/*
 * Handles tap, double tap and long press in one pointer gesture. It waits for a first down,
 * reports the press through onPress unless that is the no-op gesture, and then waits for a long
 * press or a release. A long press goes to onFirst and ends the gesture. A release with no
 * onSecond goes to onThird. Otherwise it waits for a second down; if one comes, it is handled like
 * the first and its release goes to onSecond. The end blocks are launched through
 * launchAwaitingReset with the job started for that press.
 */
package unnamed

import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

/**
 * Follows a pointer down and up, optionally a second down and up, and reports the pointer
 * positions through the given callbacks.
 */
class TapGestureContinuation(
    private val scope: CoroutineScope,
    private val onPress: Callback3,
    private val onFirst: Callback1?,
    private val onSecond: Callback1?,
    private val onThird: Callback1,
    private val jy: PressScope,
) {
    suspend operator fun invoke(k1: PointerScope) {
        val l = scope
        val o1 = onSecond
        val m = onPress
        val p = onThird
        val n = onFirst
        val q = jy
        val pw2 = TapGestures.awaitFirstDown(k1)
        pw2.a()
        // UNDISPATCHED makes the reset block run in the current thread up to its first suspension
        // before onPress is launched.
        val g1 = CoroutineUtils.launch(l, null, CoroutineStart.UNDISPATCHED, PressResetBlock(q, null, 1), 1)
        if (m !== TapGestures.noPressGesture) {
            TapGestures.launchAwaitingReset(l, g1, OnPressBlock(m, q, pw2, null, 1))
        }
        // The wait ends in one of three ways. LongPressSuccess reports to onFirst and stops; LongPressReleased gives the up
        // pointer; LongPressCanceled gives none.
        val g: PointerChange? = if (n != null) {
            when (val h1 = TapGestures.waitForLongPress(k1, PointerEventPass.Main)) {
                LongPressSuccess -> {
                    n(PositionValue(pw2.c))
                    TapGestures.consumeUntilUp(k1)
                    TapGestures.launchAwaitingReset(l, g1, PressEndBlock(q, null, 2))
                    return
                }
                is LongPressReleased -> h1.a
                is LongPressCanceled -> null
            }
        } else {
            // Without onFirst there is no long-press wait. A null result means the pointer was
            // cancelled rather than lifted.
            TapGestures.waitForUpOrCancellation(k1, PointerEventPass.Main)
        }
        val h = if (g == null) {
            TapGestures.launchAwaitingReset(l, g1, PressEndBlock(q, null, 3))
        } else {
            g.a()
            TapGestures.launchAwaitingReset(l, g1, PressEndBlock(q, null, 4))
        }
        // A cancelled first press ends the gesture without calling any position callback.
        if (g == null) return
        if (o1 == null) {
            p(PositionValue(g.c))
            return
        }
        // A null result means no second down arrived, so the first release counts as a single tap.
        val second: PointerChange? = k1.k(k1.f().b(), SecondDownBlock(g, null))
        if (second == null) {
            p(PositionValue(g.c))
            return
        }
        // The second press's reset block is given h, the job launched to end the first press.
        val k = CoroutineUtils.launch(l, null, CoroutineStart.UNDISPATCHED, JoinResetBlock(h, q, null, 13), 1)
        if (m !== TapGestures.noPressGesture) {
            TapGestures.launchAwaitingReset(l, k, OnPressBlock(m, q, second, null, 2))
        }
        val pw: PointerChange? = if (n != null) {
            when (val h2 = TapGestures.waitForLongPress(k1, PointerEventPass.Main)) {
                LongPressSuccess -> {
                    n(PositionValue(second.c))
                    TapGestures.consumeUntilUp(k1)
                    TapGestures.launchAwaitingReset(l, k, PressEndBlock(q, null, 7))
                    return
                }
                is LongPressReleased -> h2.a
                is LongPressCanceled -> null
            }
        } else {
            TapGestures.waitForUpOrCancellation(k1, PointerEventPass.Main)
        }
        if (pw != null) {
            pw.a()
            TapGestures.launchAwaitingReset(l, k, PressEndBlock(q, null, 5))
            o1(PositionValue(pw.c))
            return
        }
        // A cancelled second press falls back to reporting the first release position to onThird.
        TapGestures.launchAwaitingReset(l, k, PressEndBlock(q, null, 6))
        p(PositionValue(g.c))
    }
}
