package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SemaphoreSegment extends g92 {
    /**
     * Each segment holds ya2.f slots, the same count that l reports.
     */
    public final AtomicReferenceArray slots = new AtomicReferenceArray(ya2.f);

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(id, previous, pointers);
    }

    @Override
    public final int l() {
        return ya2.f;
    }

    @Override
    public final void m(int index, m10 context) {
        // Cancelling a slot writes the ya2.e marker into it and then calls n.
        this.slots.set(index, ya2.e);
        n();
    }

    @Override
    public final String toString() {
        return "SemaphoreSegment[id=" + this.i + ", hashCode=" + hashCode() + "]";
    }
}
