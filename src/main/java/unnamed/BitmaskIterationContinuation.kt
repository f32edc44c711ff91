package unnamed

/** Yields every id held by the set: the explicit array first, then the two 64-bit masks above the base. */
class BitmaskIterationContinuation(private val se: SnapshotIds) {
    suspend operator fun invoke(db: YieldScope) {
        val l = se
        val e = l.e
        val g = l.g
        val fLow = l.f
        val arr = l.h
        if (arr != null) {
            // Array ids are yielded as stored, before any mask bit.
            for (l1 in arr) {
                db.b(l1)
            }
        }
        if (fLow != 0L) {
            for (h1 in 0..63) {
                if (fLow and (1L shl h1) != 0L) {
                    // Bit h of f gives id g + h.
                    db.b(h1 + g)
                }
            }
        }
        if (e == 0L) return
        for (h in 0..63) {
            if (e and (1L shl h) != 0L) {
                // Bit h of e gives id g + 64 + h, so bit 3 gives g + 67.
                db.b(h + g + 64L)
            }
        }
    }
}
