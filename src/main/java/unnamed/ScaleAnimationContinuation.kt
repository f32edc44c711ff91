package unnamed

/** Passes both floats, packed into one long, to the animator. */
class ScaleAnimationContinuation(
    private val animator: s82,
    private val fromScale: Float,
    private val toScale: Float,
) {
    suspend operator fun invoke() {
        val a = animator.R
        // High 32 bits hold the first float, low 32 bits the second.
        val km = (fromScale.toRawBits().toLong() shl 32) or
            (toScale.toRawBits().toLong() and 0xFFFFFFFFL)
        // The mask keeps a negative second float from filling the high word. For 1.0f and 2.0f, km
        // is 0x3F800000_40000000.
        k82.a(a, km)
    }
}
