/*
 * Packs one of three composable calls and their arguments into a two-argument lambda that takes a
 * Composer and a flags value. The constructor used fixes classId, and invoke switches on it to
 * cast target, primary, secondary and extra back to the types that constructor stored in them. All
 * three calls get the same modifier, perfLogger and adjusted flags.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;

public final class ContentLambda extends LambdaImpl implements ComposeLambda {
    public final int $$changed;
    public final zv $perfLogger;
    /**
     * Only the constructors set this, to 0, 1 or 2; invoke sends any value other than 0 and 1 to
     * its default branch.
     */
    public final int classId;
    public final Modifier modifier;
    /**
     * The four Object fields hold different roles for each constructor, so the casts in invoke
     * must stay in step with the assignments below.
     */
    public final Object target;
    public final Object primary;
    public final Object secondary;
    public final Object extra;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        // Bit 1 is forced on in the stored flags before expandBits is applied. All three cases pass on this
        // same value.
        int y = MapHelpers.expandBits(this.$$changed | 1);
        Object extra = this.extra;
        Object secondary = this.secondary;
        Object primary = this.primary;
        Object target = this.target;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                SettingsContent.b((TextStyle) target, this.modifier, (ValueSink) primary, (Shape) extra, (ValueSink) secondary, this.$perfLogger, composer, y);
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                // Case 1 reads primary as a ColorProvider, secondary as an OnClick and extra as
                // the label String, matching the Icon constructor.
                Equality.d((Icon) target, this.modifier, (ColorProvider) primary, (OnClick) secondary, (String) extra, this.$perfLogger, composer2, y);
                return unit;
            default:
                Composer composer3 = (Composer) obj;
                ((Number) obj2).intValue();
                // Case 2 passes primary before the modifier, following the parameter order of its
                // own constructor.
                Equality.g((TextStyle) target, (ValueSink) primary, this.modifier, (ColorProvider) secondary, (OnClick) extra, this.$perfLogger, composer3, y);
                return unit;
        }
    }

    public ContentLambda(TextStyle style, Modifier modifier, ValueSink onValue, Shape shape, ValueSink onOther, zv perfLogger, int changed) {
        // Arity 2 matches invoke's two parameters.
        super(2);
        this.classId = 0;
        this.target = style;
        this.modifier = modifier;
        this.primary = onValue;
        this.extra = shape;
        this.secondary = onOther;
        this.$perfLogger = perfLogger;
        this.$$changed = changed;
    }

    public ContentLambda(Icon icon, Modifier modifier, ColorProvider colors, OnClick onClick, String label, zv perfLogger, int changed) {
        super(2);
        this.classId = 1;
        this.target = icon;
        this.modifier = modifier;
        this.primary = colors;
        this.secondary = onClick;
        this.extra = label;
        this.$perfLogger = perfLogger;
        this.$$changed = changed;
    }

    public ContentLambda(TextStyle style, ValueSink onValue, Modifier modifier, ColorProvider colors, OnClick onClick, zv perfLogger, int changed) {
        super(2);
        this.classId = 2;
        this.target = style;
        this.primary = onValue;
        this.modifier = modifier;
        this.secondary = colors;
        this.extra = onClick;
        this.$perfLogger = perfLogger;
        this.$$changed = changed;
    }
}
