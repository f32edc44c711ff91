package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

/**
 * Follows a pointer down and up, optionally a second down and up, and reports the pointer
 * positions through the given callbacks.
 */
class ParallelFetchContinuation(
    private val scope: CoroutineScope,
    private val job: Callback3,
    private val onFirst: Callback1?,
    private val onSecond: Callback1?,
    private val onThird: Callback1,
    private val jy: jy1,
) {
    suspend operator fun invoke(k1: vj2) {
        val l = scope
        val o1 = onSecond
        val m = job
        val p = onThird
        val n = onFirst
        val q = jy
        val pw2 = tk2.c(k1)
        pw2.a()
        val g1 = CoroutineUtils.launch(l, null, CoroutineStart.UNDISPATCHED, ok2(q, null, 1), 1)
        if (m !== tk2.a) {
            tk2.f(l, g1, mk2(m, q, pw2, null, 1))
        }
        // The wait ends in one of three ways. g81 reports to onFirst and stops; f81 gives the up
        // pointer; e81 gives none.
        val g: pw1? = if (n != null) {
            when (val h1 = tk2.g(k1, jw1.Main)) {
                g81 -> {
                    n(eo1(pw2.c))
                    tk2.a(k1)
                    tk2.f(l, g1, nk2(q, null, 2))
                    return
                }
                is f81 -> h1.a
                is e81 -> null
            }
        } else {
            tk2.h(k1, jw1.Main)
        }
        val h = if (g == null) {
            tk2.f(l, g1, nk2(q, null, 3))
        } else {
            g.a()
            tk2.f(l, g1, nk2(q, null, 4))
        }
        // Without an up pointer, no callback fires.
        if (g == null) return
        // Without onSecond, the first up goes to onThird without waiting for a second down.
        if (o1 == null) {
            p(eo1(g.c))
            return
        }
        val second: pw1? = k1.k(k1.f().b(), x92(g, null))
        // No second down arrived, so the first up goes to onThird.
        if (second == null) {
            p(eo1(g.c))
            return
        }
        val k = CoroutineUtils.launch(l, null, CoroutineStart.UNDISPATCHED, uh1(h, q, null, 13), 1)
        if (m !== tk2.a) {
            tk2.f(l, k, mk2(m, q, second, null, 2))
        }
        val pw: pw1? = if (n != null) {
            when (val h2 = tk2.g(k1, jw1.Main)) {
                g81 -> {
                    n(eo1(second.c))
                    tk2.a(k1)
                    tk2.f(l, k, nk2(q, null, 7))
                    return
                }
                is f81 -> h2.a
                is e81 -> null
            }
        } else {
            tk2.h(k1, jw1.Main)
        }
        // A second up is reported to onSecond. Otherwise onThird gets the first up's position.
        if (pw != null) {
            pw.a()
            tk2.f(l, k, nk2(q, null, 5))
            o1(eo1(pw.c))
            return
        }
        tk2.f(l, k, nk2(q, null, 6))
        p(eo1(g.c))
    }
}
