/*
 * Placement block that places one PlaceableBox at the sum of two packed offsets, combined through
 * IntOffsets.plus with placeable.i, and then calls e0 with 0.0f and anchor.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OffsetSumLambda extends Lambda<Object> implements Function1<Object, Object> {
    public final PlaceableBox placeable;
    public final long startOffset;
    public final long deltaOffset;
    public final PlacementLayer anchor;

    public OffsetSumLambda(PlaceableBox placeable, long startOffset, long deltaOffset, PlacementLayer anchor) {
        super(1);
        this.placeable = placeable;
        this.startOffset = startOffset;
        this.deltaOffset = deltaOffset;
        this.anchor = anchor;
    }

    @Override
    public final Object invoke(Object obj) {
        PlacementHelper layoutHelper = (PlacementHelper) obj;
        PlacementHelper.prepare(layoutHelper, this.placeable);
        // Each offset packs x in the high 32 bits and y in the low 32; the halves are added
        // separately and repacked, so a carry in y never spills into x. Example: (3,5) plus (2,-1)
        // gives (5,4).
        long sum = IntOffsets.plus(((long) (((int) (this.startOffset >> 32)) + ((int) (this.deltaOffset >> 32)))) << 32
                | ((((int) (this.startOffset & 0xFFFFFFFFL)) + ((int) (this.deltaOffset & 0xFFFFFFFFL))) & 0xFFFFFFFFL), this.placeable.i);
        this.placeable.e0(sum, 0.0f, this.anchor);
        return Unit.INSTANCE;
    }
}
