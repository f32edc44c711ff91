/*
 * Shared spacing values, all set to 6 except iconSpacing, which is 8, and a factory that wraps
 * CardShapes.rounded(value) in a CornerShape. The constants are assigned once in the static
 * initializer.
 */
package unnamed;

import androidx.compose.foundation.shape.RoundedCornerShape;

public abstract class Dimens {
    public static final float horizontalPadding;
    public static final float verticalPadding;
    public static final float iconSpacing;
    public static final float labelSpacing;

    static {
        float horizontal = 6;
        horizontalPadding = horizontal;
        float vertical = 6;
        verticalPadding = vertical;
        float icon = 8;
        iconSpacing = icon;
        float label = 6;
        labelSpacing = label;
    }

    /** A shape with corners of the given dp (MapHelpers' cards). */
    public static CornerShape roundedShape(float value) {
        return new CornerShape(CardShapes.rounded(value));
    }
}
