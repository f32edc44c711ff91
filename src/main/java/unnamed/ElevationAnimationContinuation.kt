package unnamed

/** Moves the animator to [targetElevation], either at once or animated from the current level. */
class ElevationAnimationContinuation(
    private val animator: ad,
    private val targetElevation: Float,
    private val isAnimated: Boolean,
    private val levels: rp,
    private val initialAnimation: qv0,
) {
    suspend operator fun invoke() {
        val j = animator
        val e = (j.e.value as b80).e
        val k = targetElevation
        // Nothing happens when the animator is already at the target.
        if (!b80.b(e, k)) {
            if (!isAnimated) {
                j.e(b80(k))
            } else {
                val e1 = (j.e.value as b80).e
                // The spec depends on which known level the value starts from. Any other level
                // gives null.
                val qv: qv0? = when {
                    b80.b(e1, levels.b) -> ly1(0L)
                    b80.b(e1, levels.c) -> gq0()
                    b80.b(e1, 0f) -> fi0()
                    else -> null
                }
                eb0.a(j, k, qv, initialAnimation)
            }
        }
    }
}
