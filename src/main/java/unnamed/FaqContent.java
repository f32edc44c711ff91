/*
 * Supplies three composable bodies chosen by classId, all sharing one copy text. Body 0 emits a
 * layout node filling the available size, holding a circular progress indicator and a cloud-off
 * icon whose description is the copy text. Body 1 lays out several paragraphs from string
 * resources. It splits one of them on an "[icon]" marker so an inline placeholder sits between the
 * halves, and it ends with a paragraph that links the copy text. Body 2 shows one closing
 * paragraph with two links. Each body runs only when the composer asks for execution; otherwise
 * its group is skipped.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.MeasurePolicy;

import com.juliencardoux.ratafuel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class FaqContent implements ComposeLambda {
    /**
     * Serves as the icon description in body 0. In bodies 1 and 2 it is a link's visible text,
     * with "copy:" plus the same text as the link's target.
     */
    public final String $copyText;
    public final int classId;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        int i2 = this.classId;
        Modifier baseModifier = Modifier.Companion;
        String str = this.$copyText;
        Unit unit = Unit.INSTANCE;
        switch (i2) {
            case 0:
                Composer composer = (Composer) obj;
                // The flags arrive boxed; only their low two bits decide whether the body runs.
                i = (Integer) obj2;
                // The body is composed only when shouldExecute accepts bit 0 of the flags; (i & 3) != 2 is
                // false only when the low two bits are exactly 2. Otherwise skipToGroupEnd is called instead.
                if (composer.shouldExecute((i & 3) != 2, i & 1)) {
                    Modifier fillModifier = Sizing.FILL_MAX_SIZE;
                    MeasurePolicy measurePolicy = BoxPolicies.measurePolicy(Alignments.center, false);
                    // The 64-bit composite key hash is folded to an int for the node's key-hash
                    // setter.
                    int hashCode = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ModifierMaterializer.materialize(composer, fillModifier);
                    // Children emitted between startReusableNode and endNode belong to this node.
                    // The first composition creates the node through the constructor factory and
                    // later ones reuse it with useNode, so the setters below run in both cases.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(UiNodeSetters.CONSTRUCTOR);
                    } else {
                        composer.useNode();
                    }
                    // The measure policy, locals, key hash, attach callback and modifier are
                    // applied to the node before its children are composed.
                    NodeUpdates.set(UiNodeSetters.SET_MEASURE_POLICY, composer, measurePolicy);
                    NodeUpdates.set(UiNodeSetters.SET_LOCALS, composer, locals);
                    NodeUpdates.setKeyHash(composer, hashCode, UiNodeSetters.SET_KEY_HASH);
                    NodeUpdates.applyDeferred(composer, UiNodeSetters.ON_ATTACH);
                    NodeUpdates.set(UiNodeSetters.SET_MODIFIER, composer, materialized);
                    // The indicator is sized 53 and colored with the primary color of the current
                    // color theme.
                    ProgressIndicators.circularProgressIndicator(Sizing.size(baseModifier, 53.0f), composer.consume(IconTheme.localColors).primary, 3.0f, 0L, 0, 0.0f, composer, 390);
                    // The vector is built only when the static IconCache.cloudOff field is null
                    // and is then stored there, so later compositions reuse it instead of running
                    // the path commands again.
                    ImageVector imageVector = IconCache.cloudOff;
                    if (imageVector == null) {
                        VectorBuilder hs = new VectorBuilder("Filled.CloudOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                        int fillType = PathFillTypes.nonZero;
                        SolidPath fill = new SolidPath(ColorBox.black);
                        PathBuilder mp = new PathBuilder();
                        mp.moveTo(19.35f, 10.04f);
                        mp.curveTo(18.67f, 6.59f, 15.64f, 4.0f, 12.0f, 4.0f);
                        mp.curveToRelative(-1.48f, 0.0f, -2.85f, 0.43f, -4.01f, 1.17f);
                        mp.lineToRelative(1.46f, 1.46f);
                        mp.curveTo(10.21f, 6.23f, 11.08f, 6.0f, 12.0f, 6.0f);
                        mp.curveToRelative(3.04f, 0.0f, 5.5f, 2.46f, 5.5f, 5.5f);
                        mp.verticalLineToRelative(0.5f);
                        mp.horizontalLineTo(19.0f);
                        mp.curveToRelative(1.66f, 0.0f, 3.0f, 1.34f, 3.0f, 3.0f);
                        mp.curveToRelative(0.0f, 1.13f, -0.64f, 2.11f, -1.56f, 2.62f);
                        mp.lineToRelative(1.45f, 1.45f);
                        mp.curveTo(23.16f, 18.16f, 24.0f, 16.68f, 24.0f, 15.0f);
                        mp.curveToRelative(0.0f, -2.64f, -2.05f, -4.78f, -4.65f, -4.96f);
                        mp.close();
                        mp.moveTo(3.0f, 5.27f);
                        mp.lineToRelative(2.75f, 2.74f);
                        mp.curveTo(2.56f, 8.15f, 0.0f, 10.77f, 0.0f, 14.0f);
                        mp.curveToRelative(0.0f, 3.31f, 2.69f, 6.0f, 6.0f, 6.0f);
                        mp.horizontalLineToRelative(11.73f);
                        mp.lineToRelative(2.0f, 2.0f);
                        mp.lineTo(21.0f, 20.73f);
                        mp.lineTo(4.27f, 4.0f);
                        mp.lineTo(3.0f, 5.27f);
                        mp.close();
                        mp.moveTo(7.73f, 10.0f);
                        mp.lineToRelative(8.0f, 8.0f);
                        mp.horizontalLineTo(6.0f);
                        mp.curveToRelative(-2.21f, 0.0f, -4.0f, -1.79f, -4.0f, -4.0f);
                        mp.reflectiveCurveToRelative(1.79f, -4.0f, 4.0f, -4.0f);
                        mp.horizontalLineToRelative(1.73f);
                        mp.close();
                        // The finished path is added with a solid black fill before build produces
                        // the ImageVector that goes into the cache.
                        VectorBuilder.addPath(hs, mp.getNodes(), fill);
                        imageVector = hs.build();
                        IconCache.cloudOff = imageVector;
                    }
                    // The icon is drawn at size 20 with the theme's onPrimaryContainer color. As
                    // the second child it is placed by the same center-aligned policy as the
                    // indicator.
                    IconKit.icon(imageVector, str, Sizing.size(baseModifier, 20.0f), composer.consume(IconTheme.localColors).onPrimaryContainer, composer, 384, 0);
                    composer.endNode();
                } else {
                    // When the composer does not need execution, skipping to the group end keeps
                    // the content from the previous composition.
                    composer.skipToGroupEnd();
                }
                return unit;
            case 1:
                Composer composer2 = (Composer) obj;
                i = (Integer) obj2;
                if (composer2.shouldExecute((i & 3) != 2, i & 1)) {
                    // The string resources hold a literal backslash followed by n. Replacing that
                    // pair with a real newline turns it into a line break before display.
                    SettingsContent.paragraph(StringEdits.replace(StringResources.stringResource(R.string.faq_q5_desc_1, composer2), "\\n", "\n"), null, composer2, 0);
                    Spacers.spacer(composer2, Sizing.height(baseModifier, 10.0f));
                    SettingsContent.paragraph(StringEdits.replace(StringResources.stringResource(R.string.faq_q5_desc_2, composer2), "\\n", "\n"), null, composer2, 0);
                    String desc3 = StringResources.stringResource(R.string.faq_q5_desc_3, composer2);
                    // desc3 is cut at each "[icon]" marker. The delimiter is not empty, so
                    // StringsKt.split runs with ignoreCase false and no limit; for example "Tap
                    // [icon] here" gives "Tap " and " here".
                    String[] strArr = {"[icon]"};
                    desc3.getClass();
                    String delimiter = strArr[0];
                    List parts;
                    if (delimiter.length() == 0) {
                        List delimiters = Arrays.asList(strArr);
                        delimiters.getClass();
                        DelimitedRangesSequence ranges = new DelimitedRangesSequence(desc3, new DelimiterSearch(18, delimiters), 0);
                        SequenceIterable rangeIterable = new SequenceIterable(ranges);
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(rangeIterable, 10));
                        parts = arrayList;
                        Iterator it = rangeIterable.iterator();
                        while (true) {
                            DelimitedRangesIterator rangeIterator = (DelimitedRangesIterator) it;
                            if (!rangeIterator.hasNext()) {
                                break;
                            } else {
                                IntRange range = rangeIterator.next();
                                range.getClass();
                                arrayList.add(desc3.subSequence(range.getFirst(), range.getLast() + 1).toString());
                            }
                        }
                    } else {
                        parts = StringsKt.split(desc3, strArr, false, 0);
                    }
                    AnnotatedStringBuilder builder = new AnnotatedStringBuilder();
                    // Only parts 0 and 1 are used. With no marker, the text is part 0 followed by
                    // the placeholder, and any text after a second marker is not shown.
                    builder.append((String) parts.get(0));
                    // The "info" range starts at the current text length, right after part 0, and
                    // is pushed on openRanges so that pop ends it after the placeholder. With part
                    // 0 "Tap ", it spans offsets 4 to 7.
                    AnnotatedRange inlineRange = new AnnotatedRange(new StringAnnotationValue("info"), builder.text.length(), 0, 4);
                    ArrayList arrayList2 = builder.annotations;
                    arrayList2.add(inlineRange);
                    builder.openRanges.add(inlineRange);
                    arrayList2.size();
                    // The three characters "[i]" are appended inside the range opened above,
                    // before pop is called.
                    builder.append("[i]");
                    builder.pop();
                    // This covers the case with no marker, where split returns a single part and
                    // get(1) would throw.
                    if (parts.size() > 1) {
                        builder.append((String) parts.get(1));
                    }
                    AnnotatedStringHolder annotated = builder.toAnnotatedString();
                    // Width and height get the same textUnit(1.2f, ...) value, so the placeholder's two
                    // sides are equal.
                    Map inlineContent = Collections.singletonMap("info", new InlineIconContent(new PlaceholderSpec(Strings.textUnit(1.2f, 8589934592L), Strings.textUnit(1.2f, 8589934592L))));
                    inlineContent.getClass();
                    // The map key "info" is the same string as the range's annotation value. This
                    // pairs the annotated placeholder with an InlineIconContent whose width and
                    // height are equal.
                    SettingsContent.inlineParagraph(annotated, null, inlineContent, composer2, 0);
                    SettingsContent.paragraph(StringEdits.replace(StringResources.stringResource(R.string.faq_q5_desc_4, composer2), "\\n", "\n"), null, composer2, 0);
                    Spacers.spacer(composer2, Sizing.height(baseModifier, 10.0f));
                    String desc5 = StringResources.stringResource(R.string.faq_q5_desc_5, composer2);
                    // The link pairs the copy text with the target "copy:" plus that text; for
                    // example, "abc" gets the target "copy:abc".
                    SettingsContent.linkedParagraph(desc5, UiHelpers.singletonListOf(new ValuePair(str, "copy:" + str)), composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            default:
                Composer composer3 = (Composer) obj;
                i = (Integer) obj2;
                if (composer3.shouldExecute((i & 3) != 2, i & 1)) {
                    // Two links are passed in this order: a label from a string resource paired
                    // with a fixed issue-tracker address, then the copy-text link built as in body
                    // 1.
                    SettingsContent.linkedParagraph(StringEdits.replace(StringResources.stringResource(R.string.faq_qend_desc_1, composer3), "\\n", "\n"), UiHelpers.listOfElements(new ValuePair[]{new ValuePair(StringResources.stringResource(R.string.faq_link_gitlab, composer3), "https://tracker.example/app/-/issues/"), new ValuePair(str, "copy:" + str)}), composer3, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
        }
    }

    /**
     * classId 0 and 1 pick those bodies; any other value runs the default closing-paragraph body.
     */
    public FaqContent(int i, String str) {
        this.classId = i;
        this.$copyText = str;
    }
}
