/*
 * A supplier that, when run, sends one fixed value to its sink, chosen by kind, and returns Unit.
 * Kind 0 sends TRUE, kind 1 sends FALSE, kinds 2 to 7 send "Q0" to "Q5" in order, and any other
 * kind sends "Q6".
 */
package unnamed;

import kotlin.Unit;

public final class ValueEmitter implements ValueSupplier {
    public final int kind;
    public final ValueSink target;

    public ValueEmitter(ValueSink sink, int kind) {
        this.kind = kind;
        this.target = sink;
    }

    @Override
    public final Object run() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ValueSink target = this.target;
        switch (kind) {
            case 0:
                target.accept(Boolean.TRUE);
                return unit;
            case 1:
                target.accept(Boolean.FALSE);
                return unit;
            case 2:
                target.accept("Q0");
                return unit;
            case 3:
                target.accept("Q1");
                return unit;
            case 4:
                target.accept("Q2");
                return unit;
            case 5:
                target.accept("Q3");
                return unit;
            case 6:
                target.accept("Q4");
                return unit;
            case 7:
                target.accept("Q5");
                return unit;
            // Covers kind 8 and every value outside 0..7, negatives included.
            default:
                target.accept("Q6");
                return unit;
        }
    }
}
