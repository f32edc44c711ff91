package unnamed;

/**
 * Value holder; equals compares handle and anchor by reference, position through eo1.b, and
 * visible directly.
 */
public final class SelectionHandleInfo {
    public final ap0 handle;
    public final long position;
    public final y92 anchor;
    public final boolean visible;

    public SelectionHandleInfo(ap0 handle, long position, y92 anchor, boolean visible) {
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
               eo1.b(position, that.position) &&
               anchor == that.anchor &&
               visible == that.visible;
    }

    @Override
    public final int hashCode() {
        // The hash folds all four fields with a multiplier of 31, the same fields that equals
        // compares.
        int result = r3.d(handle.hashCode() * 31, 31, position);
        result = (result + anchor.hashCode()) * 31;
        return Boolean.hashCode(visible) + result;
    }

    @Override
    public final String toString() {
        return "SelectionHandleInfo(handle=" + handle + ", position=" + eo1.g(position) + ", anchor=" + anchor + ", visible=" + visible + ")";
    }
}
