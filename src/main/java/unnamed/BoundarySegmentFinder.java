/*
 * Adapts SegmentBoundaries to Android's SegmentFinder so text code can ask for segment boundaries;
 * each of the four queries passes its offset unchanged to one method of the wrapped object and
 * returns that result as is.
 */
package unnamed;

import android.text.SegmentFinder;

public final class BoundarySegmentFinder extends SegmentFinder {
    public final SegmentBoundaries boundaries;

    public BoundarySegmentFinder(SegmentBoundaries y) {
        this.boundaries = y;
    }

    @Override // android.text.SegmentFinder
    public final int nextEndBoundary(int offset) {
        return this.boundaries.b(offset);
    }

    @Override // android.text.SegmentFinder
    public final int nextStartBoundary(int offset) {
        return this.boundaries.d(offset);
    }

    @Override // android.text.SegmentFinder
    public final int previousEndBoundary(int offset) {
        return this.boundaries.e(offset);
    }

    @Override // android.text.SegmentFinder
    public final int previousStartBoundary(int offset) {
        return this.boundaries.a(offset);
    }
}
