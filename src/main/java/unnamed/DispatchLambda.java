/*
 * Bundles several three-argument callbacks into one class, choosing among them by tag. Tag 0 fills
 * and emits a remembered item collector. Tag 1 lays out a row of animated buttons, one for each
 * fuel type the view model still offers. Tag 2 turns a supplied value into an animated offset and
 * passes a reader of it to a sink to build a Modifier. Tag 3 draws a pastille for every fuel type,
 * muting the hidden ones. Any other tag applies a resolved typeface span to a Spannable. The
 * meaning of first, second and the three invoke arguments depends on the tag, and each branch
 * casts them without checks, so mismatched arguments fail with ClassCastException.
 */
package unnamed;

import kotlin.Unit;

import androidx.compose.animation.core.SpringSpec;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import android.graphics.Typeface;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DispatchLambda implements TriFunction {

    /**
     * Selects the branch of invoke, and so the expected runtime types of first, second and the
     * invoke arguments.
     */
    public final int tag;
    public final Object first;
    public final Object second;

    public DispatchLambda(int tag, Object obj, Object obj2) {
        this.tag = tag;
        this.first = obj;
        this.second = obj2;
    }
    
    /**
     * Always produces tag 2, storing the sink in first and the supplier in second, which is where
     * case 2 reads them.
     */
    public DispatchLambda(ValueSupplier tl, ValueSink sink) {
        this.tag = 2;
        this.second = tl;
        this.first = sink;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int tag = this.tag;
        EmptyModifier emptyModifier = EmptyModifier.INSTANCE;
        Object empty = ComposerConstants.EMPTY;
        // Used as the font style when the span style has none.
        int n = 0;
        Unit unit = Unit.INSTANCE;
        Object second = this.second;
        Object first = this.first;
        switch (tag) {
            case 0: {
                ItemHost item = (ItemHost) second;
                LayoutScope scope = (LayoutScope) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                // When the flag bits masked with 17 equal exactly 16, the composer may skip this
                // group and jump to its end. Otherwise the body runs.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    // The collector is remembered once and cleared on every run, so entries from
                    // an earlier composition don't pile up before the sink refills it.
                    Object cached = composer.rememberedValue();
                    if (cached == empty) {
                        cached = new ItemCollector();
                        composer.updateRememberedValue(cached);
                    }
                    ItemCollector collector = (ItemCollector) cached;
                    collector.entries.clear();
                    ((ValueSink) first).invoke(collector);
                    collector.emit(item, composer, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                FuelMapViewModel viewModel = (FuelMapViewModel) first;
                MutableState flow = (MutableState) second;
                AnimatedItemScope animatedContentScope = (AnimatedItemScope) p1;
                Composer composer = (Composer) p2;
                ((Integer) p3).getClass();
                animatedContentScope.getClass();
                // Keeps every fuel type except the one the view model has selected and those
                // the view model leaves out of the menu.
                Iterable iterable = FuelType.getEntries();
                Collection collection = new ArrayList();
                Iterator iterator = iterable.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    FuelType type = (FuelType) next;
                    if (type != viewModel.currentFuelType() && !((Set) viewModel.getHiddenFuels().getValue()).contains(type)) {
                        collection.add(next);
                    }
                }
                ArrayList list = (ArrayList) collection;
                VerticalAlignment alignment = UiDefaults.CENTER_VERTICAL;
                HorizontalAnchor horizontalAnchor = new HorizontalAnchor(0);
                // The button row is spaced by 12 and centred vertically.
                MeasurePolicy menuRowPolicy = RowPolicies.measurePolicy(new SpacedArrangement(12.0f, horizontalAnchor), alignment, composer, 54);
                int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
                Modifier materialized = ModifierMaterializer.materialize(composer, emptyModifier);
                UiNode.COMPANION.getClass();
                NodeConstructor constructor = UiNodeSetters.CONSTRUCTOR;
                // A new layout node is created only while inserting; otherwise the existing node
                // is reused. Either way its setters run next, and the node must be closed by
                // endNode after the buttons.
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(constructor);
                } else {
                    composer.useNode();
                }
                NodeUpdater.set(UiNodeSetters.SET_MEASURE_POLICY, composer, menuRowPolicy);
                NodeUpdater.set(UiNodeSetters.SET_LOCALS, composer, locals);
                NodeUpdater.setKeyHash(composer, keyHash, UiNodeSetters.SET_KEY_HASH);
                NodeUpdater.runAttach(composer, UiNodeSetters.ON_ATTACH);
                NodeUpdater.set(UiNodeSetters.SET_MODIFIER, composer, materialized);
                // This replace group must close before endNode, which keeps the group and node
                // nesting balanced.
                composer.startReplaceGroup(-1981210019);
                // One button per remaining fuel type; enter and exit animations are staggered by position.
                int size = list.size();
                int index = 0;
                int position = 0;
                while (position < size) {
                    Object type = list.get(position);
                    position++;
                    int nextIndex = index + 1;
                    // index only goes negative after int overflow, which is reported as an index
                    // overflow.
                    if (index < 0) {
                        UiHelpers.throwIndexOverflow();
                        throw null;
                    }
                    FuelType fuelType = (FuelType) type;
                    // The enter delay counts down by position while the exit delay counts up. With
                    // 3 buttons, enter delays are 120, 60 and 0 ms and exit delays are 0, 40 and
                    // 80 ms, so the last button appears first and the first disappears first.
                    int s = (list.size() - 1 - index) * 60;
                    // The click lambda is rebuilt only when the view model instance or this fuel
                    // type's ordinal changes; otherwise the remembered one is reused.
                    boolean changed2 = composer.changedInstance(viewModel);
                    boolean changed3 = changed2 | composer.changed(fuelType.ordinal());
                    Object next = composer.rememberedValue();
                    if (changed3 || next == empty) {
                        next = new CapturedLambda(viewModel, fuelType, flow, 8);
                        composer.updateRememberedValue(next);
                    }
                    ValueSupplier tl = (ValueSupplier) next;
                    Modifier sized = SizeModifiers.size(emptyModifier, 48.0f);
                    EnterTransition fadeIn = Transitions.fadeIn(AnimationSpecs.tween(120, s, null, 4), 2);
                    SpringSpec enterSpring = AnimationSpecs.spring(0.35f, 200.0f, null, 4);
                    // Each rememberedValue call reads the next slot in order, so the number and
                    // order of these calls must stay the same on every pass through the loop, or
                    // slots would be read back as the wrong objects.
                    Object enterOffset = composer.rememberedValue();
                    if (enterOffset == empty) {
                        enterOffset = new SimpleLambda(5);
                        composer.updateRememberedValue(enterOffset);
                    }
                    OffsetMapper enterMapper = new OffsetMapper((ValueSink) enterOffset, 1);
                    Object noneEnter = EnterTransition.NONE;
                    TransitionData enterData = new TransitionData(null, new SlideSpec(enterMapper, enterSpring), null, null, null, 125);
                    EnterTransition enter = fadeIn.plus(new EnterTransition(enterData)).plus(Transitions.scaleIn(AnimationSpecs.spring(0.32f, 200.0f, null, 4), 0.35f));
                    ExitTransition fadeOut = Transitions.fadeOut(AnimationSpecs.tween(120, index * 40, null, 4), 2);
                    Object exitOffset = composer.rememberedValue();
                    if (exitOffset == empty) {
                        exitOffset = new SimpleLambda(6);
                        composer.updateRememberedValue(exitOffset);
                    }
                    ValueSink exitSink = (ValueSink) exitOffset;
                    Map visibilityThresholds = VisibilityThresholds.THRESHOLDS;
                    SpringSpec mSpringQScale = AnimationSpecs.spring(0.0f, 400.0f, new PackedOffset(4294967297L), 1);
                    OffsetMapper exitMapper = new OffsetMapper(exitSink, 3);
                    Object noneExit = ExitTransition.NONE;
                    TransitionData exitData = new TransitionData(null, new SlideSpec(exitMapper, mSpringQScale), null, null, null, 125);
                    // Enter combines fade, slide and scale-in with the staggered delay. Exit
                    // combines fade, slide and scale-out, and is applied to a 48-unit button with
                    // a 50 percent rounded shape.
                    FabButtons.smallFab(tl, animatedContentScope.animateEnterExit(sized, enter, fadeOut.plus(new ExitTransition(exitData)).plus(Transitions.scaleOut(null, 0.85f, 5))), RoundedShapes.percentShape(50.0f), fuelType.getContainerColor(),
                            fuelType.getContentColor(), null, ComposableLambdas.composableLambda(668242988, new FuelContentLambda(fuelType, 0), composer), composer, 12582912, 96);
                    index = nextIndex;
                }
                composer.endReplaceGroup();
                composer.endNode();
                return unit;
            }
            case 3: {
                Set hiddenFuelTypes = (Set) first;
                FuelMapViewModel viewModel2 = (FuelMapViewModel) second;
                RowScope row = (RowScope) p1;
                Composer composer2 = (Composer) p2;
                int flags = (Integer) p3;
                row.getClass();
                // Runs the body unless the flag bits allow a skip, using the same 17/16 test as
                // case 0.
                if (composer2.shouldExecute((flags & 17) != 16, flags & 1)) {
                    // One pastille for every fuel type. Types in hiddenFuelTypes are drawn muted
                    // at alpha 0.45, the others at full alpha in their own colours.
                    for (FuelType fuelType : (Iterable<FuelType>) FuelType.getEntries()) {
                        boolean contains = hiddenFuelTypes.contains(fuelType);
                        boolean hideOnTap = !contains;
                        // Alpha, container colour and content colour are animated over 200 ms
                        // toward either the full or the muted target, so toggling a type fades
                        // instead of jumping.
                        float mTarget = !contains ? 1.0f : 0.45f;
                        State alpha = FloatAnimations.animateFloatAsState(mTarget, AnimationSpecs.tween(200, 0, null, 6), "FuelPastilleAlpha", composer2, 3120, 20);
                        long containerTarget;
                        // Each branch is wrapped in its own keyed replace group, so the muted
                        // branch's composition-local read and the plain branch keep separate slot
                        // structures when a type switches state.
                        if (!contains) {
                            composer2.startReplaceGroup(-427415794);
                            composer2.endReplaceGroup();
                            containerTarget = fuelType.getContainerColor();
                        } else {
                            composer2.startReplaceGroup(-427414595);
                            containerTarget = composer2.consume(ColorLocals.COLOR_SCHEME).mutedContainer;
                            composer2.endReplaceGroup();
                        }
                        State containerColor = ColorAnimations.animateColorAsState(containerTarget, AnimationSpecs.tween(200, 0, null, 6), "FuelPastilleContainerColor", composer2);
                        long contentTarget;
                        if (!contains) {
                            composer2.startReplaceGroup(-427405838);
                            composer2.endReplaceGroup();
                            contentTarget = fuelType.getContentColor();
                        } else {
                            composer2.startReplaceGroup(-427404519);
                            contentTarget = composer2.consume(ColorLocals.COLOR_SCHEME).mutedContent;
                            composer2.endReplaceGroup();
                        }
                        State contentColor = ColorAnimations.animateColorAsState(contentTarget, AnimationSpecs.tween(200, 0, null, 6), "FuelPastilleContentColor", composer2);
                        RoundedShape shape2 = RoundedShapes.percentShape(50.0f);
                        long containerArgb = ((ColorValue) containerColor.getValue()).value;
                        long contentArgb = ((ColorValue) contentColor.getValue()).value;
                        boolean alphaChanged = composer2.changed(alpha);
                        Object payload5 = composer2.rememberedValue();
                        // The graphics-layer lambda is rebuilt only when the alpha State object
                        // changes, not on every frame of the animation.
                        if (alphaChanged || payload5 == empty) {
                            payload5 = new AlphaLambda(alpha, 1);
                            composer2.updateRememberedValue(payload5);
                        }
                        Modifier layered = CommonUtils.graphicsLayer(emptyModifier, (ValueSink) payload5);
                        // Keyed on the view model, the ordinal and hideOnTap, so the toggle lambda
                        // always captures the current flag.
                        boolean changed23 = composer2.changedInstance(viewModel2) | composer2.changed(fuelType.ordinal()) | composer2.changed(hideOnTap);
                        Object next2 = composer2.rememberedValue();
                        if (changed23 || next2 == empty) {
                            next2 = new ToggleLambda(3, viewModel2, fuelType, hideOnTap);
                            composer2.updateRememberedValue(next2);
                        }
                        Pastilles.pastille((ValueSupplier) next2, layered, false, shape2, containerArgb, contentArgb, 0.0f, 0.0f, null, null,
                                ComposableLambdas.composableLambda(706025662, new FuelContentLambda(fuelType, 1), composer2), composer2, 0, 964);
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                ValueSupplier tl = (ValueSupplier) second;
                ValueSink sink = (ValueSink) first;
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                ((Integer) p3).getClass();
                // Every remember below lives in this group, which is closed just before the
                // Modifier is returned.
                composer.startReplaceGroup(759876635);
                Object pState = composer.rememberedValue();
                if (pState == empty) {
                    // The state derived from the supplier is created once and then read from the
                    // slot on later passes.
                    pState = TextStreams.stateOf(tl);
                    composer.updateRememberedValue(pState);
                }
                State state = (State) pState;
                pState = composer.rememberedValue();
                if (pState == empty) {
                    // The animated value is seeded with the state's current packed value, so the
                    // animation starts from where the value already is.
                    long l2 = ((PackedValue) state.getValue()).packed;
                    PackedValue initial = new PackedValue(l2);
                    VectorConverter converter = OffsetConverters.CONVERTER;
                    long l = OffsetConverters.THRESHOLD;
                    PackedValue threshold = new PackedValue(l);
                    pState = new AnimatedValue(initial, converter, threshold, 8);
                    composer.updateRememberedValue(pState);
                }
                AnimatedValue offsetAnimatable = (AnimatedValue) pState;
                boolean z = composer.changedInstance(offsetAnimatable);
                pState = composer.rememberedValue();
                // The coroutine block is recreated when the animated value instance changes. The
                // effect is keyed on Unit.
                if (z || pState == empty) {
                    pState = new CoroutineBlock(state, offsetAnimatable, null, 27);
                    composer.updateRememberedValue(pState);
                }
                Effects.launchedEffect((EffectBlock) pState, composer, unit);
                AnimationState animationState = offsetAnimatable.state;
                z = composer.changed(animationState);
                pState = composer.rememberedValue();
                // The reader is rebuilt only when the animation state object changes, and the sink
                // receives this reader rather than a fixed value.
                if (z || pState == empty) {
                    pState = new OffsetReader(animationState, 0);
                    composer.updateRememberedValue(pState);
                }
                // Unlike the other branches, this one returns the Modifier built by the sink
                // instead of Unit.
                Modifier result = (Modifier) sink.invoke((ValueSupplier) pState);
                composer.endReplaceGroup();
                return result;
            }
            default: {
                Spannable sp = (Spannable) first;
                AnnotatedTextRenderer renderer = (AnnotatedTextRenderer) second;
                SpanStyle spanStyle = (SpanStyle) p1;
                int intValue2 = (Integer) p2;
                int intValue3 = (Integer) p3;
                FontFamily fontFamily = spanStyle.fontFamily;
                FontWeight fontWeight = spanStyle.fontWeight;
                // Missing style attributes fall back to defaults: a null weight becomes NORMAL, a
                // null style becomes 0 and a null synthesis becomes 65535.
                if (fontWeight == null) {
                    fontWeight = FontWeight.NORMAL;
                }
                FontStyle style = spanStyle.fontStyle;
                int fontStyle = style != null ? style.value : n;
                FontSynthesis synthesis = spanStyle.fontSynthesis;
                int fontSynthesis = synthesis != null ? synthesis.value : 65535;
                FontCacheHolder holder = (FontCacheHolder) renderer.host;
                TypefaceResult typefaceRequest = ((FontResolver) holder.fontResolver).resolve(fontFamily, fontWeight, fontStyle, fontSynthesis);
                Typeface typeface;
                if (!(typefaceRequest instanceof ImmutableTypefaceResult)) {
                    // Mutable results are chained onto the holder so they stay reachable.
                    ResolvedTypefaceNode previous = holder.lastResolved;
                    // The new node links to the previous head and becomes the holder's head, and
                    // its value is used as the typeface. getClass throws if that value is null.
                    Object value = (holder.lastResolved = new ResolvedTypefaceNode(typefaceRequest, previous)).value;
                    value.getClass();
                    typeface = (Typeface) value;
                } else {
                    Object value = ((ImmutableTypefaceResult) typefaceRequest).typeface;
                    value.getClass();
                    typeface = (Typeface) value;
                }
                // The span covers p2 to p3. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
                // inserted at either edge is not covered by the span.
                sp.setSpan(new TypefaceSpanCompat(1, typeface), intValue2, intValue3, 33);
                return unit;
            }
        }
    }
}
