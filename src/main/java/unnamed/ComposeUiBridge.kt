/*
 * Maps Compose UI and Material 3 onto the argument shapes the screens pass: nullable modifiers,
 * colours and text units packed into longs, and default masks in which a set bit means an argument
 * was not passed. Small objects and wrapper classes forward to modifiers, alignments,
 * arrangements, measure policies, shapes, colours, composition locals and transitions, often under
 * several names that reach the same call. Wrappers standing in for library values override equals
 * and hashCode by the wrapped value, so Compose's change checks treat a re-created wrapper as
 * unchanged. Composable work is handed to UiFacades and ComposeUiInternals, which take the
 * composer.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester as RealFocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.material3.CardColors
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.animation.EnterTransition as RealEnter
import androidx.compose.animation.ExitTransition as RealExit
import androidx.compose.material3.ColorScheme as RealColorScheme

// Compose UI under the names the screens use: modifiers, layout, theme, units, shapes and transitions.
// Dp and sp arrive as floats, colours and TextUnits as packed longs.

typealias UiModifier = Modifier
typealias AppColorScheme = RealColorScheme
typealias TypeScale = androidx.compose.material3.Typography
typealias DpValue = Dp
typealias DensityScale = Density
typealias IconVector = ImageVector
typealias AnimatedFloat = Animatable<Float, AnimationVector1D>
typealias FocusHandle = RealFocusRequester
typealias KeyboardController = SoftwareKeyboardController
typealias WindowState = WindowInfo
typealias LifecycleHolder = LifecycleOwner
typealias Alignment2D = BiasAlignment
typealias TransitionStateHolder = MutableTransitionState<Boolean>
/**
 * EnterAnim and ExitAnim name this file's wrapper classes; the library transitions are imported as
 * RealEnter and RealExit.
 */
typealias EnterAnim = EnterTransition
typealias ExitAnim = ExitTransition

/**
 * Null means no modifier was passed; Modifier is the empty chain, so every builder below starts
 * from it.
 */
internal fun Modifier?.orEmpty(): Modifier = this ?: Modifier
/**
 * Bits count from the lowest: 6.bit(1) is true and 6.bit(0) is false.
 */
internal fun Int.bit(n: Int) = (this shr n) and 1 != 0
/**
 * toULong and toLong keep all 64 bits, so color(c.packed()) gives c back.
 */
internal fun color(value: Long) = Color(value.toULong())
internal fun Color.packed() = value.toLong()
/**
 * Bits 32 to 39 hold the type (1 sp, 2 em) and the low 32 bits hold the float's raw bits; any
 * other type gives Unspecified. Units.sp(14), for example, reads back as 14.sp.
 */
internal fun textUnit(packed: Long): TextUnit = when (packed and 0xff00000000L) {
    0x100000000L -> Float.fromBits(packed.toInt()).sp
    0x200000000L -> Float.fromBits(packed.toInt()).em
    else -> TextUnit.Unspecified
}
/**
 * toLong sign-extends the raw bits, so the mask is needed to keep a negative float from
 * overwriting the type bits.
 */
internal fun packUnit(value: Float, type: Long) = type or (value.toRawBits().toLong() and 0xffffffffL)

fun MutableTransitionState<Boolean>.setTarget(value: Boolean) { targetState = value }
/**
 * Returns the float value of the Dp rather than a Dp.
 */
fun Density.toDp(px: Float): Float = with(this) { px.toDp().value }
/**
 * IntSize packing: width in the high 32 bits, height in the low 32; IntSizeValue below decodes it
 * the same way.
 */
fun WindowInfo.containerSize(): Long = containerSize.packedValue
fun Painter.intrinsicSize(): Long = intrinsicSize.packedValue
fun IntSizeValue(packed: Long) = IntSize(packed.shr(32).toInt(), packed.toInt())
fun ZIndexModifier(z: Float) = Modifier.zIndex(z)
fun WeightModifier(weight: Float, fill: Boolean): Modifier = ComposeUiInternals.weight(Modifier, weight, fill)
fun Paddings(start: Float, top: Float, end: Float, bottom: Float) = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)
/**
 * These are the screens' own codes: 3 gives Center, and 0, 7 or any other value not listed gives
 * Unspecified.
 */
fun TextAlignment(value: Int): TextAlign = when (value) {
    1 -> TextAlign.Left; 2 -> TextAlign.Right; 3 -> TextAlign.Center; 4 -> TextAlign.Justify; 5 -> TextAlign.Start; 6 -> TextAlign.End
    else -> TextAlign.Unspecified
}

/** The lazy grid's layout info as the retailer screen reads it: one column, so item size and offset are vertical. */
class GridItemInfo(@JvmField val index: Int, @JvmField val size: Int, @JvmField val offset: Float)
/**
 * Copied when constructed, so later scrolling does not change it; call layoutInfo() again to see
 * new positions.
 */
class GridLayoutInfo(info: LazyGridLayoutInfo) {
    @JvmField val totalItemsCount = info.totalItemsCount
    /**
     * Each visible item keeps its index, height and y offset; its width and x offset are dropped.
     */
    @JvmField val visibleItems: List<GridItemInfo> = info.visibleItemsInfo.map { GridItemInfo(it.index, it.size.height, it.offset.y.toFloat()) }
    /**
     * Width in the high 32 bits and height in the low 32, as IntSize packs them.
     */
    private val viewport = info.viewportSize.packedValue
    fun viewportSize() = viewport
}
/**
 * Reading layoutInfo inside a snapshot-observing scope subscribes that scope to scroll and layout
 * changes.
 */
fun LazyGridState.layoutInfo() = GridLayoutInfo(layoutInfo)

/** A layout weight (Row/Column scope) usable as a plain modifier. */
class LayoutWeight(weight: Float, fill: Boolean) : Modifier by ComposeUiInternals.weight(Modifier, weight, fill)
/** Modifier.Companion under the names of the Java screens. */
object BaseModifier : Modifier by Modifier
class ModifierCompanion private constructor() { companion object { @JvmField val INSTANCE: Modifier = Modifier } }
/**
 * Behaves as the empty chain, since then(other) returns other as on Modifier, but it has no equals
 * override of its own, so it is not equal to Modifier itself.
 */
class EmptyModifier private constructor() : Modifier by Modifier { companion object { @JvmField val INSTANCE = EmptyModifier() } }

/** Shapes under the Java screens' type names. */
class CornerShape(shape: Shape) : Shape by shape
class RoundedShape(shape: Shape) : Shape by shape

object Sizing {
    /**
     * One shared instance, so it compares equal across recompositions.
     */
    @JvmField val FILL_MAX_SIZE: Modifier = Modifier.fillMaxSize()
    /**
     * A fraction of 1f fills the whole width; fillMaxWidth and fraction make the same call.
     */
    @JvmStatic fun fillMaxWidth(m: Modifier?, fraction: Float) = m.orEmpty().fillMaxWidth(fraction)
    @JvmStatic fun fraction(m: Modifier?, fraction: Float) = m.orEmpty().fillMaxWidth(fraction)
    @JvmStatic fun fillMaxHeight(m: Modifier?, fraction: Float) = m.orEmpty().fillMaxHeight(fraction)
    @JvmStatic fun height(m: Modifier?, height: Float) = m.orEmpty().height(height.dp)
    @JvmStatic fun width(m: Modifier?, width: Float) = m.orEmpty().width(width.dp)
    @JvmStatic fun size(m: Modifier?, size: Float) = m.orEmpty().size(size.dp)
    @JvmStatic fun size(m: Modifier?, width: Float, height: Float) = m.orEmpty().size(width.dp, height.dp)
    @JvmStatic fun widthIn(m: Modifier?, min: Float, max: Float) = m.orEmpty().widthIn(min.dp, max.dp)
}
object SizeModifiers { @JvmStatic fun size(m: Modifier?, size: Float) = Sizing.size(m, size) }

/**
 * padding example: defaults 5 (bits 0 and 2) with every side 8 gives start 0, top 8, end 0, bottom
 * 8.
 */
object ModifierKit {
    /** Modifier.padding(start, top, end, bottom); [defaults] bits 0 to 3 leave a side at 0. */
    @JvmStatic fun padding(m: Modifier?, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = m.orEmpty().padding(
        if (defaults.bit(0)) 0.dp else start.dp, if (defaults.bit(1)) 0.dp else top.dp,
        if (defaults.bit(2)) 0.dp else end.dp, if (defaults.bit(3)) 0.dp else bottom.dp
    )
    @JvmStatic fun paddingAll(m: Modifier?, all: Float) = m.orEmpty().padding(all.dp)
    @JvmStatic fun defaultPaddings(defaults: Int) = PaddingValues(0.dp)
    @JvmStatic fun androidView(factory: Function1<*, *>, m: Modifier?, update: Function1<*, *>?, composer: Composer, changed: Int) =
        UiFacades.androidView(factory, m, update, composer)
}
object LayoutExtras {
    /**
     * Applies one value, in dp, to every side.
     */
    @JvmStatic fun padding(m: Modifier?, all: Float) = m.orEmpty().padding(all.dp)
    /** padding(horizontal, vertical); [defaults] bit 0 leaves horizontal at 0, bit 1 vertical. */
    @JvmStatic fun paddingXY(m: Modifier?, horizontal: Float, vertical: Float, defaults: Int) =
        m.orEmpty().padding(if (defaults.bit(0)) 0.dp else horizontal.dp, if (defaults.bit(1)) 0.dp else vertical.dp)
    /**
     * Uses the same default bits as ModifierKit.padding.
     */
    @JvmStatic fun paddingEdges(m: Modifier?, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
        ModifierKit.padding(m, start, top, end, bottom, defaults)
    @JvmStatic fun iconButton(onClick: Function0<*>, m: Modifier?, enabled: Boolean, colors: Any?, interactionSource: Any?, content: Any, composer: Composer, changed: Int, defaults: Int) =
        UiFacades.iconButton(onClick, m, enabled, defaults, content, composer)
}
/**
 * Bit 0 forces enabled to true whatever is passed, and bit 1 drops the label: defaults 3 with
 * enabled false gives an enabled click with no label.
 */
object ClickModifiers {
    /** Modifier.clickable(enabled, onClickLabel, role, onClick); [defaults] bit 0 means enabled. */
    @JvmStatic fun clickable(m: Modifier?, enabled: Boolean, label: String?, onClick: Function0<*>, defaults: Int) =
        m.orEmpty().clickable(defaults.bit(0) || enabled, if (defaults.bit(1)) null else label, onClick = onClick as () -> Unit)
}

/**
 * Unset arguments take the library defaults: damping 1f, stiffness 1500f and no threshold for
 * spring; 300 ms, no delay and FastOutSlowInEasing for tween. tween(0, 0, null, 7), for example,
 * gives tween(300, 0, FastOutSlowInEasing).
 */
object UiKit {
    @JvmField val arrangementTop: Arrangement.Vertical = Arrangement.Top
    @JvmField val arrangementStart: Arrangement.Horizontal = Arrangement.Start
    @JvmField val arrangementCenter: Arrangement.HorizontalOrVertical = Arrangement.Center
    @JvmField val arrangementSpaceBetween: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween
    @JvmStatic fun clip(m: Modifier?, shape: Shape) = m.orEmpty().clip(shape)
    @JvmStatic fun clipToBounds(m: Modifier?) = m.orEmpty().clipToBounds()
    @JvmStatic fun offset(m: Modifier?, x: Float, y: Float) = m.orEmpty().offset(x.dp, y.dp)
    /** spring(dampingRatio, stiffness, visibilityThreshold); [defaults] bits 0 to 2 mean not passed. */
    @JvmStatic fun <T> spring(damping: Float, stiffness: Float, threshold: T?, defaults: Int): SpringSpec<T> =
        spring(if (defaults.bit(0)) 1f else damping, if (defaults.bit(1)) 1500f else stiffness, if (defaults.bit(2)) null else threshold)
    /** tween(durationMillis, delayMillis, easing); [defaults] bits 0 to 2 mean not passed. */
    @JvmStatic fun <T> tween(duration: Int, delay: Int, easing: Any?, defaults: Int): TweenSpec<T> =
        tween(if (defaults.bit(0)) 300 else duration, if (defaults.bit(1)) 0 else delay,
            if (defaults.bit(2)) androidx.compose.animation.core.FastOutSlowInEasing else easing as Easing)
}
object UiUtils {
    /** ShowMapContent's (LazyList) lazyLayoutBeyondBoundsModifier. */
    @JvmStatic fun scrollbarModifier(state: Any?, source: Any?, orientation: Any?): Modifier = libraryCopy()
    @JvmStatic fun <T> springSpec(damping: Float, stiffness: Float, threshold: T?, defaults: Int) = UiKit.spring(damping, stiffness, threshold, defaults)
    @JvmStatic fun <T> tweenSpec(duration: Int, delay: Int, easing: Any?, defaults: Int) = UiKit.tween<T>(duration, delay, easing, defaults)
    @JvmStatic fun cardColors(container: Long, composer: Composer) = LayoutKit.cardColors(container, composer)
    @JvmStatic fun cardElevation(defaults: Int) = CardElevationDefaults
}
/** UiUtils.cardElevation is called without a composer: the card applies CardDefaults.cardElevation() itself. */
object CardElevationDefaults
/**
 * A PackedOffset threshold is unwrapped to its IntOffset before the spring is built; any other
 * threshold is used as it is. ColorAnimations' static block calls spring(0, 0, null, 7): all three
 * bits are set, so every value is the default.
 */
object AnimationSpecs {
    @JvmStatic fun <T> spring(damping: Float, stiffness: Float, threshold: Any?, defaults: Int): SpringSpec<T> =
        UiKit.spring(damping, stiffness, (if (threshold is PackedOffset) threshold.offset else threshold) as T?, defaults)
    @JvmStatic fun <T> tween(duration: Int, delay: Int, easing: Any?, defaults: Int) = UiKit.tween<T>(duration, delay, easing, defaults)
}
/** An IntOffset visibility threshold passed from Java as its packed value. */
object VisibilityThresholds { @JvmField val THRESHOLDS: Map<Any, Any> = emptyMap() }
/**
 * x in the high 32 bits, y in the low: (1 shl 32) or 2 gives IntOffset(1, 2).
 */
class PackedOffset(packed: Long) { @JvmField val offset: Any = IntOffset(packed.shr(32).toInt(), packed.toInt()) }

object Alignments {
    @JvmField val topStart: Alignment = Alignment.TopStart
    @JvmField val topCenter: Alignment = Alignment.TopCenter
    @JvmField val topEnd: Alignment = Alignment.TopEnd
    @JvmField val center: Alignment = Alignment.Center
    @JvmField val centerStart: Alignment = Alignment.CenterStart
    @JvmField val bottomCenter: Alignment = Alignment.BottomCenter
    @JvmField val bottomEnd: Alignment = Alignment.BottomEnd
    @JvmField val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val alignStart: Alignment.Horizontal = Alignment.Start
    @JvmField val startHorizontally = HorizontalAlignment(Alignment.Start)
    @JvmField val centerVertically = VerticalAlignment(Alignment.CenterVertically)
    @JvmField val alignTop: Alignment.Vertical = Alignment.Top
    @JvmField val topVertically = VerticalAlignment(Alignment.Top)
    @JvmField val boxScope = BoxScopeHandle
}
object UiDefaults {
    @JvmField val CENTER_VERTICAL = VerticalAlignment(Alignment.CenterVertically)
    /** The value of the Editable semantics key. */
    @JvmField val EDITABLE_MARKER = Unit
}
/** Alignments, arrangements and measure policies under the Java screens' type names; equal to what they wrap. */
class VerticalAlignment(private val a: Alignment.Vertical) : Alignment.Vertical by a {
    /**
     * Equal to another wrapper around an equal value, or to anything whose equals accepts the
     * wrapped value, such as the bare alignment. hashCode is the wrapped value's, so a wrapper and
     * what it wraps fall in one hash bucket. bare.equals(wrapper) is still decided by the library
     * class. The three wrappers below follow the same rule.
     */
    override fun equals(other: Any?) = other is VerticalAlignment && other.a == a || other == a
    override fun hashCode() = a.hashCode()
}
class HorizontalAlignment(private val a: Alignment.Horizontal) : Alignment.Horizontal by a {
    override fun equals(other: Any?) = other is HorizontalAlignment && other.a == a || other == a
    override fun hashCode() = a.hashCode()
}
class HorizontalArrangement(private val a: Arrangement.Horizontal) : Arrangement.Horizontal by a {
    override fun equals(other: Any?) = other is HorizontalArrangement && other.a == a || other == a
    override fun hashCode() = a.hashCode()
}
class VerticalArrangement(private val a: Arrangement.Vertical) : Arrangement.Vertical by a {
    override fun equals(other: Any?) = other is VerticalArrangement && other.a == a || other == a
    override fun hashCode() = a.hashCode()
}
/**
 * A handle equals any PolicyHandle, of whatever subclass, around an equal policy, so a
 * ColumnMeasurement and a RowMeasurement over one policy are equal; it is never equal to the bare
 * policy.
 */
open class PolicyHandle(private val p: MeasurePolicy) : MeasurePolicy by p {
    override fun equals(other: Any?) = other is PolicyHandle && other.p == p
    override fun hashCode() = p.hashCode()
}
class ColumnMeasurement(p: MeasurePolicy) : PolicyHandle(p)
class RowMeasurement(p: MeasurePolicy) : PolicyHandle(p)
class LayoutMeasurement(p: MeasurePolicy) : PolicyHandle(p)
/** CardColors under the Java screens' type name. */
class CardColorSet(@JvmField val colors: CardColors)
/** BoxScope's align, callable with the modifier as its first argument. */
object BoxScopeHandle { fun align(m: Modifier?, alignment: Alignment) = ComposeUiInternals.align(m.orEmpty(), alignment) }

object BoxPolicies {
    @JvmStatic fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = ComposeUiInternals.boxPolicy(alignment, propagateMinConstraints)
    @JvmStatic fun box(m: Modifier?, composer: Composer, changed: Int) = UiFacades.box(m, composer)
}
object Boxes { @JvmStatic fun measurePolicy(alignment: Alignment, propagate: Boolean) = LayoutMeasurement(BoxPolicies.measurePolicy(alignment, propagate)) }
object ColumnPolicy {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        ComposeUiInternals.columnPolicy(arrangement, alignment, composer, changed)
}
object Columns {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        ColumnMeasurement(ColumnPolicy.measurePolicy(arrangement, alignment, composer, changed))
}
object RowPolicy {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        ComposeUiInternals.rowPolicy(arrangement, alignment, composer, changed)
}
object RowPolicies {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        RowPolicy.measurePolicy(arrangement, alignment, composer, changed)
}
object Rows {
    @JvmStatic fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        RowMeasurement(RowPolicy.measurePolicy(arrangement, alignment, composer, changed))
}

/** Arrangement.spacedBy's alignment: 0 none (start), else the end. */
class SpacingAlignment(@JvmField val kind: Int)
class HorizontalAnchor(@JvmField val kind: Int)
/** Arrangement.spacedBy(space) for rows and columns, or spacedBy(space, Alignment.End) for rows with anchor kind 1. */
class SpacedArrangement private constructor(private val arrangement: Arrangement.HorizontalOrVertical) : Arrangement.HorizontalOrVertical by arrangement {
    constructor(space: Float, alignment: SpacingAlignment) : this(Arrangement.spacedBy(space.dp))
    constructor(space: Float, anchor: HorizontalAnchor) : this(Arrangement.spacedBy(space.dp))
    // Equal arrangements keep a lazy grid's measure policy across recompositions.
    override fun equals(other: Any?) = other is SpacedArrangement && other.arrangement == arrangement
    override fun hashCode() = arrangement.hashCode()
}

object Shapes {
    @JvmField val CIRCLE: Shape = CircleShape
    /**
     * The radius is in dp, the same on all four corners.
     */
    @JvmStatic fun rounded(radius: Float): Shape = RoundedCornerShape(radius.dp)
}
object CornerShapes { @JvmStatic fun rounded(radius: Float) = CornerShape(RoundedCornerShape(radius.dp)) }
/**
 * The percent is truncated to an Int, so 50.7f gives a 50 % corner.
 */
object RoundedShapes { @JvmStatic fun percentShape(percent: Float) = RoundedShape(RoundedCornerShape(percent.toInt())) }

object Colors {
    /**
     * Packed with packed(), so color(BLACK) gives Color.Black back.
     */
    @JvmField val BLACK = Color.Black.packed()
    @JvmField val WHITE = Color.White.packed()
    @JvmField val LIGHT_GRAY = Color.LightGray.packed()
    @JvmField val DARK_GRAY = Color.DarkGray.packed()
    @JvmStatic fun withAlpha(alpha: Float, c: Color) = c.copy(alpha = alpha)
    /**
     * Computed from the colour-scheme local whenever it is read without a provider, so the wrapper
     * follows theme changes.
     */
    @JvmField val LOCAL_SCHEME: ProvidableCompositionLocal<ColorScheme> = compositionLocalWithComputedDefaultOf { ColorScheme(ComposeUiInternals.colorScheme().currentValue) }
}
/**
 * Unpacks, sets the alpha and packs again: withAlpha(0.5f, WHITE) is white at half alpha.
 */
object ColorUtils { @JvmStatic fun withAlpha(alpha: Float, c: Long) = color(c).copy(alpha = alpha).packed() }
object Palette { @JvmField val gray = Color.Gray.packed() }
/** A packed colour under the Java files' names. */
open class ColorValue(@JvmField val value: Long) {
    /** By value: animateColorAsState (ColorAnimations) compares its targets. */
    override fun equals(other: Any?) = other is ColorValue && other.value == value
    override fun hashCode() = value.hashCode()
}
class ColorBox(value: Long) : ColorValue(value) {
    companion object {
        @JvmField val black = Color.Black.packed()
        /** The colour space of a packed colour. */
        @JvmStatic fun colorSpace(c: Long) = color(c).colorSpace
    }
}

/** The colour scheme with packed colours, for the Java screens: each class reads the fields its callers name. */
open class ThemeColors(s: RealColorScheme) {
    @JvmField val primary = s.primary.packed()
    @JvmField val surfaceVariant = s.surfaceVariant.packed()
    /**
     * fromToken reads the local through composer.consume at the call site, so it must run during
     * composition. It returns outlineVariant whatever token is passed.
     */
    companion object {
        @JvmField val LOCAL_COLOR_SCHEME: ProvidableCompositionLocal<RealColorScheme> = ComposeUiInternals.colorScheme()
        /** The divider colour token: outlineVariant. */
        @JvmStatic fun fromToken(token: Any?, composer: Composer) = (composer.consume(LOCAL_COLOR_SCHEME)).outlineVariant.packed()
    }
}
/**
 * The field names differ from the roles they read: primaryColor is primaryContainer,
 * mutedContainer is surfaceVariant and mutedContent is onSurfaceVariant.
 */
class ColorScheme(s: RealColorScheme) {
    @JvmField val primaryColor = s.primaryContainer.packed()
    @JvmField val surfaceColor = s.surface.packed()
    @JvmField val mutedContainer = s.surfaceVariant.packed()
    @JvmField val mutedContent = s.onSurfaceVariant.packed()
}
class ThemeValue(s: RealColorScheme) {
    @JvmField val primary = s.primary.packed()
    @JvmField val onPrimaryContainer = s.onPrimaryContainer.packed()
}
/** The theme's shapes as MapHelpers reads them. */
class Typography(s: androidx.compose.material3.Shapes) { @JvmField val shape = CornerShape(s.medium) }
/**
 * Each of these computed locals builds a new wrapper from the current theme when read, so its
 * values follow a theme change.
 */
object ThemeLocals { @JvmField val localColors: ProvidableCompositionLocal<ThemeColors> = compositionLocalWithComputedDefaultOf { ThemeColors(ComposeUiInternals.colorScheme().currentValue) } }
object ColorLocals { @JvmField val COLOR_SCHEME = Colors.LOCAL_SCHEME }
object IconTheme { @JvmField val localColors: ProvidableCompositionLocal<ThemeValue> = compositionLocalWithComputedDefaultOf { ThemeValue(ComposeUiInternals.colorScheme().currentValue) } }
/**
 * Holds the theme's shapes, wrapped in this file's Typography class, not text styles.
 */
object TextStyles { @JvmField val LOCAL: ProvidableCompositionLocal<Typography> = compositionLocalWithComputedDefaultOf { Typography(ComposeUiInternals.shapes().currentValue) } }
object TypographyLocals { @JvmField val LOCAL_TYPOGRAPHY: ProvidableCompositionLocal<TypeScale> = ComposeUiInternals.typography() }
/**
 * The thickness in dp as a plain float.
 */
object DividerDefaults { @JvmField val THICKNESS = androidx.compose.material3.DividerDefaults.Thickness.value }
object DividerTokens { @JvmField val COLOR = "OutlineVariant" }

object CompositionLocals {
    /**
     * These are the raw locals; read them through composer.consume during composition.
     */
    @JvmField val localDensity: CompositionLocal<Density> = LocalDensity
    @JvmField val localKeyboardController: CompositionLocal<SoftwareKeyboardController?> = LocalSoftwareKeyboardController
    @JvmField val localWindowInfo: CompositionLocal<WindowInfo> = LocalWindowInfo
}
/** MapHelpers' locals: the URI handler for the station sheet, density and inspection mode for its lazy list. */
object Locals {
    @JvmField val CLICK_ACTION: CompositionLocal<UriHandler> = LocalUriHandler
    @JvmField val DENSITY: CompositionLocal<Density> = LocalDensity
    @JvmField val INSPECTION_MODE: CompositionLocal<Boolean> = LocalInspectionMode
}
object LifecycleLocals { @JvmField val LOCAL_OWNER: CompositionLocal<LifecycleOwner> = LocalLifecycleOwner }

object FontWeights {
    @JvmField val BOLD = FontWeight.Bold
    @JvmField val MEDIUM = FontWeight.Medium
}
/** A font weight under the Java screens' type name. */
class TextWeight(@JvmField val weight: FontWeight) {
    companion object {
        @JvmField val BOLD = TextWeight(FontWeight.Bold)
        @JvmField val MEDIUM = TextWeight(FontWeight.Medium)
        @JvmField val NORMAL = TextWeight(FontWeight.Normal)
    }
}
/**
 * Accepts the wrapper or a bare FontWeight; null stays null, and any other type throws
 * ClassCastException.
 */
internal fun fontWeight(w: Any?) = if (w is TextWeight) w.weight else w as FontWeight?
object ScaleModes { @JvmField val FIT = ContentScale.Fit }

object Units {
    @JvmStatic fun sp(value: Int) = packUnit(value.toFloat(), 0x100000000L)
    @JvmStatic fun stringResource(id: Int, composer: Composer) = UiFacades.stringResource(id, composer)
}
object UiText {
    @JvmStatic fun sp(value: Int) = Units.sp(value)
    @JvmStatic fun stringResource(id: Int, composer: Composer) = UiFacades.stringResource(id, composer)
}
object StringResources { @JvmStatic fun stringResource(id: Int, composer: Composer) = UiFacades.stringResource(id, composer) }
object Strings {
    @JvmStatic fun replace(s: String, old: String, new: String) = s.replace(old, new)
    /** A TextUnit packed from its value and its type bits. */
    @JvmStatic fun textUnit(value: Float, type: Long) = packUnit(value, type)
    /**
     * The prefix comes first: format(5, "x") gives x5.
     */
    @JvmStatic fun format(value: Int, prefix: String) = prefix + value
}

object DrawingKit {
    @JvmStatic fun graphicsLayer(m: Modifier?, block: Function1<*, *>) = m.orEmpty().graphicsLayer(block as GraphicsLayerScope.() -> Unit)
    @JvmStatic fun background(m: Modifier?, c: Color, shape: Shape) = m.orEmpty().background(c, shape)
    /**
     * null sorts before any value. Both values must be of one comparable type, or compareTo
     * throws.
     */
    @JvmStatic fun compareValues(a: Comparable<*>?, b: Comparable<*>?) = kotlin.comparisons.compareValues(a as Comparable<Any>?, b as Comparable<Any>?)
    @JvmStatic fun image(painter: Painter, description: String?, m: Modifier?, alignment: Alignment?, scale: ContentScale?, alpha: Float, composer: Composer, changed: Int, defaults: Int) =
        UiFacades.image(painter, description, m, alignment, scale, alpha, defaults, composer)
}
object CommonUtils {
    @JvmStatic fun graphicsLayer(m: Modifier?, block: Function1<*, *>) = DrawingKit.graphicsLayer(m, block)
    /**
     * Structural equality; null equals only null.
     */
    @JvmStatic fun areEqual(a: Any?, b: Any?) = a == b
    /** okio's bounds check of [byteCount] bytes from [offset] in an array of [size]. */
    @JvmStatic fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        // offset or byteCount is negative when either one is, so a single test covers both. With
        // size 10, offset 4 and byteCount 7 it throws, since only 6 bytes remain.
        if (offset or byteCount < 0 || offset > size || size - offset < byteCount) throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
    /**
     * Passes the Bool's MutableTransitionState, so currentState reaches targetState only when the
     * animation ends; Launcher's isIdle wait relies on that.
     */
    @JvmStatic fun animatedVisibility(state: Bool, m: Modifier?, enter: EnterTransition, exit: ExitTransition, label: String?, content: Any, composer: Composer, changed: Int) =
        UiFacades.animatedVisibility(state.transition, m, enter.real, exit.real, label, content, composer)
}
fun Buttons.drawWithContent(m: Modifier?, block: Function1<*, *>) = m.orEmpty().drawWithContent(block as ContentDrawScope.() -> Unit)
/**
 * The factory gets the bare Modifier, the composer of the composed block and 0 as changed; its
 * result stands in for this element when the chain is materialized.
 */
fun SharedUtils.composedModifier(m: Modifier?, factory: Function3<*, *, *, *>) =
    m.orEmpty().composed { (factory as Function3<Modifier, Composer, Int, Modifier>)(Modifier, androidx.compose.runtime.currentComposer, 0) }

/**
 * padding example: defaults 1 with value 8 pads only top and bottom, by 8 dp each.
 */
object LayoutKit {
    @JvmField val columnTop = VerticalArrangement(Arrangement.Top)
    @JvmField val rowStart = HorizontalArrangement(Arrangement.Start)
    /** padding(horizontal, vertical) with one of them passed: [defaults] bit 0 set means horizontal is left out, so [value] is vertical. */
    @JvmStatic fun padding(m: Modifier?, value: Float, defaults: Int) =
        if (defaults.bit(0)) m.orEmpty().padding(vertical = value.dp) else m.orEmpty().padding(horizontal = value.dp)
    @JvmStatic fun verticalScroll(m: Modifier?, state: ScrollState) = m.orEmpty().verticalScroll(state)
    @JvmStatic fun rememberScroll(composer: Composer): ScrollState = UiFacades.rememberScroll(composer)
    @JvmStatic fun cardColors(container: Long, composer: Composer) = CardColorSet(UiFacades.cardColors(container, composer))
    @JvmStatic fun spacer(composer: Composer, m: Modifier?) = UiFacades.spacer(m, composer)
    @JvmStatic fun lazyGrid(changed: Int, changed1: Int, fling: Any?, spacing: Arrangement.Vertical?, horizontal: Arrangement.Horizontal?, overscroll: Any?,
                            content: Function1<*, *>, composer: Composer, state: LazyGridState, m: Modifier?, padding: PaddingValues?, reverse: Boolean) =
        UiFacades.lazyGrid(state, m, padding, reverse, spacing, horizontal, content, composer)
}
object GridStates { @JvmStatic fun rememberGridState(composer: Composer) = UiFacades.rememberGridState(composer) }
object PainterKit { @JvmStatic fun painterResource(id: Int, composer: Composer) = UiFacades.painterResource(id, composer) }
object Spacers {
    @JvmStatic fun spacer(composer: Composer, m: Modifier?) = UiFacades.spacer(m, composer)
}

/** Transitions: the real EnterTransition/ExitTransition under the screens' names, built from TransitionData. */
open class TransitionData(@JvmField val fade: Any?, @JvmField val slide: SlideSpec?, @JvmField val changeSize: Any?, @JvmField val scale: Any?, extra: Any?, defaults: Int)
class TransitionSpec(fade: Any?, slide: SlideSpec?, changeSize: Any?, scale: Any?, extra: Any?, defaults: Int) : TransitionData(fade, slide, changeSize, scale, extra, defaults)
/**
 * offset maps an IntSize to an IntOffset, such as a SlideOffset, and spec must be a
 * FiniteAnimationSpec<IntOffset>; both casts happen only when a transition is built.
 */
class SlideSpec(@JvmField val offset: Function1<*, *>, @JvmField val spec: Any)
class TransitionConfig
open class EnterTransition(@JvmField val real: RealEnter) {
    /**
     * Builds a slideIn from the slide's spec and offset; slide must not be null, or !! throws.
     */
    constructor(data: TransitionData) : this(slideIn(data.slide!!.spec as FiniteAnimationSpec<IntOffset>, data.slide.offset as (IntSize) -> IntOffset))
    /**
     * plus joins the real transitions, so a slide wrapper plus a fade wrapper runs both together.
     */
    operator fun plus(other: EnterTransition) = EnterTransition(real + other.real)
    companion object {
        // None is the library's empty transition, neutral under plus.
        @JvmField val NONE = EnterTransition(RealEnter.None)
    }
}
open class ExitTransition(@JvmField val real: RealExit) {
    constructor(data: TransitionData) : this(slideOut(data.slide!!.spec as FiniteAnimationSpec<IntOffset>, data.slide.offset as (IntSize) -> IntOffset))
    operator fun plus(other: ExitTransition) = ExitTransition(real + other.real)
    companion object {
        @JvmField val NONE = ExitTransition(RealExit.None)
    }
}
/**
 * The slide-only forms, built directly from TransitionData.
 */
class EnterAnimation(data: TransitionData) : EnterTransition(data)
class ExitAnimation(data: TransitionData) : ExitTransition(data)

/**
 * The slideIn/slideOut offset wrappers: kinds 0 and 2 horizontal (slideIn/OutHorizontally), 1 and 3 vertical; [offset] maps the full
 * width or height to the start or end offset. Built with a kind only, it is that offset lambda itself: kind 5 the full height.
 */
class SlideOffset(private val offset: Function1<*, *>?, private val kind: Int) : Function1<Any?, Any?>, ValueSink {
    constructor(kind: Int) : this(null, kind)
    /**
     * Without offset it passes the full size through, so kind 5 given 120 returns 120. With
     * offset, even kinds move along x: a width of 300 with offset { -it } gives IntOffset(-300,
     * 0). Odd kinds give IntOffset(0, f(height)).
     */
    override fun invoke(p1: Any?): Any? {
        if (offset == null) return p1 as Int
        val size = p1 as IntSize
        val f = offset as (Int) -> Int
        return if (kind % 2 == 0) IntOffset(f(size.width), 0) else IntOffset(0, f(size.height))
    }
}
/**
 * Delegation keeps SlideTransition and OffsetMapper as separate types while invoke runs
 * SlideOffset's logic.
 */
class SlideTransition(offset: Function1<*, *>, kind: Int) : Function1<Any?, Any?> by SlideOffset(offset, kind)
class OffsetMapper(offset: Function1<*, *>, kind: Int) : Function1<Any?, Any?> by SlideOffset(offset, kind)

/**
 * Each function returns this file's wrapper around the library transition. fadeIn and fadeOut read
 * only bit 0, so a passed spec is used unless that bit is set.
 */
object Transitions {
    @JvmField val NONE = TransitionConfig()
    @JvmStatic fun expandVertically() = EnterTransition(androidx.compose.animation.expandVertically())
    @JvmStatic fun shrinkVertically() = ExitTransition(androidx.compose.animation.shrinkVertically())
    /** fadeIn(animationSpec, initialAlpha); [defaults] bit 0 means no spec, bit 1 no alpha. */
    @JvmStatic fun fadeIn(spec: FiniteAnimationSpec<Float>?, defaults: Int) =
        EnterTransition(if (defaults.bit(0)) fadeIn() else fadeIn(spec!!))
    @JvmStatic fun fadeOut(spec: FiniteAnimationSpec<Float>?, defaults: Int) =
        ExitTransition(if (defaults.bit(0)) fadeOut() else fadeOut(spec!!))
    /**
     * Scales about the centre; there is no default mask, so spec and initialScale are always used
     * as passed.
     */
    @JvmStatic fun scaleIn(spec: FiniteAnimationSpec<Float>, initialScale: Float) = EnterTransition(scaleIn(spec, initialScale, TransformOrigin.Center))
    /** scaleOut(animationSpec, targetScale); [defaults] bit 0 means no spec. */
    @JvmStatic fun scaleOut(spec: FiniteAnimationSpec<Float>?, targetScale: Float, defaults: Int) =
        ExitTransition(if (defaults.bit(0)) scaleOut(targetScale = targetScale) else scaleOut(spec!!, targetScale))
}

/** MutableTransitionState<Boolean> as MapHelpers holds it; [state] reads the target state. */
class Bool(initial: Boolean) {
    /**
     * Starts idle at initial, with currentState and targetState equal until targetState is set.
     */
    @JvmField val transition = MutableTransitionState(initial)
    /**
     * Readers of state recompose only when the target flips, not while the animation is running.
     */
    @JvmField val state: State<Boolean> = derivedStateOf { transition.targetState }
    var targetState: Boolean
        get() = transition.targetState
        set(value) { transition.targetState = value }
    /**
     * currentState lags behind targetState until the animation ends; isIdle is true only when the
     * two agree and no animation is running.
     */
    val currentState get() = transition.currentState
    val isIdle get() = transition.isIdle
}

/**
 * Bits 1 to 4 turn modifier, enter, exit and label into null for UiFacades to default; bit 0 is
 * not read, so visible is always used. defaults 6, for example, drops the modifier and the enter
 * transition.
 */
fun SharedUtils.animatedVisibility(visible: Boolean, m: Modifier?, enter: EnterTransition?, exit: ExitTransition?, label: String?, content: Any,
                                   composer: Composer, changed: Int, defaults: Int) =
    UiFacades.animatedVisibility(visible, if (defaults.bit(1)) null else m, if (defaults.bit(2)) null else enter?.real,
        if (defaults.bit(3)) null else exit?.real, if (defaults.bit(4)) null else label, content, composer)
fun SharedUtils.animatedVisibilityIn(visible: Boolean, m: Modifier?, enter: EnterTransition, exit: ExitTransition, label: String?, content: Any, composer: Composer, changed: Int) =
    UiFacades.animatedVisibility(visible, m, enter.real, exit.real, label, content, composer)
/**
 * The state-driven form animates toward state.targetState and updates its currentState as it goes.
 */
fun SharedUtils.animatedVisibilityState(state: MutableTransitionState<Boolean>, m: Modifier?, enter: EnterTransition, exit: ExitTransition, label: String?, content: Any,
                                        composer: Composer, changed: Int) = UiFacades.animatedVisibility(state, m, enter.real, exit.real, label, content, composer)
fun Canvases.canvas(changed: Int, onDraw: Function1<*, *>, composer: Composer, m: Modifier?) = UiFacades.canvas(m, onDraw, composer)
object DrawKit {
    @JvmStatic fun canvas(changed: Int, onDraw: Function1<*, *>, composer: Composer, m: Modifier?) = UiFacades.canvas(m, onDraw, composer)
    /** ArcLengthCurve's shared buffer (indices 1 to 90). */
    @JvmField val arcTable = FloatArray(91)
}
/**
 * Starts from the empty Modifier; add it to an existing chain with then.
 */
fun SizeAnimationElement(spec: FiniteAnimationSpec<IntSize>) = Modifier.animateContentSize(spec)

/** Foundation interaction sources: emit with an explicit continuation, as the copied coroutine bodies call it. */
typealias InteractionSource = androidx.compose.foundation.interaction.MutableInteractionSource
typealias PrimaryInteraction = androidx.compose.foundation.interaction.Interaction
typealias SecondaryInteraction = androidx.compose.foundation.interaction.Interaction
/**
 * Runs emit with the caller's continuation: it returns COROUTINE_SUSPENDED when emit suspends, and
 * the caller is resumed later, or Unit otherwise. A null interaction throws at !!.
 */
fun InteractionSource.emit(interaction: PrimaryInteraction?, continuation: Any?): Any? =
    (suspend { emit(interaction!!) }).startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Unit>)
