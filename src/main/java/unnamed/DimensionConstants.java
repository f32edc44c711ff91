/*
 * Holds rounded-corner shapes for values 4 through 48 as static constants built once at class
 * initialisation, plus size0, which is a CornerSizeValue rather than a shape.
 */
package unnamed;

import androidx.compose.foundation.shape.RoundedCornerShape;

/**
 * Each size is held as a RoundedCornerShape built by RoundedCorners.of.
 */
public abstract class DimensionConstants {
    public static final RoundedCornerShape size48 = RoundedCorners.of(48.0f);
    public static final RoundedCornerShape size28 = RoundedCorners.of(28.0f);
    public static final RoundedCornerShape size32 = RoundedCorners.of(32.0f);
    public static final RoundedCornerShape size4 = RoundedCorners.of(4.0f);
    public static final RoundedCornerShape size16 = RoundedCorners.of(16.0f);
    public static final RoundedCornerShape size20 = RoundedCorners.of(20.0f);
    public static final RoundedCornerShape size12 = RoundedCorners.of(12.0f);
    /**
     * Unlike the shape constants, this one is assigned inside the static block rather than at its
     * declaration, and it holds a CornerSizeValue of 0.
     */
    public static final CornerSizeValue size0;
    public static final RoundedCornerShape size8 = RoundedCorners.of(8.0f);

    static {
        // Apart from size0, these CornerSizeValue instances are created and not kept.
        new CornerSizeValue(48.0f);
        new CornerSizeValue(28.0f);
        new CornerSizeValue(32.0f);
        new CornerSizeValue(4.0f);
        new CornerSizeValue(16.0f);
        new CornerSizeValue(20.0f);
        new CornerSizeValue(12.0f);
        // Static initialisers run in text order, so every field initialiser above, size8 included,
        // has already run before this assignment.
        size0 = new CornerSizeValue(0.0f);
        new CornerSizeValue(8.0f);
    }
}
