/*
 * A ValueSink that places its LayoutBox using the LayoutHelper it receives, with kind choosing the
 * placement. Kinds 0, 3, 5 and any unlisted kind place from the start at offset 0,0. Kinds 2, 4
 * and 6 place from the end. Kind 1 computes the offset itself and calls prepare before placeAt.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;
import kotlin.Unit;

public final class LayoutPlacer implements ValueSink {
    public final int kind;
    public final LayoutBox box;

    public LayoutPlacer(LayoutBox box, int kind) {
        this.kind = kind;
        this.box = box;
    }

    @Override
    public final Object accept(Object o) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        LayoutBox box = this.box;
        LayoutHelper helper = (LayoutHelper) o;
        switch (kind) {
            case 0:
                LayoutHelper.placeFromStart(helper, box, 0, 0);
                return unit;
            case 1:
                // In right-to-left layouts the box is pushed to the far edge
                if (helper.layoutDirection() != LayoutDirection.Ltr && helper.availableWidth() != 0) {
                    // The horizontal shift goes in the upper 32 bits and the lower 32 bits stay
                    // zero. Example: availableWidth 300 and box.width 100 give 200 << 32.
                    long shift = (long) (helper.availableWidth() - box.width) << 32;
                    LayoutHelper.prepare(helper, box);
                    box.placeAt(OffsetFactory.toOffset(shift, box.placementMode), 0.0F, null);
                } else {
                    LayoutHelper.prepare(helper, box);
                    box.placeAt(OffsetFactory.toOffset(0L, box.placementMode), 0.0F, null);
                }
                return unit;
            case 2:
                LayoutHelper.placeFromEnd(helper, box, 0, 0);
                return unit;
            case 3:
                LayoutHelper.placeFromStart(helper, box, 0, 0);
                return unit;
            case 4:
                LayoutHelper.placeFromEnd(helper, box, 0, 0);
                return unit;
            case 5:
                LayoutHelper.placeFromStart(helper, box, 0, 0);
                return unit;
            case 6:
                LayoutHelper.placeFromEnd(helper, box, 0, 0);
                return unit;
            default:
                LayoutHelper.placeFromStart(helper, box, 0, 0);
                return unit;
        }
    }
}
