package unnamed;

import kotlin.coroutines.CoroutineContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends SegmentNode {
    /**
     * Each segment holds SemaphoreConstants.f slots, the same count that l reports.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(SemaphoreConstants.f);

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
    }

    @Override
    public final int l() {
        return SemaphoreConstants.f;
    }

    @Override
    public final void m(int index, CoroutineContext context) {
        // Cancelling a slot writes the SemaphoreConstants.e marker into it and then calls n.
        this.slots.set(index, SemaphoreConstants.e);
        n();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.i + ", hashCode=" + hashCode() + "]";
    }
}
