/*
 * Holds a fixed set of arguments for ComposeHelpers.content and replays them each time it is
 * invoked with a Composer and an Integer. The constructor only stores values; invoke derives the
 * two flag words and forwards everything, then returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

public final class BoundCallback implements ComposeLambda {
    public final ValueSupplier first;
    public final LayoutSpec second;
    public final Modifier third;
    public final ComposeLambda fourth;
    public final ComposeLambda fifth;
    public final Shape sixth;
    public final long seventhA;
    public final long seventhB;
    public final long eighthA;
    public final long eighthB;
    public final MapOptions options;
    public final int flagsA;
    public final int flagsB;

    public BoundCallback(ValueSupplier fieldA, LayoutSpec fieldB, Modifier fieldC, ComposeLambda fieldD, ComposeLambda fieldE, Shape fieldF, long fieldG, long fieldH, long fieldI, long fieldJ, MapOptions options, int flagsA, int flagsB) {
        this.first = fieldA;
        this.second = fieldB;
        this.third = fieldC;
        this.fourth = fieldD;
        this.fifth = fieldE;
        this.sixth = fieldF;
        this.seventhA = fieldG;
        this.seventhB = fieldH;
        this.eighthA = fieldI;
        this.eighthB = fieldJ;
        this.options = options;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Bit 0 of flagsA is forced on before MapHelpers.expandBits runs. flagsB goes through the
        // same call with no bit added.
        int i = MapHelpers.expandBits(this.flagsA | 1);
        int i2 = MapHelpers.expandBits(this.flagsB);
        ComposeHelpers.content(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventhA, this.seventhB, this.eighthA, this.eighthB, this.options, (Composer) obj, i, i2);
        return Unit.INSTANCE;
    }
}
