/*
 * An immutable holder of a start and an end value, both longs; the int constructor argument is not
 * kept.
 */
package unnamed;

public final class TimeSpan {
    public final long start;
    public final long end;

    public TimeSpan(int unused, long start, long end) {
        this.start = start;
        this.end = end;
    }
}
