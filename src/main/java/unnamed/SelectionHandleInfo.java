/*
 * Immutable description of one text selection handle, giving which handle it is, its packed
 * position, its anchor and whether it is visible, so two instances for the same handle state
 * compare as equal.
 */
package unnamed;

import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.selection.SelectionHandleAnchor;

/**
 * Value holder; equals compares handle and anchor by reference, position through PositionValue.equal, and
 * visible directly.
 */
public final class SelectionHandleInfo {
    public final Handle handle;
    /**
     * A packed long; it is compared and printed only through PositionValue, as equals and toString
     * show.
     */
    public final long position;
    public final SelectionHandleAnchor anchor;
    public final boolean visible;

    public SelectionHandleInfo(Handle handle, long position, SelectionHandleAnchor anchor, boolean visible) {
        this.handle = handle;
        this.position = position;
        this.anchor = anchor;
        this.visible = visible;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SelectionHandleInfo)) return false;
        SelectionHandleInfo that = (SelectionHandleInfo) other;
        return handle == that.handle &&
               PositionValue.equal(position, that.position) &&
               anchor == that.anchor &&
               visible == that.visible;
    }

    @Override
    public final int hashCode() {
        // Uses the same four fields that equals compares, with position mixed in through
        // HashCodes.combine.
        int result = HashCodes.combine(handle.hashCode() * 31, 31, position);
        result = (result + anchor.hashCode()) * 31;
        return Boolean.hashCode(visible) + result;
    }

    @Override
    public final String toString() {
        // The position is printed through PositionValue.format rather than as the raw long.
        return "SelectionHandleInfo(handle=" + handle + ", position=" + PositionValue.format(position) + ", anchor=" + anchor + ", visible=" + visible + ")";
    }
}
