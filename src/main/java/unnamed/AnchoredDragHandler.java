/*
 * Connects a bottom sheet's drag state to nested scrolling along one orientation. For scrolls with
 * source value 1, onPreScroll takes only negative deltas before the child sees them, and
 * onPostScroll takes whatever the child left over. Both write the new offset into the sheet's
 * offset state and report the consumed amount as a packed offset built by toPackedOffset.
 * onPreFling passes a negative velocity to onFling and consumes it only while the sheet's current
 * value is above the one from d().c(). onPostFling always passes the remaining velocity on and
 * reports it as consumed.
 */
package unnamed;

import androidx.compose.foundation.gestures.Orientation;

import kotlin.coroutines.Continuation;

public final class AnchoredDragHandler implements ScrollConnection {
    public final BottomSheetState state;
    public final Orientation orientation;
    public final ValueSink onFling;

    public AnchoredDragHandler(BottomSheetState state, ValueSink onFling, Orientation orientation) {
        this.state = state;
        this.onFling = onFling;
        this.orientation = orientation;
    }

    @Override
    public final long onPreScroll(long l, int i) {
        float f;
        if (this.orientation == Orientation.Horizontal) {
            // Offsets are packed as two float bit patterns, with x in the high 32 bits and y in
            // the low 32, so only the axis that matches the orientation is unpacked here.
            f = Float.intBitsToFloat((int) (l >> 32));
        } else {
            f = Float.intBitsToFloat((int) (4294967295L & l));
        }
        if (f < 0.0f && i == 1) {
            SheetDragState draggable = this.state.d;
            float e = draggable.e(f);
            MutableFloatValue offsetState = draggable.i;
            float f2 = 0.0f;
            // A NaN offset is treated as 0, so the consumed amount computed below is still a
            // number.
            if (!Float.isNaN(offsetState.h())) {
                f2 = offsetState.h();
            }
            offsetState.i(e);
            // The consumed amount is the new offset minus the old one: with old 100 and new 80,
            // -20 is reported on this axis and 0 on the other.
            return toPackedOffset(e - f2);
        }
        return 0L;
    }

    @Override
    public final long onPostScroll(int i, long j, long j2) {
        if (i != 1) {
            return 0L;
        }
        long j3 = j2;
        float intBitsToFloat = Float.intBitsToFloat((int) (this.orientation == Orientation.Horizontal ? j3 >> 32 : j3 & 4294967295L));
        SheetDragState draggable = this.state.d;
        float e = draggable.e(intBitsToFloat);
        MutableFloatValue offsetState = draggable.i;
        float f = 0.0f;
        if (!Float.isNaN(offsetState.h())) {
            f = offsetState.h();
        }
        offsetState.i(e);
        // Unlike onPreScroll, this path takes deltas of either sign, so leftover scroll in any
        // direction reaches the sheet.
        return toPackedOffset(e - f);
    }

    @Override
    public final Object onPreFling(long j, Continuation continuation) {
        float b;
        if (this.orientation == Orientation.Horizontal) {
            b = VelocityMath.xComponent(j);
        } else {
            b = VelocityMath.yComponent(j);
        }
        float f = this.state.d.f();
        float c = this.state.d.d().c();
        if (b < 0.0f && f > c) {
            Float f2 = new Float(b);
            this.onFling.invoke(f2);
        } else {
            // Zeroing j makes the returned VelocityBox report that no velocity was consumed, so
            // the child receives the full fling.
            j = 0;
        }
        return new VelocityBox(j);
    }

    @Override
    public final Object onPostFling(long j, long j2, Continuation continuation) {
        float f;
        if (this.orientation == Orientation.Horizontal) {
            f = VelocityMath.xComponent(j2);
        } else {
            f = VelocityMath.yComponent(j2);
        }
        Float f2 = new Float(f);
        this.onFling.invoke(f2);
        return new VelocityBox(j2);
    }

    public final long toPackedOffset(float f) {
        Orientation mr = Orientation.Horizontal;
        Orientation mr2 = this.orientation;
        float f2 = 0.0f;
        float f3 = mr2 == mr ? f : 0.0f;
        if (mr2 == Orientation.Vertical) {
            f2 = f;
        }
        long floatToRawIntBits = Float.floatToRawIntBits(f3);
        // The mask keeps the sign extension of a negative y from overwriting x. For example,
        // vertical f = -5 gives 0 in the high half and the raw bits of -5f in the low half.
        return (floatToRawIntBits << 32) | (4294967295L & Float.floatToRawIntBits(f2));
    }
}
