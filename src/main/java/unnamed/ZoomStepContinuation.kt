package unnamed

/** Animates from the state's current value towards the position that [fb1] gives for the target. */
class ZoomStepContinuation(
    private val rootState: rc2,
    private val scaleSpec: Float,
    private val options: pf0,
) {
    suspend operator fun invoke(r: r5, fb: fb1, sc: sc2) {
        val j = r
        val d = fb.d(sc)
        // A NaN target from fb means there is no position, so nothing animates.
        if (!d.isNaN()) {
            val l = l12()
            // A NaN current value starts the animation from zero.
            val f = if (rootState.d.i.h().isNaN()) 0f else rootState.d.i.h()
            l.e = f
            bz0.m(f, d, scaleSpec, options, h5(j, l, 1))
        }
    }
}
