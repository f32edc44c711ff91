/*
 * Static Java entry points for Material3's colour scheme, typography and shape composition locals,
 * the Row weight and Box align modifiers, and the Box, Column and Row measure policies. Each
 * method passes its arguments unchanged to one Compose library member and returns that member's
 * result. The class holds no state and needs no call order.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.ShapesKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

/** Compose members that are internal (or @PublishedApi) in Kotlin but public in bytecode. */
public final class ComposeUiInternals {
    public static ProvidableCompositionLocal<androidx.compose.material3.ColorScheme> colorScheme() { return ColorSchemeKt.getLocalColorScheme(); }
    public static ProvidableCompositionLocal<androidx.compose.material3.Typography> typography() { return TypographyKt.getLocalTypography(); }
    public static ProvidableCompositionLocal<androidx.compose.material3.Shapes> shapes() { return ShapesKt.getLocalShapes(); }
    /**
     * Goes through the shared RowScopeInstance singleton, so a weight modifier can be built
     * outside any Row content lambda; weight and fill keep their library meaning.
     */
    public static Modifier weight(Modifier m, float weight, boolean fill) { return RowScopeInstance.INSTANCE.weight(m, weight, fill); }
    public static Modifier align(Modifier m, Alignment alignment) { return BoxScopeInstance.INSTANCE.align(m, alignment); }
    public static MeasurePolicy boxPolicy(Alignment alignment, boolean propagate) { return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagate); }
    public static MeasurePolicy columnPolicy(Arrangement.Vertical a, Alignment.Horizontal h, Composer c, int changed) { return ColumnKt.columnMeasurePolicy(a, h, c, changed); }
    public static MeasurePolicy rowPolicy(Arrangement.Horizontal a, Alignment.Vertical v, Composer c, int changed) { return RowKt.rowMeasurePolicy(a, v, c, changed); }
}
