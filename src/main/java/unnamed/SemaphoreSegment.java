package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends SegmentNode {
    /**
     * Each segment holds SemaphoreConstants.SEGMENT_SIZE slots, the same count that l reports.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.SEGMENT_SIZE);

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
    }

    @Override
    public final int l() {
        return SemaphoreConstants.SEGMENT_SIZE;
    }

    @Override
    public final void m(int index, CoroutineContext context) {
        // Cancelling a slot writes the SemaphoreConstants.CANCELLED marker into it and then calls n.
        this.slots.set(index, SemaphoreConstants.CANCELLED);
        n();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.i + ", hashCode=" + hashCode() + "]";
    }
}
