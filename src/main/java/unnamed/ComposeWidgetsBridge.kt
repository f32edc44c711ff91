/*
 * Connects Java-style call sites to Material3 and foundation composables. Each entry object takes
 * the caller's Composer, change flags and usually a defaults mask, and either UiFacades or the
 * entry itself swaps masked parameters for library defaults before running the real composable
 * through Composer.ui. Colours and text units arrive as packed Long values and are turned back
 * with color and textUnit. Content bodies arrive as untyped objects and run through show with the
 * current composer. Near the end of the file, plain classes wrap ImageVector building, animation
 * scopes and an annotated-string builder whose open ranges close last-opened-first through pop.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.expandIn
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.FloatingActionButtonElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

// The composables the screens call in compiled form. Each facade runs the real composable with the caller's composer;
// a set bit in [defaults] means the caller did not pass that parameter, so the real default applies.

/** Runs [content] with [this] composer; a value-returning lambda, so it adds no group of its own. */
private fun <T> Composer.ui(content: @Composable () -> Any?): T = (content as (Composer, Int) -> Any?)(this, 0) as T
/**
 * Casts an untyped content body to a two-argument function of composer and flags, then calls it
 * with the composer active at this point and flags 0, discarding any result; an object that is not
 * such a function fails the cast with ClassCastException.
 */
@Composable private fun Any.show() { (this as (Composer, Int) -> Any?)(currentComposer, 0) }
/**
 * Hands the body the scope as its first argument, so the body sees whatever wrapper the caller
 * built, such as AnimatedItemScope or ContentScope.
 */
@Composable private fun <S> Any.show(scope: S) {
    // A composable lambda's arity check stops at its Function2: it is called through ComposableLambda.
    if (this is ComposableLambda) this(scope, currentComposer, 0) else (this as (S, Composer, Int) -> Any?)(scope, currentComposer, 0)
}
/**
 * Treats any no-argument function as a Unit-returning handler; whatever onClick returns is ignored
 * by the composables that receive it.
 */
private fun click(onClick: Function0<*>) = onClick as () -> Unit
/**
 * Maps the integer overflow code to a TextOverflow. For example, 2 gives Ellipsis and 3 gives
 * Visible, while 0, 1 and every other value give Clip, the same value text uses when overflow is
 * masked as defaulted.
 */
private fun overflow(value: Int) = when (value) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip }

/**
 * Shared bodies for the public entry objects further down. The methods that take a mask d test one
 * bit per parameter and use the library default when it is set, so overloads taking Color or
 * packed Long differ only in packing before they arrive here.
 */
internal object UiFacades {
    fun text(text: String, m: Modifier?, color: Long, fontSize: Long, weight: Any?, letterSpacing: Long, align: Any?, lineHeight: Long,
             overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, d: Int, composer: Composer) = composer.ui<Unit> {
        // With bits 1 and 2 set, m and color are ignored in favour of Modifier and
        // Color.Unspecified, while fontSize through style come from the arguments. A null style
        // also falls back to LocalTextStyle.current, so Text never gets a null style. A set
        // softWrap bit forces wrapping on, and maxLines and minLines fall back to Int.MAX_VALUE
        // and 1.
        Text(
            text, if (d.bit(1)) Modifier else m.orEmpty(), if (d.bit(2)) Color.Unspecified else color(color),
            fontSize = if (d.bit(4)) TextUnit.Unspecified else textUnit(fontSize), fontWeight = if (d.bit(6)) null else fontWeight(weight),
            letterSpacing = if (d.bit(8)) TextUnit.Unspecified else textUnit(letterSpacing), textAlign = if (d.bit(10)) null else align as TextAlign?,
            lineHeight = if (d.bit(11)) TextUnit.Unspecified else textUnit(lineHeight), overflow = if (d.bit(12)) TextOverflow.Clip else overflow(overflow),
            softWrap = d.bit(13) || softWrap, maxLines = if (d.bit(14)) Int.MAX_VALUE else maxLines, minLines = if (d.bit(15)) 1 else minLines,
            style = if (d.bit(17) || style == null) LocalTextStyle.current else style
        )
    }
    /**
     * Resource lookups and remember calls run through ui, so the library's remembered state is
     * stored in the caller's composition. The lambda's value is returned cast to the declared
     * type.
     */
    fun stringResource(id: Int, composer: Composer): String = composer.ui { stringResource(id) }
    fun painterResource(id: Int, composer: Composer): Painter = composer.ui { painterResource(id) }
    fun rememberScroll(composer: Composer): androidx.compose.foundation.ScrollState = composer.ui { rememberScrollState() }
    fun rememberGridState(composer: Composer): LazyGridState = composer.ui { rememberLazyGridState() }
    /**
     * Only the container colour is set from the packed Long; every other card colour keeps its
     * CardDefaults value.
     */
    fun cardColors(container: Long, composer: Composer): CardColors = composer.ui { CardDefaults.cardColors(containerColor = color(container)) }
    fun spacer(m: Modifier?, composer: Composer) = composer.ui<Unit> { Spacer(m.orEmpty()) }
    fun box(m: Modifier?, composer: Composer) = composer.ui<Unit> { Box(m.orEmpty()) }
    /**
     * onDraw is cast to a DrawScope receiver function, so it must take exactly one argument, the
     * DrawScope.
     */
    fun canvas(m: Modifier?, onDraw: Function1<*, *>, composer: Composer) = composer.ui<Unit> { Canvas(m.orEmpty(), onDraw as DrawScope.() -> Unit) }
    /**
     * A null update becomes a no-op callback, because AndroidView needs a non-null one; factory
     * must build a View from the given Context.
     */
    fun androidView(factory: Function1<*, *>, m: Modifier?, update: Function1<*, *>?, composer: Composer) = composer.ui<Unit> {
        AndroidView(factory as (Context) -> View, m.orEmpty(), (update ?: { _: View -> }) as (View) -> Unit)
    }
    /**
     * Bits 2 to 5 mark modifier, alignment, contentScale and alpha as defaulted. When bit 3 or bit
     * 4 is clear, the matching argument must be non-null, or the !! throws NullPointerException.
     */
    fun image(painter: Painter, description: String?, m: Modifier?, alignment: Alignment?, scale: ContentScale?, alpha: Float, d: Int, composer: Composer) = composer.ui<Unit> {
        Image(painter, description, if (d.bit(2)) Modifier else m.orEmpty(), if (d.bit(3)) Alignment.Center else alignment!!,
            if (d.bit(4)) ContentScale.Fit else scale!!, if (d.bit(5)) 1f else alpha)
    }
    /**
     * A set bit 2 makes the button enabled whatever the enabled argument holds, which matches the
     * library default.
     */
    fun iconButton(onClick: Function0<*>, m: Modifier?, enabled: Boolean, d: Int, content: Any, composer: Composer) = composer.ui<Unit> {
        IconButton(click(onClick), if (d.bit(1)) Modifier else m.orEmpty(), d.bit(2) || enabled) { content.show() }
    }
    fun lazyGrid(state: LazyGridState, m: Modifier?, padding: PaddingValues?, reverse: Boolean, vertical: Arrangement.Vertical?,
                 horizontal: Arrangement.Horizontal?, content: Function1<*, *>, composer: Composer) = composer.ui<Unit> {
        // One fixed column makes the vertical grid stack its items like a list. There is no mask
        // here: a null padding, vertical or horizontal falls back to zero padding, Arrangement.Top
        // or Arrangement.Start.
        LazyVerticalGrid(
            GridCells.Fixed(1), m.orEmpty(), state, padding ?: PaddingValues(0.dp), reverse, vertical ?: Arrangement.Top,
            horizontal ?: Arrangement.Start, content = content as LazyGridScope.() -> Unit
        )
    }
    /**
     * A null enter becomes fade-in plus expand-in, and a null exit becomes shrink-out plus
     * fade-out, the pairs AnimatedVisibility uses by default outside Row and Column. The body gets
     * its scope wrapped in AnimatedItemScope.
     */
    fun animatedVisibility(visible: Boolean, m: Modifier?, enter: androidx.compose.animation.EnterTransition?, exit: androidx.compose.animation.ExitTransition?,
                           label: String?, content: Any, composer: Composer) = composer.ui<Unit> {
        AnimatedVisibility(visible, m.orEmpty(), enter ?: (fadeIn() + expandIn()), exit ?: (shrinkOut() + fadeOut()), label ?: "AnimatedVisibility") {
            content.show<AnimatedVisibilityScope>(AnimatedItemScope(this))
        }
    }
    /**
     * With the MutableTransitionState overload, the caller drives or watches the transition
     * through that state. Enter and exit are required; only the label falls back to
     * "AnimatedVisibility".
     */
    fun animatedVisibility(state: MutableTransitionState<Boolean>, m: Modifier?, enter: androidx.compose.animation.EnterTransition,
                           exit: androidx.compose.animation.ExitTransition, label: String?, content: Any, composer: Composer) = composer.ui<Unit> {
        AnimatedVisibility(state, m.orEmpty(), enter, exit, label ?: "AnimatedVisibility") { content.show<AnimatedVisibilityScope>(AnimatedItemScope(this)) }
    }
    /**
     * base shifts every bit position, so a caller whose mask starts later can reuse this body.
     * With base 0, bits 0 to 5 cover modifier, shape, color, contentColor, tonal and shadow; with
     * base 2 they move to bits 2 to 7. Tonal and shadow are dp amounts given as plain floats.
     */
    fun surface(m: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonal: Float, shadow: Float, content: Any, d: Int, composer: Composer, base: Int = 0) =
        composer.ui<Unit> {
            // The container is resolved first because a defaulted content colour is derived from
            // it with contentColorFor. For example, a defaulted color gives the theme surface, and
            // contentColorFor then picks the theme's matching on-surface colour.
            val container = if (d.bit(base + 2)) MaterialTheme.colorScheme.surface else color(color)
            Surface(
                if (d.bit(base)) Modifier else m.orEmpty(), if (d.bit(base + 1)) androidx.compose.ui.graphics.RectangleShape else shape!!, container,
                if (d.bit(base + 3)) contentColorFor(container) else color(contentColor), if (d.bit(base + 4)) 0.dp else tonal.dp,
                if (d.bit(base + 5)) 0.dp else shadow.dp
            ) { content.show() }
        }
    /**
     * shape also falls back when null. colors is used only when it is a CardColorSet, whose colors
     * field is passed on; elevation only when it is a CardElevation. Any other object, including
     * null, gives the CardDefaults value. The body runs in a ContentScope wrapping the card's
     * ColumnScope.
     */
    fun card(m: Modifier?, shape: Shape?, colors: Any?, elevation: Any?, content: Any, d: Int, composer: Composer) = composer.ui<Unit> {
        Card(
            if (d.bit(0)) Modifier else m.orEmpty(), if (d.bit(1) || shape == null) CardDefaults.shape else shape,
            if (d.bit(2) || colors !is CardColorSet) CardDefaults.cardColors() else colors.colors,
            if (d.bit(3) || elevation !is CardElevation) CardDefaults.cardElevation() else elevation
        ) { content.show<ColumnScope>(ContentScope(this)) }
    }
    /**
     * small selects SmallFloatingActionButton and its smaller default shape. Both variants get the
     * same resolved modifier, colours and elevation.
     */
    fun fab(small: Boolean, onClick: Function0<*>, m: Modifier?, shape: Shape?, container: Long, content: Long, elevation: Any?, body: Any, d: Int, composer: Composer) =
        composer.ui<Unit> {
            val mod = if (d.bit(1)) Modifier else m.orEmpty()
            val sh = if (d.bit(2)) (if (small) FloatingActionButtonDefaults.smallShape else FloatingActionButtonDefaults.shape) else shape!!
            val bg = if (d.bit(3)) FloatingActionButtonDefaults.containerColor else color(container)
            // bg is fixed first so that a defaulted content colour contrasts with the container
            // the button really uses.
            val fg = if (d.bit(4)) contentColorFor(bg) else color(content)
            // Null or any object that is not a FloatingActionButtonElevation gives the default
            // elevation.
            val el = if (d.bit(5) || elevation !is FloatingActionButtonElevation) FloatingActionButtonDefaults.elevation() else elevation
            if (small) SmallFloatingActionButton(click(onClick), mod, sh, bg, fg, el) { body.show() }
            else FloatingActionButton(click(onClick), mod, sh, bg, fg, el) { body.show() }
        }
}

object Texts {
    /** Material3 Text; [defaults] bits follow its parameters: 1 modifier, 2 color, 4 fontSize, 6 fontWeight, 8 letterSpacing, 10 textAlign, 11 lineHeight, 12 overflow, 13 softWrap, 14 maxLines, 15 minLines, 17 style. */
    @JvmStatic fun text(text: String, m: Modifier?, color: Long, fontSize: Long, weight: Any?, letterSpacing: Long, align: Any?, lineHeight: Long, overflow: Int,
                        softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        UiFacades.text(text, m, color, fontSize, weight, letterSpacing, align, lineHeight, overflow, softWrap, maxLines, minLines, style, defaults, composer)
    /**
     * Packs the Color into a Long with packed, so both overloads share one facade body.
     */
    fun text(text: String, m: Modifier?, color: Color, fontSize: Long, weight: Any?, letterSpacing: Long, align: Any?, lineHeight: Long, overflow: Int,
             softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int) =
        UiFacades.text(text, m, color.packed(), fontSize, weight, letterSpacing, align, lineHeight, overflow, softWrap, maxLines, minLines, style, defaults, composer)
}

/**
 * Groups Surface and Card entry points. forSurface runs the Card facade, not the Surface one, so
 * its mask follows Card's bit layout.
 */
object Surfaces {
    /** ShowMapContent's (LazyList) scrollableArea. */
    @JvmStatic fun withBounds(m: Modifier, state: Any?, orientation: Any?, overscroll: Any?, enabled: Boolean, fling: Any?, bounds: Any?): Modifier = libraryCopy()
    /** Material3 Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, content); [defaults] bits 0 to 5 as ordered, 6 the border. */
    fun surface(m: Modifier?, shape: Shape?, color: Color, contentColor: Color, tonal: Float, shadow: Float, content: Any, composer: Composer, changed: Int, defaults: Int) =
        UiFacades.surface(m, shape, color.packed(), contentColor.packed(), tonal, shadow, content, defaults, composer)
    /** Material3 Card(modifier, shape, colors, elevation, content); [defaults] bits 0 to 3 as ordered, 4 the border. */
    @JvmStatic fun forSurface(m: Modifier?, shape: Shape?, colors: Any?, elevation: Any?, content: Any, composer: Composer, changed: Int, defaults: Int) =
        UiFacades.card(m, shape, colors, elevation, content, defaults, composer)
}
/**
 * The same Card facade as Surfaces.forSurface, under a second entry name.
 */
object Cards {
    @JvmStatic fun card(m: Modifier?, shape: Shape?, colors: Any?, elevation: Any?, content: Any, composer: Composer, changed: Int, defaults: Int) =
        UiFacades.card(m, shape, colors, elevation, content, defaults, composer)
}
/**
 * Surface entry for callers whose colours are already packed Longs. base keeps its default of 0,
 * so bits start at the modifier.
 */
object SurfaceContainer {
    @JvmStatic fun draw(m: Modifier?, shape: Shape?, color: Long, contentColor: Long, tonal: Float, shadow: Float, content: Any, composer: Composer, changed: Int, defaults: Int) =
        UiFacades.surface(m, shape, color, contentColor, tonal, shadow, content, defaults, composer)
}
object Pastilles {
    /** The clickable Material3 Surface(onClick, modifier, enabled, shape, color, contentColor, tonal, shadow, border, interactionSource, content). */
    @JvmStatic fun pastille(onClick: Function0<*>, m: Modifier?, enabled: Boolean, shape: Shape?, color: Long, contentColor: Long, tonal: Float, shadow: Float,
                            border: Any?, interactionSource: Any?, content: Any, composer: Composer, changed: Int, defaults: Int) = composer.ui<Unit> {
        // Bit n matches the n-th parameter, counting onClick as 0, so bits 1 to 7 cover modifier,
        // enabled, shape, color, contentColor, tonal and shadow. As in the surface facade, the
        // container is resolved before contentColorFor uses it.
        val container = if (defaults.bit(4)) MaterialTheme.colorScheme.surface else color(color)
        Surface(
            click(onClick), if (defaults.bit(1)) Modifier else m.orEmpty(), defaults.bit(2) || enabled,
            if (defaults.bit(3)) androidx.compose.ui.graphics.RectangleShape else shape!!, container,
            if (defaults.bit(5)) contentColorFor(container) else color(contentColor), if (defaults.bit(6)) 0.dp else tonal.dp,
            if (defaults.bit(7)) 0.dp else shadow.dp
        ) { content.show() }
    }
}

object Buttons {
    /** Material3 FloatingActionButton(onClick, modifier, shape, containerColor, contentColor, elevation, content); [defaults] bits as ordered. */
    fun floatingActionButton(onClick: Function0<*>, m: Modifier?, shape: Shape?, container: Color, content: Color, elevation: Any?, body: Any,
                             composer: Composer, changed: Int, defaults: Int) =
        UiFacades.fab(false, onClick, m, shape, container.packed(), content.packed(), elevation, body, defaults, composer)
    /**
     * Takes packed colours. Both overloads pass small = false, so they build the regular-size
     * button.
     */
    fun floatingActionButton(onClick: Function0<*>, m: Modifier?, shape: Shape?, container: Long, content: Long, elevation: Any?, body: Any,
                             composer: Composer, changed: Int, defaults: Int) =
        UiFacades.fab(false, onClick, m, shape, container, content, elevation, body, defaults, composer)
    /** A full Material3 Button showing [text]; [defaults] bit 3 means enabled, bit 4 the theme's container colour. */
    @JvmStatic fun button(text: String, onClick: Function0<*>, m: Modifier?, enabled: Boolean, container: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.ui<Unit> {
            // A set bit 4 keeps every theme button colour. Otherwise only the container colour is
            // replaced, and the content colour stays the library default.
            val colors = if (defaults.bit(4)) ButtonDefaults.buttonColors() else ButtonDefaults.buttonColors(containerColor = color(container))
            // Modifier is bit 2 and enabled is bit 3, so a set bit 3 forces an enabled button.
            Button(click(onClick), if (defaults.bit(2)) Modifier else m.orEmpty(), defaults.bit(3) || enabled, colors = colors) { Text(text) }
        }
}
/**
 * The same facade with small = true, so a defaulted shape becomes
 * FloatingActionButtonDefaults.smallShape.
 */
object FabButtons {
    @JvmStatic fun smallFab(onClick: Function0<*>, m: Modifier?, shape: Shape?, container: Long, content: Long, elevation: Any?, body: Any,
                            composer: Composer, changed: Int, defaults: Int) =
        UiFacades.fab(true, onClick, m, shape, container, content, elevation, body, defaults, composer)
}

object Icons {
    /** Material3 Icon(painter, contentDescription, modifier, tint). */
    @JvmStatic fun icon(painter: Painter, description: String?, m: Modifier?, tint: Long, composer: Composer, changed: Int) = composer.ui<Unit> {
        Icon(painter, description, m.orEmpty(), color(tint))
    }
}
object IconKit {
    /** Material3 Icon(imageVector, contentDescription, modifier, tint); [defaults] bit 2 modifier, bit 3 tint. */
    @JvmStatic fun icon(image: ImageVector, description: String?, m: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) = composer.ui<Unit> {
        // With bit 3 set, the icon takes LocalContentColor.current, so it follows the colour that
        // an enclosing Surface or button provides.
        Icon(image, description, if (defaults.bit(2)) Modifier else m.orEmpty(), if (defaults.bit(3)) LocalContentColor.current else color(tint))
    }
}
object ProgressIndicators {
    /** Material3 CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap, gapSize), all passed. */
    @JvmStatic fun circularProgressIndicator(m: Modifier?, color: Long, strokeWidth: Float, trackColor: Long, strokeCap: Int, gapSize: Float, composer: Composer, changed: Int) =
        composer.ui<Unit> {
            // strokeCap code 1 gives Round, 2 gives Square, and any other value gives Butt. Stroke
            // width and gap arrive as dp amounts in plain floats.
            CircularProgressIndicator(m.orEmpty(), color(color), strokeWidth.dp, color(trackColor),
                when (strokeCap) { 1 -> StrokeCap.Round; 2 -> StrokeCap.Square; else -> StrokeCap.Butt }, gapSize.dp)
        }
}

@OptIn(ExperimentalMaterial3Api::class)
object BottomSheets {
    /** rememberModalBottomSheetState(skipPartiallyExpanded = true); [defaults] bit 0 would leave it false. */
    @JvmStatic fun rememberModalBottomSheetState(composer: Composer, changed: Int, defaults: Int): SheetState =
        composer.ui { rememberModalBottomSheetState(skipPartiallyExpanded = !defaults.bit(0)) }
    /**
     * ModalBottomSheet(onDismissRequest, modifier, sheetState, sheetMaxWidth, sheetGesturesEnabled, shape, containerColor, contentColor,
     * tonalElevation, scrimColor, dragHandle, contentWindowInsets, content); zero, false and null stand for the defaults here.
     */
    @JvmStatic fun ModalBottomSheet(onDismiss: Function0<*>, m: Modifier?, state: SheetState, maxWidth: Float, gestures: Boolean, shape: Shape?, container: Long,
                          contentColor: Long, scrim: Long, properties: Any?, dragHandle: Any?, insets: Any?, content: Any, composer: Composer, changed: Int) =
        composer.ui<Unit> {
            val bg = color(container)
            // maxWidth 0 gives BottomSheetDefaults.SheetMaxWidth, and scrim 0 gives the default
            // scrim colour. A null shape gives the expanded default shape. The body gets the
            // sheet's own ColumnScope without a wrapper.
            ModalBottomSheet(
                click(onDismiss), m.orEmpty(), state, if (maxWidth == 0f) BottomSheetDefaults.SheetMaxWidth else maxWidth.dp, true,
                shape ?: BottomSheetDefaults.ExpandedShape, bg, if (contentColor == 0L) contentColorFor(bg) else color(contentColor),
                scrimColor = if (scrim == 0L) BottomSheetDefaults.ScrimColor else color(scrim)
            ) { content.show<ColumnScope>(this) }
        }
}

object Animations {
    /**
     * target is a plain float wrapped as dp before animating, so callers never build a Dp
     * themselves.
     */
    fun animateDpAsState(target: Float, spec: AnimationSpec<Dp>, label: String, composer: Composer): State<Dp> =
        composer.ui { animateDpAsState(target.dp, spec, label) }
    /** animateFloatAsState(target, spec, visibilityThreshold, label, finishedListener); [defaults] bit 2 threshold, 4 listener. */
    @JvmStatic fun animateFloatAsState(target: Float, spec: AnimationSpec<Float>, label: String, composer: Composer, changed: Int, defaults: Int): State<Float> =
        composer.ui { animateFloatAsState(target, spec, label = label) }
}
object FloatAnimations {
    /**
     * Delegates unchanged to Animations.animateFloatAsState.
     */
    @JvmStatic fun animateFloatAsState(target: Float, spec: AnimationSpec<Float>, label: String, composer: Composer, changed: Int, defaults: Int) =
        Animations.animateFloatAsState(target, spec, label, composer, changed, defaults)
}

/** ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror); bits 5 and 6 of [defaults] the tint. */
class VectorBuilder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long, blendMode: Int, autoMirror: Boolean, defaults: Int) {
    /**
     * With bit 5 set, the builder is made without a tint argument and keeps its own default tint;
     * otherwise the packed tint is unpacked. autoMirror is passed in both branches.
     */
    @JvmField val builder = if (defaults.bit(5)) ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)
        else ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, color(tint), autoMirror = autoMirror)
    /**
     * The library builder can be built only once, so every path must be added through addPath
     * before this call.
     */
    fun build() = builder.build()
    companion object {
        // fill is used as is when it is a Brush, or its brush is taken when it is a SolidPath; any
        // other object fails the cast. Every path uses DefaultFillType.
        @JvmStatic fun addPath(b: VectorBuilder, nodes: List<PathNode>, fill: Any) { b.builder.addPath(nodes, DefaultFillType, fill = fill as? Brush ?: (fill as SolidPath).brush) }
    }
}
/**
 * Unpacks a Long colour into a SolidColor brush that can serve as a path fill.
 */
fun SolidFill(c: Long): Brush = SolidColor(color(c))
/**
 * Holds the same kind of brush as SolidFill inside an object, which is the other form addPath
 * accepts.
 */
class SolidPath(c: Long) { @JvmField val brush = SolidColor(color(c)) }
object PathFillTypes { @JvmField val nonZero = 0 }
/**
 * Each call returns a new, empty PathBuilder.
 */
fun PathCommands(initial: Int, relative: Boolean) = androidx.compose.ui.graphics.vector.PathBuilder()
/**
 * Shared slot for one ImageVector. It is null until some caller stores a value, so readers must
 * handle null.
 */
object IconCache { @JvmField var cloudOff: ImageVector? = null }

/** The scopes handed to content lambdas, under the Java screens' type names. */
class AnimatedItemScope(private val scope: AnimatedVisibilityScope) : AnimatedVisibilityScope by scope {
    /**
     * Runs the library modifier inside the wrapped scope, because animateEnterExit is a member
     * extension of AnimatedVisibilityScope. The label is fixed.
     */
    fun animateEnterExit(m: Modifier, enter: EnterTransition, exit: ExitTransition) = with(scope) { m.animateEnterExit(enter.real, exit.real, "animateEnterExit") }
}
/**
 * Delegates every ColumnScope member, such as weight and align, to the scope it wraps.
 */
class ContentScope(scope: ColumnScope) : ColumnScope by scope

/** AnnotatedString.Builder as FaqContent drives it: [text] so far, [annotations] the ranges, [openRanges] the open ones; pop() closes the last one. */
class AnnotatedStringBuilder {
    /**
     * The plain text so far; every range offset indexes into it.
     */
    @JvmField val text = StringBuilder()
    /**
     * The ranges that toAnnotatedString reads. Ranges still on the open stack are read with end
     * -1.
     */
    @JvmField val annotations = ArrayList<AnnotatedRange>()
    /**
     * Stack of ranges not yet closed; pop removes from its end.
     */
    @JvmField val openRanges = ArrayList<AnnotatedRange>()
    fun append(part: String) { text.append(part) }
    /**
     * Sets the end of the most recently opened range to the current text length, so text appended
     * before pop falls inside it. For example, a range started at 5, then four characters
     * appended, then pop gives end 9. pop on an empty stack throws IndexOutOfBoundsException.
     */
    fun pop() { openRanges.removeAt(openRanges.size - 1).end = text.length }
    /** The AnnotatedString; an annotation range marks inline content, which needs the foundation inline-content tag. */
    fun toAnnotatedString(): AnnotatedStringHolder = AnnotatedStringHolder(androidx.compose.ui.text.AnnotatedString.Builder(text.toString()).apply {
        // Only ranges whose item is a StringAnnotationValue become annotations. A range still
        // open, with end -1, runs to the end of the text; for example, start 3 on 10 characters
        // covers 3 to 10.
        for (r in annotations) (r.item as? StringAnnotationValue)?.let { addStringAnnotation("androidx.compose.foundation.text.inlineContent", it.value, r.start, if (r.end < 0) text.length else r.end) }
    }.toAnnotatedString())
}
/** A range of the builder; [defaults] bit 2 leaves it open (end set when closed). */
class AnnotatedRange(@JvmField val item: Any?, @JvmField val start: Int, @JvmField var end: Int, defaults: Int) { init { if (defaults.bit(2)) end = -1 } }
class StringAnnotationValue(@JvmField val value: String)
class AnnotatedStringHolder(@JvmField val text: androidx.compose.ui.text.AnnotatedString)
/** Placeholder(width, height) from packed TextUnits, text-centred. */
class PlaceholderSpec(width: Long, height: Long) {
    /**
     * Width and height are unpacked with textUnit, so the caller's sp or em unit is kept.
     */
    @JvmField val placeholder = androidx.compose.ui.text.Placeholder(textUnit(width), textUnit(height), androidx.compose.ui.text.PlaceholderVerticalAlign.TextCenter)
}
/** The inline content of the FAQ answer: the info icon in its placeholder. */
class InlineIconContent(p: PlaceholderSpec) {
    /**
     * Shows the info icon with no content description, tinted with the theme's primary colour.
     */
    @JvmField val content = androidx.compose.foundation.text.InlineTextContent(p.placeholder) { Icon(UiHelpers.getInfoIcon(), null, tint = MaterialTheme.colorScheme.primary) }
}
