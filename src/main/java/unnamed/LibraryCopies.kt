/*
 * Declares the types, aliases and helper objects that the rest of the program names, many of them
 * plain field holders or interfaces with no members. Members with no body here throw
 * UnsupportedOperationException through libraryCopy(), so any call into them fails at once. A
 * class whose field initializer calls it, such as AnimatedValue, fails as soon as it is
 * constructed. The working logic is small and self-contained: packed-Long arithmetic for offsets,
 * velocities and text ranges, a growable NodeVector stack, reflection Type implementations, a
 * little-endian ByteReader over okio, colour conversion through Color.VectorConverter, and thin
 * bridges to ViewModelProvider and navigation-compose. Shared state lives only in object
 * singletons such as SnapshotFlags.pending and Snapshots.lock, and in sentinel keys that callers
 * compare by identity.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER", "ClassName", "FunctionName", "PropertyName")

package unnamed

import android.content.Context
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.text.InputFilter
import android.text.Layout
import android.view.ActionMode
import android.view.Choreographer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.autofill.AutofillValue
import android.widget.EdgeEffect
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.animation.VectorConverter
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.Orientation as RealOrientation
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetDefaults
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.colorspace.ColorSpace
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import androidx.compose.ui.unit.fontscaling.FontScaleConverterFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavArgument
import androidx.navigation.NavGraphBuilder as RealNavGraphBuilder
import androidx.navigation.compose.composable
import java.io.File
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.text.Bidi
import java.util.TimeZone
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Logger
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import okio.AsyncTimeout
import okio.Source
import okio.buffer

// Copies of library classes held by the app: none of the app's screens or tasks runs through them, so
// these declare only what the copies call. A member whose library body is not in the repo throws libraryCopy().

/** A library body this app does not carry: reaching it is an error. */
fun libraryCopy(): Nothing = throw UnsupportedOperationException("library code not carried by the app")

// ---- CoroutineTask's library cases
typealias Orientation = RealOrientation
typealias MutationPriority = MutatePriority
typealias RectBox = Rect
interface InteractionHandler
interface Releasable { fun release() }
class ScopeCancellation : CancellationException()
/**
 * store starts null and is a mutable JVM field, so callers must null-check it before calling
 * lookup.
 */
class ValueHolder { @JvmField var store: ValueStore? = null }
interface ValueStore { fun lookup(request: Any?): Any? }
interface ValueRequest
/** The collectors and blocks of library lambdas that share one class: (captured values, kind). */
class ForwardingCollector(a: Any?, b: Any?, c: Any?, kind: Int) : ValueCollector { override fun emit(e: Any?, n: Continuation<Any?>?): Any? = libraryCopy() }
/**
 * As with ForwardingCollector above, emit throws through libraryCopy(), so a flow collected into
 * one of these collectors fails on its first value.
 */
class StreamCollector(kind: Int, target: Any?, scope: Any?) : ValueCollector { override fun emit(e: Any?, n: Continuation<Any?>?): Any? = libraryCopy() }
class SendingCollector(scope: Any?, kind: Int) : ValueCollector { override fun emit(e: Any?, n: Continuation<Any?>?): Any? = libraryCopy() }
class CollectorAdapter(kind: Int, collector: Any?)
/**
 * Implementing (Throwable?) -> Unit lets an instance be passed wherever a plain cause callback is
 * taken; invoking it throws UnsupportedOperationException.
 */
class CallbackHandler(kind: Int, a: Any?, b: Any?) : (Throwable?) -> Unit { override fun invoke(cause: Throwable?) = libraryCopy() }
class DragHandler(kind: Int, scope: Any?, node: Any?)
class UnlockBlock(guard: Any?, cont: Any?)
class MutateBlock(priority: Any?, mutator: Any?, task: Any?, scope: Any?, cont: Any?)
class ProduceBlock(source: Any?, cont: Any?, kind: Int)
class ReadBlock(store: Any?, cont: Any?, kind: Int)
class TransformBlock(state: Any?, cont: Any?, kind: Int)
class StateFilter(kind: Int, cont: Any?, flags: Int)
class UpdateMessage(transform: Any?, ack: Any?, state: Any?, context: Any?)
/**
 * The three-argument constructor is the four-argument one with b fixed to null.
 */
class LaunchBlock(a: Any?, b: Any?, cont: Any?, kind: Int) { constructor(a: Any?, cont: Any?, kind: Int) : this(a, null, cont, kind) }
/** snapshotFlow's block: the value of the state it reads. */
class StateSource(@JvmField val source: Any?, @JvmField val kind: Int) : () -> Any? { override fun invoke() = (source as? State<*>)?.value }
/**
 * This function shares its name with the interface below. Because an interface has no constructor,
 * a call StateProvider(kind, source) resolves here and builds a StateSource with the two arguments
 * in swapped order.
 */
fun StateProvider(kind: Int, source: Any?) = StateSource(source, kind)
interface StateProvider { fun getState(): State<*> }
/**
 * expected is never compared: the write happens every time. state must be a MutableState, or the
 * cast throws ClassCastException.
 */
fun StateHolder.updateState(expected: Any?, value: Any?) { (state as MutableState<Any?>).value = value }
interface TargetHandle
interface GestureEvent
interface InputScope
interface ScrollTarget
interface DragEventScope
interface ViewState
interface LayoutHandle
interface BoundsProvider
interface OperationInput
interface MutationGuard { fun acquire(priority: MutatePriority, cont: Continuation<Any?>?): Any?; fun isLocked(): Boolean }
/** DataStore's InitializerApi (UiHelpers.runAll) and the mutator's runner (CoroutineTask case 7). */
interface TaskRunner {
    suspend fun run(block: Any?)
    /**
     * Throws through libraryCopy(); only the interface's run is meant to be called.
     */
    companion object { fun runWith(holder: Any?, block: Any?, cont: Continuation<Any?>?): Any? = libraryCopy() }
}
interface BringIntoViewRequester { val handler: BringIntoViewHandler }
interface BringIntoViewHandler {
    val requests: ViewRequests
    val animating: Boolean
    fun startAnimation(delay: Long)
    /**
     * Throws through libraryCopy(), so visibility can't be tested through this helper.
     */
    companion object { fun isFullyVisible(handler: BringIntoViewHandler, bounds: Rect, a: Long, b: Long, mask: Int): Boolean = libraryCopy() }
}
interface ViewRequests { val queue: RequestQueue }
/**
 * add(index, element) inserts at a position rather than appending; items and size are read
 * separately, so callers must treat slots from size onwards as unused.
 */
interface RequestQueue { val size: Int; val items: Array<Any?>; fun add(index: Int, element: Any?) }
class BoundsRequest(requester: Any?, layout: Any?, provider: Any?) { fun compute(): Any? = libraryCopy() }
class ViewRequest(@JvmField val bounds: BoundsRequest, @JvmField val continuation: SuspendHandle)
/**
 * Half-open range: until(0, 3) yields 0, 1, 2; until(3, 3) and any start greater than end yield an
 * empty range.
 */
object Ranges { fun until(start: Int, end: Int) = start until end }
/**
 * capacity passes straight through and a null overflow becomes SUSPEND; for example, channel(0, 0,
 * null) gives a rendezvous channel whose senders suspend until a receiver takes each value.
 */
fun CoreUtils.channel(capacity: Int, mask: Int, overflow: BufferOverflow?): Channel<Any?> = Channel(capacity, overflow ?: BufferOverflow.SUSPEND)
interface ChannelFlowSource { val context: CoroutineContext; val capacity: Int; val overflow: BufferOverflow }
/**
 * Every ReceiveChannel member is delegated to channel, so receiving works as long as something
 * sends into that channel; start throws.
 */
class ProducerTask(context: CoroutineContext, channel: Channel<Any?>) : ReceiveChannel<Any?> by channel {
    fun start(mode: CoroutineStart, receiver: Any?, block: Any?): Unit = libraryCopy()
}
/**
 * The controller exposes its scope, cache and write queue as separate read-only properties;
 * nothing here ties their lifetimes together.
 */
interface StoreController { val scope: CoroutineScope; val cache: StoreCache; val writeQueue: WriteQueue }
interface StoreCache { val stateFlow: Any?; fun currentState(): Any? }
interface WriteQueue { val messages: Any?; val counter: Any?; val scope: Any? }
interface CounterBox { val count: Any? }
/**
 * StoreState is not sealed, so a when over the four states below needs an else branch.
 */
interface StoreState
interface DataState : StoreState { val value: Any? }
interface UninitializedState : StoreState
/**
 * A failed read is represented by a state that carries its Throwable, rather than by a thrown
 * exception.
 */
interface ReadErrorState : StoreState { val error: Throwable }
interface FinalState : StoreState
/**
 * collect throws through libraryCopy(), so the filter is never applied here.
 */
class FilteredStream(flow: Any?, filter: Any?, kind: Int) { fun collect(collector: ValueCollector?, cont: Continuation<Any?>?): Any? = libraryCopy() }
interface ThrowingCollector : ValueCollector { val error: Throwable }
interface GestureState { val isActive: MutableState<Boolean>; val mutator: Any?; val callbackScope: Any? }
interface Scroller { fun scroll(block: Any?, cont: Continuation<Any?>?): Any? }
interface ScrollingNode { val onStopped: (Any?, Any?, Any?) -> Any?; val orientation: RealOrientation }
/**
 * The packed layout is the one VelocityMath reads: x in the high 32 bits, y in the low 32 bits.
 */
interface VelocityValue { val packed: Long }
/**
 * INSTANCE is created once, when the companion is first loaded, and is shared by every caller.
 */
class FlingDefaults { companion object { val INSTANCE = FlingDefaults() } }
/** Velocity packed as two floats (x high, y low). */
object VelocityMath {
    /**
     * Multiplies both halves and repacks them through MapHelpers.packFloats, which must put x high
     * and y low for the readers below to get them back. Example: x = 2f, y = -1f, factor 0.5f
     * gives x = 1f, y = -0.5f.
     */
    fun scale(factor: Float, packed: Long) = MapHelpers.packFloats(xComponent(packed) * factor, yComponent(packed) * factor)
    /**
     * shr 32 brings the high word down and toInt keeps it; any sign extension lands in the bits
     * toInt discards. Float.fromBits then reinterprets the raw IEEE bits, with no numeric
     * conversion.
     */
    @JvmStatic fun xComponent(packed: Long) = Float.fromBits((packed shr 32).toInt())
    /**
     * toInt keeps only the low 32 bits, which are read back as y's raw float bits.
     */
    @JvmStatic fun yComponent(packed: Long) = Float.fromBits(packed.toInt())
}
object SharedEventStream { fun collectInto(flow: Any?, collector: ValueCollector?, cont: Continuation<Any?>?): Any? = libraryCopy() }
interface StreamOperator { fun collect(scope: Any?, collector: ValueCollector?, cont: Continuation<Any?>?): Any? }
interface StreamSource { fun collect(collector: ValueCollector?, cont: Continuation<Any?>?): Any? }
interface ScopedOperation { fun run(scope: Any?, input: Any?, cont: Continuation<Any?>?): Any? }
interface DragNode { var inputScope: Any?; val dragScope: Any? }
/**
 * A single process-wide flag that starts false; AtomicBoolean lets threads set and clear it
 * without a lock.
 */
object SnapshotFlags { val pending = AtomicBoolean() }
interface SnapshotChanges { fun hasChanges(): Boolean }
/**
 * modified is a val set to null, so every GlobalSnapshotView reports no change set.
 */
class GlobalSnapshotView { val modified: SnapshotChanges? = null }
/**
 * lock is one shared object that callers can synchronize on. advance calls
 * Snapshot.sendApplyNotifications, which sends pending apply notifications for changes made in the
 * global snapshot.
 */
object Snapshots { val lock = Any(); val globalSnapshot = GlobalSnapshotView(); fun advance() = Snapshot.sendApplyNotifications() }

// ---- ActionModeSuspendLambda (context-menu toolbar, DataStore read, debounce)
interface ObservedNode
class NodeReader(node: Any?, kind: Int)
class NodeCollectLambda(block: Any?, node: Any?, cont: Any?, kind: Int)
object ObserveUtil { fun observe(reader: Any?, block: Any?, cont: Continuation<Any?>?): Any? = libraryCopy() }
interface Resettable { fun reset() }
/**
 * The runnables and actionMode are mutable so that the show and hide runnables below can store and
 * finish the current mode.
 */
interface ActionModeToolbar {
    val state: Resettable
    val view: View
    val callbackTransform: ((Any?) -> Any?)?
    var showRunnable: Runnable?
    var hideRunnable: Runnable?
    var actionMode: ActionMode?
}
interface ToolbarRequest
/**
 * Each session owns its own CompletableDeferred. It can complete only once, so a finished session
 * can't be signalled again.
 */
class ToolbarSession { @JvmField val completion = CompletableDeferred<Unit>() }
class ToolbarCallbackSpec(session: ToolbarSession, primary: ToolbarAction, secondary: ToolbarAction, view: View)
class ToolbarAction(toolbar: Any?, request: Any?, kind: Int)
/** Shows the toolbar from the view's thread. */
class ToolbarRunnable(private val toolbar: ActionModeToolbar, private val spec: ToolbarCallbackSpec, session: ToolbarSession, kind: Int) : Runnable {
    /**
     * View.startActionMode with TYPE_FLOATING may return null. The result is stored either way, so
     * actionMode becomes null whenever the platform declines to start the mode.
     */
    override fun run() { toolbar.actionMode = toolbar.view.startActionMode(ActionModeCallbackWrapper(spec), ActionMode.TYPE_FLOATING) }
}
/** Hides the toolbar from the view's thread. */
class IndexedRunnable(kind: Int, private val toolbar: ActionModeToolbar) : Runnable { override fun run() { toolbar.actionMode?.finish() } }
/**
 * Callback2 is the variant that supports the floating type used in ToolbarRunnable.
 */
class ActionModeCallbackWrapper(spec: ToolbarCallbackSpec) : ActionMode.Callback2() {
    /**
     * Returning false here tells Android to abort the mode. startActionMode then returns null,
     * ToolbarRunnable stores null, and IndexedRunnable's actionMode?.finish() does nothing.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false
    /**
     * Returning false reports that the menu was not changed.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false
    /**
     * Returning false leaves item clicks unhandled by this callback.
     */
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false
    override fun onDestroyActionMode(mode: ActionMode?) {}
}
/**
 * The signal must be a Deferred: anything else, null included, throws ClassCastException before
 * any waiting starts.
 */
object CompletionSignal { fun await(signal: Any?, cont: Continuation<Any?>?): Any? = (signal as Deferred<*>).await(cont) }
interface ItemSlot { fun setValue(value: Any?) }
interface ActiveItemHolder { val current: ItemSlot }
interface PendingItem { val completion: Any? }
interface AttemptCount { fun count(): Any? }
interface RetryingSource {
    fun attempts(): AttemptCount
    /**
     * load throws through libraryCopy(); the retry flag is never acted on here.
     */
    companion object { fun load(source: RetryingSource, retry: Boolean, cont: Continuation<Any?>?): Any? = libraryCopy() }
}
interface LoadOutcome
/**
 * error may be null. attempts carries the count at the moment of failure, taken from the caller
 * rather than computed here.
 */
class LoadFailure(@JvmField val error: Throwable?, @JvmField val attempts: Int) : LoadOutcome

// ---- SizeCalculationLambda (press handler, animateContentSize) and ComposeTask's layout node
abstract class UiNode {
    /**
     * Both links start null and are filled in by whoever builds the node tree.
     */
    @JvmField var delegate: UiNodeDelegate? = null
    @JvmField var lookaheadRoot: UiNode? = null
    /**
     * children is untyped, so callers cast it to the collection type they expect.
     */
    abstract fun children(): Any?
    abstract fun measurePending(): Boolean
    companion object COMPANION {
        /**
         * Both remeasure requests throw through libraryCopy().
         */
        @JvmStatic fun requestLookaheadRemeasure(node: UiNode, force: Boolean, mask: Int): Unit = libraryCopy()
        @JvmStatic fun requestRemeasure(node: UiNode, force: Boolean, mask: Int): Unit = libraryCopy()
    }
}
/**
 * lookaheadPass is null for a node measured without lookahead. lookaheadMeasurePending starts
 * false and is flipped by callers.
 */
class UiNodeDelegate(@JvmField val measurePass: LookaheadPass, @JvmField val lookaheadPass: LookaheadPass?) { @JvmField var lookaheadMeasurePending = false }
/**
 * childrenDirty starts false on each new pass.
 */
class LookaheadPass { @JvmField var childrenDirty = false }
abstract class GestureNode : UiNode() { abstract val gestureScope: Any?; abstract val pressHandler: (Any?, Any?, Any?) -> Any? }
abstract class MotionNode : UiNode() { abstract val spec: Any? }
interface AnimationHolder { val animatable: Any? }
/** An Offset as Java handles it: a packed pair of floats. */
class PositionValue(@JvmField val packed: Long) {
    companion object {
        /**
         * Compares the packed bits, not the floats. Offset(0f, 0f) and Offset(-0f, 0f) pack
         * differently, so they are unequal here even though 0f == -0f, while a NaN compares equal
         * to a NaN with the same bits.
         */
        @JvmStatic fun equal(a: Long, b: Long) = a == b
        /**
         * Splits the long the same way VelocityMath does (x high, y low) and rebuilds an Offset,
         * so the text is Offset's own toString.
         */
        @JvmStatic fun format(packed: Long) = Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt())).toString()
    }
}
class LongTarget(@JvmField val packed: Long)
/**
 * animateTo throws through libraryCopy().
 */
object Animator { fun animateTo(animatable: Any?, target: Any?, spec: Any?, block: Any?, cont: Continuation<Any?>?, mask: Int): Any? = libraryCopy() }
interface AnimationOutcome { val endReason: Any? }

// ---- DistinctCollector: the continuations of its two emit state machines
abstract class EmitContinuation(@JvmField var owner: DistinctCollector, completion: Continuation<Any?>?) : SuspendLambdaBase(0, completion) {
    /**
     * label and result are mutable JVM fields that DistinctCollector.emit reads when it is
     * re-entered with this continuation.
     */
    @JvmField var label = 0
    @JvmField var result: Any? = null
    /**
     * On resumption, stores the delivered result, sets label's sign bit while keeping its lower
     * bits, then calls owner.emit with a null value and this continuation. emit must therefore
     * resume from the stored state rather than from its value argument.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
/**
 * Both subclasses add nothing to EmitContinuation; they exist only as two distinct types for
 * DistinctCollector's two emit paths.
 */
class DistinctEmitContinuation(owner: DistinctCollector, completion: Continuation<Any?>?) : EmitContinuation(owner, completion)
class CatchingEmitContinuation(owner: DistinctCollector, completion: Continuation<Any?>?) : EmitContinuation(owner, completion)
interface DistinctFlow

// ---- TapGestureContinuation (detectTapGestures)
object TapGestures {
    /**
     * A unique Any() instance, meaningful only by identity, so callers must compare it with ===.
     */
    val noPressGesture = Any()
    /**
     * Every tap helper in this object throws through libraryCopy(); only noPressGesture holds a
     * value.
     */
    fun consumeUntilUp(scope: PointerScope): Unit = libraryCopy()
    fun awaitFirstDown(scope: PointerScope): PointerChange = libraryCopy()
    fun launchAwaitingReset(scope: Any?, job: Any?, block: Any?): Any? = libraryCopy()
    fun waitForLongPress(scope: PointerScope, pass: PointerEventPass): TapWait = libraryCopy()
    fun waitForUpOrCancellation(scope: PointerScope, pass: PointerEventPass): PointerChange? = libraryCopy()
}
interface TapTimeouts { fun b(): Long }
interface PointerScope { fun f(): TapTimeouts; fun k(timeout: Long, block: Any?): PointerChange? }
interface PointerChange { val c: Long; fun a() }
interface PressScope
/**
 * Sealed, so a when over the three results below needs no else branch.
 */
sealed interface TapWait
/**
 * LongPressSuccess is a single object, while each LongPressCanceled is a new instance with default
 * equality, so tests must use is rather than ==.
 */
object LongPressSuccess : TapWait
/**
 * Carries the pointer change that ended the press, so the caller can use it after the long-press
 * wait returns.
 */
class LongPressReleased(@JvmField val a: PointerChange) : TapWait
class LongPressCanceled : TapWait
class PressResetBlock(a: Any?, cont: Any?, kind: Int)
class OnPressBlock(a: Any?, b: Any?, c: Any?, cont: Any?, kind: Int)
class PressEndBlock(a: Any?, cont: Any?, kind: Int)
class JoinResetBlock(a: Any?, b: Any?, cont: Any?, kind: Int)
class SecondDownBlock(a: Any?, cont: Any?)

// ---- ElevationAnimationContinuation and ReloadStateLambda (Animatable)
abstract class AnimatableState(@JvmField val c: AnimationValueState, @JvmField val e: MutableState<Any?>) {
    abstract fun e(value: Any?): Any?
    companion object {
        // Both companion helpers throw through libraryCopy().
        @JvmStatic fun clampToBounds(target: AnimatableState, value: Any?): Any? = libraryCopy()
        @JvmStatic fun endAnimation(target: AnimatableState): Unit = libraryCopy()
    }
}
class AnimationValueState(@JvmField val f: MutableState<Any?>)
interface ElevationLevels { val b: Float; val c: Float }
/**
 * animateElevation throws through libraryCopy().
 */
object ElevationAnimator { fun animateElevation(animatable: AnimatableState, target: Float, from: androidx.compose.foundation.interaction.Interaction?, to: Any?): Any? = libraryCopy() }

// ---- SheetAnimateToContinuation, AnchoredDragHandler, CallbackWrapper (sheet state)
@OptIn(ExperimentalMaterial3Api::class)
class BottomSheetState(skipPartiallyExpanded: Boolean, positionalThreshold: Callback0?, velocityThreshold: Callback0?, initialValue: SheetValue?, confirmValueChange: Callback1?) {
    /**
     * Being lateinit, reading d before anything assigns it throws
     * UninitializedPropertyAccessException; the constructor never assigns it.
     */
    lateinit var d: SheetDragState
}
abstract class SheetDragState(@JvmField val i: MutableFloatValue) { abstract fun e(delta: Float): Float; abstract fun f(): Float; abstract fun d(): SheetAnchors }
interface MutableFloatValue { fun h(): Float; fun i(value: Float) }
@OptIn(ExperimentalMaterial3Api::class)
interface SheetAnchors { fun c(): Float; fun d(target: SheetValue): Float }
interface SheetDragScope
class FloatRef { @JvmField var e = 0f }
class DragToBlock(scope: Any?, ref: Any?, kind: Int)
/**
 * animate throws through libraryCopy().
 */
object SuspendAnimations { fun animate(initial: Float, target: Float, velocity: Float, spec: Any?, block: Any?): Any? = libraryCopy() }

// ---- BitmaskIterationContinuation, ScaleAnimationContinuation, LogForest
interface SnapshotIds { val e: Long; val g: Long; val f: Long; val h: LongArray? }
interface YieldScope { suspend fun b(value: Any?) }
interface s82 { val R: Any? }
object k82 { fun a(animator: Any?, packed: Long): Any? = libraryCopy() }
/** Timber's Tree. */
open class LogTree

// ---- UiHelpers' library helpers: OkHttp cookie dates, Gson types, Compose internals, ActivityResultContract
object CookieDates {
    /**
     * Matches h:m:s with one or two digits per field, in groups 1 to 3; "08:49:37 GMT" yields 08,
     * 49 and 37. The trailing [^\\d]* lets text after the seconds still be matched.
     */
    val TIME: Pattern = Pattern.compile("(\\d{1,2}):(\\d{1,2}):(\\d{1,2})[^\\d]*")
    /**
     * One or two digits for the day, then any non-digits; "09," yields group 09, while "123" does
     * not match in full.
     */
    val DAY_OF_MONTH: Pattern = Pattern.compile("(\\d{1,2})[^\\d]*")
    /**
     * Case-insensitive three-letter month prefix followed by anything; "November" yields group
     * "Nov".
     */
    val MONTH: Pattern = Pattern.compile("(?i)(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec).*")
    /**
     * Two to four digits for the year; "70" and "1970" both match, and the caller decides how to
     * widen a two-digit year.
     */
    val YEAR: Pattern = Pattern.compile("(\\d{2,4})[^\\d]*")
}
/**
 * The GMT zone has a zero offset and no daylight saving, so it serves as UTC here.
 */
object TimeZones { val UTC: TimeZone = TimeZone.getTimeZone("GMT") }
/**
 * The component type is returned as given, so a null passed to the constructor comes back as null.
 */
class GenericArrayTypeImpl(private val componentType: Type?) : GenericArrayType { override fun getGenericComponentType() = componentType }
class ParameterizedTypeImpl(private val ownerType: Type?, private val rawType: Type?, private val typeArguments: Array<out Type?>) : ParameterizedType {
    override fun getOwnerType() = ownerType
    override fun getRawType() = rawType
    /**
     * The clone keeps callers from altering the stored array, though the Type objects inside are
     * shared. The cast to Array<Type> is unchecked, so null elements pass through.
     */
    override fun getActualTypeArguments() = typeArguments.clone() as Array<Type>
}
class WildcardTypeImpl(private val upperBounds: Array<out Type?>, private val lowerBounds: Array<out Type?>) : WildcardType {
    /**
     * Both bounds arrays are cloned on every call, just as in ParameterizedTypeImpl.
     */
    override fun getUpperBounds() = upperBounds.clone() as Array<Type>
    override fun getLowerBounds() = lowerBounds.clone() as Array<Type>
}
interface ComposeStackTrace { val frames: List<*>; val isTruncated: Boolean }
/**
 * The throwable has no message or cause; all its information is in trace.
 */
class ComposeStackTraceException(@JvmField val trace: ComposeStackTrace) : Throwable()
interface CompositionRef
/**
 * Always throws; the Nothing return type lets callers use it as an expression, for example on the
 * right of ?:.
 */
object ComposeErrors { fun runtimeError(message: String): Nothing = throw IllegalStateException(message) }
/** Density(context) with its font scale converter (ui-unit's DensityWithConverter). */
class ScreenDensity(override val density: Float, override val fontScale: Float, @JvmField val converter: FontScaleConverter) : Density
typealias FontScaleConverters = FontScaleConverterFactory
class LinearFontScaleConverter(private val fontScale: Float) : FontScaleConverter {
    /**
     * Linear in both directions: with fontScale 1.5f, 10sp becomes 15dp and 15dp becomes 10sp. A
     * fontScale of 0f makes convertDpToSp return Infinity, or NaN for 0dp.
     */
    override fun convertSpToDp(sp: Float) = sp * fontScale
    override fun convertDpToSp(dp: Float) = dp / fontScale
}
class CollectTasks(tasks: List<*>, collected: MutableList<Any?>, cont: Any?)
typealias SyncResult = ActivityResultContract.SynchronousResult<Any?>
interface ActionEvent

// ---- Java copies: ComposeTask (merged Function0 of compose-ui, animation, navigation, DataStore and okio lambdas)
class ScopeOwner(@JvmField val scope: CoroutineScope)
/**
 * targetPhase is read-only state, while currentPhase is computed by each subclass, so the two can
 * differ during a transition.
 */
abstract class PhaseTransition(@JvmField val targetPhase: State<Any?>) { abstract fun currentPhase(): Any? }
enum class TransitionPhase { PostExit }
interface PositionedState
class ViewOwner(@JvmField val view: View)
/**
 * Bitwise comparison of packed values, with the same semantics as PositionValue.equal.
 */
object PackedLongs { @JvmStatic fun equal(a: Long, b: Long) = a == b }
object ViewMetrics { @JvmStatic fun fromView(view: View): Any? = libraryCopy() }
/**
 * of throws through libraryCopy(), so no ContextMetrics can be obtained here.
 */
abstract class ContextMetrics { abstract fun convert(value: Long): Long; companion object { @JvmStatic fun of(context: Context): ContextMetrics = libraryCopy() } }
/**
 * Returns its argument unchanged: pack(5L) is 5L.
 */
object UnitValues { @JvmStatic fun pack(value: Long) = value }
class MetricPair(@JvmField val first: Long, @JvmField val second: Long)
class ViewTarget(@JvmField val target: Any?)
class ChildList(@JvmField val items: Any?)
class ItemVector(@JvmField val size: Int)
interface Cancellable { fun cancel() }
/**
 * forceRecompose starts false; job may be null, so cancelling needs a null check.
 */
class TrackedScope(@JvmField val active: State<Any?>, @JvmField val job: Cancellable?) { @JvmField var forceRecompose = false }
/**
 * disposed and entered both start false; subclasses supply prepare.
 */
abstract class ValuesStore { @JvmField var disposed = false; @JvmField var entered = false; abstract fun prepare() }
class ValuesStoreHolder(@JvmField val store: Any?)
class StoreOwner(@JvmField val holder: ValuesStoreHolder)
class BackStackDestination(@JvmField val navigatorName: String?)
class BackStackItem(@JvmField val destination: BackStackDestination)
class ValueBox(@JvmField val value: Any?)
interface ComputedValue { fun compute(): Any? }
interface NodeCoordinates { fun isAttached(): Boolean }
abstract class PopupHost {
    abstract fun getPopupContentSize_bOM6tXw(): Any?
    companion object { @JvmStatic fun coordinatesOf(host: PopupHost): NodeCoordinates? = libraryCopy() }
}
interface FileSupplier : () -> Any?
object Messages { @JvmStatic fun fileError(file: File, suffix: String, prefix: String): Nothing = throw IllegalStateException(prefix + file + suffix) }
/**
 * File.separator is "/" on Android and other Unix-like systems.
 */
class FsPath { companion object { @JvmField val SEPARATOR: String = File.separator } }
object PathFactory {
    /**
     * Both path helpers throw through libraryCopy().
     */
    @JvmStatic fun fromFile(file: File): FsPath = libraryCopy()
    @JvmStatic fun shouldKeep(path: FsPath?): Boolean = libraryCopy()
}
abstract class PositionDispatcher { @JvmField var pending: Any? = null; abstract fun dispatch() }
interface ReadHandle : AutoCloseable { fun size(): Long; fun source(offset: Long): Any? }
interface BaseFileSystem { fun openReadOnly(path: FsPath): ReadHandle }
/**
 * ROOT is a single FsPath. FsPath has no equals override, so ROOT matches only itself.
 */
class ClasspathResources(@JvmField val classLoader: ClassLoader, @JvmField val fileSystem: BaseFileSystem) { companion object { @JvmField val ROOT = FsPath() } }
class RootEntry(@JvmField val fileSystem: Any?, @JvmField val root: FsPath)
/**
 * With ignoreCase true, startsWith("Hello", "he", true) is true; with false it is false.
 */
object TextMatch { @JvmStatic fun startsWith(text: String, prefix: String, ignoreCase: Boolean) = text.startsWith(prefix, ignoreCase) }
class ArchiveFileSystem(@JvmField val zipPath: FsPath, @JvmField val fileSystem: BaseFileSystem, @JvmField val entries: Map<*, *>)
/** Little-endian reads of a zip's records, over an okio source. */
class ByteReader(source: Any?) : AutoCloseable {
    /**
     * okio's buffer() wraps the source in a BufferedSource; close() below closes the buffer and,
     * through it, the wrapped source.
     */
    private val source = (source as Source).buffer()
    /**
     * The lowest-addressed byte is least significant: bytes 01 00 00 00 read as 1. This applies to
     * the short and long reads too.
     */
    fun readIntLe() = source.readIntLe()
    /**
     * The result is a signed Short, so bytes FF FF read as -1; callers wanting an unsigned 16-bit
     * field must mask with 0xFFFF.
     */
    fun readShortLe() = source.readShortLe()
    fun readLongLe() = source.readLongLe()
    /**
     * okio's skip throws EOFException if the source ends before byteCount bytes.
     */
    fun skip(byteCount: Long) = source.skip(byteCount)
    /**
     * byteCount counts bytes, not characters, so multi-byte UTF-8 text takes more than one byte
     * per character; a short source throws EOFException.
     */
    fun readText(byteCount: Int) = source.readUtf8(byteCount.toLong())
    override fun close() = source.close()
}
class IdRange(@JvmField val commentLength: Int, @JvmField val entryCount: Long, @JvmField val directoryOffset: Long)
class ArchiveEntry(@JvmField val path: FsPath, @JvmField val headerOffset: Long)
object Utils {
    /**
     * Lower-case hex with a 0x prefix: 255 gives "0xff", and a negative int prints its
     * two's-complement bits, so -1 gives "0xffffffff".
     */
    @JvmStatic fun hex(value: Int) = "0x" + Integer.toHexString(value)
    /**
     * Both entry helpers throw through libraryCopy().
     */
    @JvmStatic fun readEntry(reader: ByteReader): ArchiveEntry = libraryCopy()
    @JvmStatic fun indexEntries(entries: List<*>): LinkedHashMap<*, *> = libraryCopy()
}
interface SubcompositionHost { fun state(): SubcompositionState }
class SubcompositionState(@JvmField val root: UiNode, @JvmField val childCount: Int, @JvmField val scopes: SlotMap)
/**
 * values and metadata are parallel arrays that callers index together.
 */
class SlotMap(@JvmField val values: Array<Any?>, @JvmField val metadata: LongArray)
class InputTarget(@JvmField val view: View)
class Invalidator(@JvmField val signal: MutableState<Any?>)

// ---- AutofillTextNode (CoreTextFieldSemanticsModifierNode), FinishComposingTextCommand
abstract class DelegatingNode
interface SemanticsModifierNode { fun isAutofillEnabled(): Boolean; fun setSemantics(semantics: SemanticsConfig) }
interface SemanticsConfig { fun set(key: Any?, value: Any?) }
/**
 * Every CharSequence call goes to text, and toString returns text itself, so string comparisons
 * see the plain content.
 */
class AnnotatedText(private val text: String) : CharSequence by text { override fun toString() = text }
/**
 * selection is a packed range in the layout TextRanges.pack produces.
 */
class TextFieldValue(mask: Int, @JvmField val selection: Long, text: String) { @JvmField val text = AnnotatedText(text) }
class LayoutSource(@JvmField val text: AnnotatedText)
interface ClipboardAccess
interface UndoHistory
interface ShapeState
class ImeOptions(@JvmField val keyboardType: Int, @JvmField val imeAction: Int)
/**
 * Receives the old and new values together, so an implementation can compare them before sending
 * updates.
 */
interface InputSession { fun updateState(oldValue: Any?, newValue: TextFieldValue) }
interface ValueCallback : (Any?) -> Any?
interface EditProcessor { fun apply(commands: List<*>): TextFieldValue }
/**
 * inputSession is null when no input session is open, so updates through it need a null check.
 */
class TextFieldState(@JvmField val inputSession: InputSession?, @JvmField val onValueChange: ValueCallback, @JvmField val editProcessor: EditProcessor)
interface EditCommand { fun apply(buffer: TextEditBuffer) }
/**
 * Both edit commands throw through libraryCopy() when applied.
 */
class DeleteAllCommand : EditCommand { override fun apply(buffer: TextEditBuffer) = libraryCopy() }
class CommitTextCommand(newCursorPosition: Int, text: String) : EditCommand { override fun apply(buffer: TextEditBuffer) = libraryCopy() }
/** EditingBuffer: d and e are the composition's start and end. */
class TextEditBuffer { @JvmField var d = -1; @JvmField var e = -1 }
/**
 * start goes to the high 32 bits and end to the low 32. The mask stops a negative end from
 * overwriting start: pack(2, 5) is 8589934597, and pack(0, -1) keeps start at 0.
 */
object TextRanges { @JvmStatic fun pack(start: Int, end: Int) = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL) }
/**
 * Collapsed means the two halves are equal: pack(3, 3) is collapsed, pack(2, 5) is not.
 */
class TextRangeValue(@JvmField val packed: Long) { companion object { @JvmStatic fun isCollapsed(packed: Long) = (packed shr 32).toInt() == packed.toInt() } }
/**
 * Each key is a distinct Any(), so keys match only by identity and no two of them can collide.
 */
object SemanticsKeys {
    @JvmField val EDITABLE_TEXT = Any()
    @JvmField val INPUT_TEXT = Any()
    @JvmField val SELECTION_RANGE = Any()
    @JvmField val EDITABLE_MARKER = Any()
    @JvmField val AUTOFILL_VALUE = Any()
    @JvmField val CONTENT_TYPE = Any()
    @JvmField val DISABLED = Any()
    @JvmField val IS_EDITABLE = Any()
    @JvmField val IME_ACTION = Any()
}
/**
 * Same identity-only rule as SemanticsKeys: each action key is its own Any().
 */
object SemanticsActions {
    @JvmField val GET_TEXT_LAYOUT = Any()
    @JvmField val SET_TEXT = Any()
    @JvmField val INSERT_TEXT = Any()
    @JvmField val SET_SELECTION = Any()
    @JvmField val ON_IME_ACTION = Any()
    @JvmField val ON_CLICK = Any()
    @JvmField val ON_LONG_CLICK = Any()
    @JvmField val COPY_TEXT = Any()
    @JvmField val CUT_TEXT = Any()
    @JvmField val PASTE_TEXT = Any()
}
/**
 * The action is stored under SemanticsActions.ON_CLICK, not under a separate focus key.
 */
object SemanticsHelpers { @JvmStatic fun setFocusAction(semantics: SemanticsConfig, action: Any?) = semantics.set(SemanticsActions.ON_CLICK, action) }
class AutofillValueHolder(@JvmField val value: AutofillValue)
class LabeledAction(@JvmField val label: String?, @JvmField val action: Any?)
class TextNodeAction(node: Any?, kind: Any?)
class TextNodeCommand(node: Any?, kind: Int)
class SelectionHandler(kind: Int, node: Any?)
class ImeActionValue(@JvmField val value: Int)
/**
 * COMPANION is the single ContentType instance.
 */
class ContentType { companion object { @JvmField val COMPANION = ContentType() } }
object ContentTypeValues {
    /**
     * Content-type values are identity sentinels, like the semantics keys.
     */
    @JvmField val EMAIL_ADDRESS = Any()
    @JvmField val PHONE_NUMBER = Any()
    @JvmField val PASSWORD = Any()
}

// ---- FocusRequester's node walk (Modifier.Node, DelegatingNode, FocusTargetNode, MutableVector)
class NodeVector(@JvmField var content: Array<Any?>) {
    @JvmField var size = 0
    fun add(element: Any?) {
        // When full, the array grows to size * 2 + 1, so capacities go 0, 1, 3, 7, 15, and an
        // empty starting array still gains room.
        if (size == content.size) content = content.copyOf(size * 2 + 1)
        content[size++] = element
    }
    fun removeAt(index: Int): Any? {
        // index must be in 0 until size. For [a, b, c] with size 3, removeAt(0) shifts b and c
        // left, nulls slot 2 so the array holds no stale reference, leaves size at 2 and returns
        // a.
        val element = content[index]
        content.copyInto(content, index, index + 1, size)
        content[--size] = null
        return element
    }
}
interface FocusRequesterNode
abstract class ModifierNode {
    /**
     * A node starts as its own node, and child starts null.
     */
    @JvmField var node: ModifierNode = this
    @JvmField var child: ModifierNode? = null
    @JvmField var attached = false
    /**
     * kinds and childKinds start at 0 and are set by whoever attaches the node.
     */
    @JvmField var kinds = 0
    @JvmField var childKinds = 0
}
abstract class FocusTarget : ModifierNode() { abstract fun requestFocus(direction: Int): Boolean }
/**
 * delegate starts null until set.
 */
abstract class NodeDelegator : ModifierNode() { @JvmField var delegate: ModifierNode? = null }
object NodeChildren {
    /**
     * addChildren throws through libraryCopy().
     */
    @JvmStatic fun addChildren(stack: NodeVector, node: ModifierNode): Unit = libraryCopy()
    /**
     * Takes from the end, so the vector works as a LIFO stack. A null or empty stack yields null,
     * and an element that is not a ModifierNode throws ClassCastException.
     */
    @JvmStatic fun pop(stack: NodeVector?): ModifierNode? = if (stack == null || stack.size == 0) null else stack.removeAt(stack.size - 1) as ModifierNode
}
/**
 * Both fail helpers always throw IllegalStateException with the given message.
 */
object RequestChecks { @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message) }
object StateChecks { @JvmStatic fun fail(message: String): Nothing = throw IllegalStateException(message) }

// ---- AnchoredDragHandler (sheet nested scroll), CallbackWrapper (selection handle drawing)
interface ScrollConnection {
    /**
     * Offsets and velocities arrive as packed longs; the return value reports how much was
     * consumed.
     */
    fun onPreScroll(available: Long, source: Int): Long
    fun onPostScroll(source: Int, consumed: Long, available: Long): Long
    fun onPreFling(available: Long, cont: Continuation<*>?): Any?
    fun onPostFling(consumed: Long, available: Long, cont: Continuation<*>?): Any?
}
/** A Velocity as Java handles it: a packed pair of floats. */
class VelocityBox(override val packed: Long) : VelocityValue
/**
 * DrawCanvas, CanvasDrawContext, DrawTransformer, CanvasScope and NodeDrawScope declare only
 * abstract members, so every behaviour comes from their implementations.
 */
interface DrawCanvas { fun l(); fun i() }
abstract class CanvasDrawContext(@JvmField val b: Any?) { abstract fun s(): Long; abstract fun l(): DrawCanvas; abstract fun G(size: Long) }
interface DrawTransformer { fun E(scaleX: Float, scaleY: Float, pivot: Long) }
abstract class CanvasScope(@JvmField val f_2: CanvasDrawContext) { abstract fun Z(): Long; abstract fun e(image: androidx.compose.ui.graphics.ImageBitmap, colorFilter: androidx.compose.ui.graphics.ColorFilter) }
abstract class NodeDrawScope(@JvmField val e: CanvasScope) { abstract fun a() }

// ---- small Java copies
interface CancelHandle
interface Active
interface DisposableResource { fun dispose(); fun cancel() }
/**
 * holder is an AtomicReference, so threads can swap its value without a lock.
 */
class HandleState(@JvmField val resource: DisposableResource, @JvmField val holder: AtomicReference<Any?>)
/**
 * of(8f) gives a RoundedCornerShape with 8.dp on every corner.
 */
object RoundedCorners { @JvmStatic fun of(size: Float) = RoundedCornerShape(size.dp) }
class CornerSizeValue(@JvmField val value: Float)
object EdgeEffectApi31 {
    /**
     * EdgeEffect.getDistance exists from API 31, so older devices get 0f.
     */
    @JvmStatic fun getDistance(effect: EdgeEffect) = if (Build.VERSION.SDK_INT >= 31) effect.distance else 0f
    /**
     * create builds a plain EdgeEffect whatever the API level.
     */
    @JvmStatic fun create(context: Context) = EdgeEffect(context)
}
class GlowEdgeEffect(context: Context) : EdgeEffect(context)
/** MapBuilder's fields: l modCount, e keys, f_2 values; b checks it is mutable. */
abstract class MapBuilderState(@JvmField val e: Array<Any?>) { @JvmField var l = 0; @JvmField var f_2: Array<Any?>? = null; abstract fun b() }
/**
 * width and placementMode are fixed at construction; only placeAt is left to subclasses.
 */
abstract class LayoutBox(@JvmField val width: Int, @JvmField val placementMode: Long) { abstract fun placeAt(position: Long, zIndex: Float, layerBlock: Any?) }
abstract class LayoutHelper {
    abstract fun layoutDirection(): LayoutDirection
    abstract fun availableWidth(): Int
    companion object {
        /**
         * The three companion helpers throw through libraryCopy().
         */
        @JvmStatic fun placeFromStart(helper: LayoutHelper, box: LayoutBox, x: Int, y: Int): Unit = libraryCopy()
        @JvmStatic fun placeFromEnd(helper: LayoutHelper, box: LayoutBox, x: Int, y: Int): Unit = libraryCopy()
        @JvmStatic fun prepare(helper: LayoutHelper, box: LayoutBox): Unit = libraryCopy()
    }
}
/**
 * toOffset throws through libraryCopy().
 */
object OffsetFactory { @JvmStatic fun toOffset(offset: Long, mode: Long): Long = libraryCopy() }
interface PlacementLayer
abstract class PlaceableBox(@JvmField val i: Any?) { abstract fun e0(offset: Long, zIndex: Float, anchor: PlacementLayer?) }
/**
 * prepare throws through libraryCopy().
 */
abstract class PlacementHelper { companion object { @JvmStatic fun prepare(helper: PlacementHelper, scope: PlaceableBox): Unit = libraryCopy() } }
object IntOffsets { @JvmStatic fun plus(offset: Long, mode: Any?): Long = libraryCopy() }
interface Request
abstract class PendingTask { abstract fun offer(request: Request): Boolean; abstract fun take(request: Request): Array<Continuation<*>?> }
/**
 * minStart starts at 0L and is mutable, while end is fixed at construction.
 */
abstract class FetchContext(@JvmField val end: Long) : Request { @JvmField var minStart = 0L; abstract fun fetch(start: Long): Array<Continuation<*>?> }
interface CallbackOwner { fun resume(value: Any?, cont: Continuation<*>?): Any? }
/**
 * Long.hashCode folds the high word into the low word with xor. combine(1, 31, 5L) gives (1 + 5) *
 * 31 = 186, and Int overflow wraps silently.
 */
object HashCodes { @JvmStatic fun combine(a: Int, multiplier: Int, value: Long) = (a + value.hashCode()) * multiplier }
/**
 * n throws through libraryCopy().
 */
abstract class SegmentNode(@JvmField val i: Long, previous: SegmentNode?, pointers: Int) { abstract fun l(): Int; abstract fun m(index: Int, context: CoroutineContext); fun n(): Unit = libraryCopy() }
/**
 * SEGMENT_SIZE is 16, and CANCELLED is an identity sentinel compared with ===.
 */
object SemaphoreConstants { @JvmField val SEGMENT_SIZE = 16; @JvmField val CANCELLED = Any() }
/** okio's AsyncTimeout: a timeout runs onTimeout. */
abstract class TimeoutTask : AsyncTimeout() { abstract fun onTimeout(); override fun timedOut() = onTimeout() }
/**
 * java.util.logging returns the same Logger for the same name, so this and Loggers.LOG are one
 * object.
 */
object SocketLog { @JvmField val LOGGER: Logger = Logger.getLogger("okio.Okio") }
abstract class Buffer { @JvmField var size = 0L; abstract fun read(sink: ByteArray, offset: Int, byteCount: Int): Int; abstract fun readByte(): Byte }
interface ByteUpstream { fun read(byteCount: Long, sink: Buffer): Long }
/**
 * closed starts false and is set by subclasses in close.
 */
abstract class BufferedSourceImpl(@JvmField val buffer: Buffer, @JvmField val upstream: ByteUpstream) { @JvmField var closed = false; abstract fun close() }
interface SegmentBoundaries { fun a(offset: Int): Int; fun b(offset: Int): Int; fun d(offset: Int): Int; fun e(offset: Int): Int }
/**
 * text is lateinit and throws if read before assignment; getRange returns a new two-element array
 * on each call.
 */
abstract class SegmentIterator { lateinit var text: String; abstract fun getRangeAfter(offset: Int): IntArray?; abstract fun getRangeBefore(offset: Int): IntArray?; fun getRange(start: Int, end: Int) = intArrayOf(start, end) }
enum class TextDirection { Ltr, Rtl }
abstract class TextParagraphs(@JvmField val lineCount: Int) { abstract fun getLineForOffset(offset: Int): Int; abstract fun getLineEnd(line: Int, visibleEnd: Boolean): Int }
/**
 * Line starts are abstract here, while line counts and ends come from paragraphs.
 */
abstract class TextLayoutResult(@JvmField val paragraphs: TextParagraphs) { abstract fun getLineStart(line: Int): Int; abstract fun getParagraphDirection(offset: Int): TextDirection }
abstract class SystemBarsController { abstract fun setLightStatusBars(on: Boolean) }
abstract class EmojiHelperInternal { abstract fun J(z: Boolean); abstract fun K(z: Boolean); abstract fun u(filters: Array<InputFilter>): Array<InputFilter> }
class EmojiHelper19(textView: TextView) {
    @JvmField var p = false
    fun J(z: Boolean): Unit = libraryCopy()
    fun K(z: Boolean): Unit = libraryCopy()
    /**
     * All three EmojiHelper19 methods throw through libraryCopy().
     */
    fun u(filters: Array<InputFilter>): Array<InputFilter> = libraryCopy()
}
/** EmojiCompat is not configured in this app. */
object EmojiConfig { @JvmStatic fun isConfigured() = false }
interface MapArea
interface we1
/**
 * Always throws IllegalArgumentException, unlike the IllegalStateException helpers above.
 */
object CollectionErrors { @JvmStatic fun failWith(message: String): Nothing = throw IllegalArgumentException(message) }
abstract class UiDispatcher(@JvmField val g: Choreographer, @JvmField val h: Handler) {
    @JvmField val i = Any()
    @JvmField var k = ArrayList<Any?>()
    @JvmField var l = ArrayList<Any?>()
    @JvmField var n = false
    /**
     * performTrampolineDispatch throws through libraryCopy().
     */
    companion object { @JvmStatic fun performTrampolineDispatch(dispatcher: UiDispatcher): Unit = libraryCopy() }
}

// ---- ColorAnimations (animateColorAsState, the fuel menu's colours): a packed ColorValue animates through Oklab
class ColorConverter(private val toVector: (Any?) -> AnimationVector4D, private val fromVector: (AnimationVector4D) -> Any?) : TwoWayConverter<Any?, AnimationVector4D> {
    override val convertToVector get() = toVector
    override val convertFromVector get() = fromVector
}
/**
 * The argument must be a ColorValue, or the cast throws ClassCastException. Its value goes through
 * color(...) and then Color.VectorConverter for sRGB, which yields the four-component vector that
 * animations interpolate.
 */
object ColorVectors { @JvmField val toVector: (Any?) -> AnimationVector4D = { Color.VectorConverter(ColorSpaces.Srgb).convertToVector(color((it as ColorValue).value)) } }
class ColorFromVector(kind: Int, private val colorSpace: ColorSpace) : (AnimationVector4D) -> Any? {
    /**
     * Turns the vector back into a Color in colorSpace, takes its packed form and wraps it in a
     * ColorBox, so both directions of ColorConverter work with boxed colours.
     */
    override fun invoke(vector: AnimationVector4D): Any? = ColorBox(Color.VectorConverter(colorSpace).convertFromVector(vector).packed())
}

// ---- MapHelpers' library helpers: LazyList (ShowMapContent), layout bounds, text ranges, pooling, lifecycle, navigation
interface MapConfig
interface MapSource
interface MapStateHolder
interface MapAction
interface MapHolder
class PinnedItems(@JvmField val modifier: Any?)
abstract class MapState(
    @JvmField val layoutModifier: Modifier, @JvmField val measureModifier: Modifier, @JvmField val pinnedItems: PinnedItems,
    @JvmField val scrollbarSource: Any?, @JvmField val boundsInfo: Any?, @JvmField val prefetchState: Any?,
)
/**
 * Both bounds start null, so readers must check them before use.
 */
class MinMaxHolder { @JvmField var minLat: IntRef? = null; @JvmField var maxLat: IntRef? = null }
class IntRef(@JvmField var value: Int)
class MarkerObject { companion object { @JvmField val EQUALITY_POLICY = MarkerObject() } }
interface ReflectFactory
/**
 * FACTORY is always null.
 */
class ReflectionHolder { companion object { @JvmField val FACTORY: ReflectFactory? = null } }
class DerivedValue(@JvmField val calculation: Any?, @JvmField val policy: Any?)
class CombineLambda(a: Any?, b: Any?, c: Any?, kind: Int)
class PropertyRef(flags: Int, arity: Int, owner: Class<*>, @JvmField val receiver: Any?, name: String, signature: String)
class ContextRef(@JvmField val state: MapState)
/**
 * The holder is created once, when the companion is loaded, and wraps a state whose value starts
 * null.
 */
class NoInsets { companion object { @JvmField val INSTANCE = StateHolder(mutableStateOf<Any?>(null)) } }
class RouteState(state: MapState, holder: MapHolder?, items: PropertyRef, source: MapSource?, scope: CoroutineScope, density: Density, insets: StateHolder?, alignment: MapStateHolder?)
class ScrollbarState(@JvmField val state: MapState)
object LayoutModifiers {
    /** The station sheet's (StationPopup) ModalBottomSheet properties. */
    @OptIn(ExperimentalMaterial3Api::class) @JvmField val DEFAULTS = ModalBottomSheetDefaults.properties
    /**
     * lazySemantics throws through libraryCopy().
     */
    @JvmStatic fun lazySemantics(m: Modifier, items: PropertyRef, state: ContextRef, orientation: RealOrientation, userScroll: Boolean): Modifier = libraryCopy()
}
/**
 * bind throws through libraryCopy().
 */
object MapSurface { @JvmStatic fun bind(items: PropertyRef, m: Modifier, prefetch: Any?, policy: RouteState, composer: Composer, changed: Int): Unit = libraryCopy() }
/**
 * Captures any number of values, but invoking the block throws.
 */
class UpdateBlock(vararg captured: Any?) : (Any?, Any?) -> Any? { override fun invoke(composer: Any?, changed: Any?): Any? = libraryCopy() }
class OffsetValues { companion object { @JvmField val ZERO = 0 } }
class FloatRect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    /**
     * EMPTY is one shared zero-size rectangle at the origin.
     */
    companion object { @JvmField val EMPTY = FloatRect(0f, 0f, 0f, 0f) }
}
/**
 * Positions and sizes pass through as packed longs; mapToRoot converts a position into the root's
 * coordinates.
 */
abstract class LayoutNode { abstract fun parent(): LayoutNode?; abstract fun measure(node: LayoutNode, clip: Boolean): FloatRect; abstract fun size(): Long; abstract fun mapToRoot(position: Long): Long }
/**
 * next starts null, so root nodes can be chained in a singly linked list.
 */
abstract class RootNode : LayoutNode() { @JvmField var next: RootNode? = null }
class PendingHolder
abstract class OffsetMapping(@JvmField val layout: Layout) { abstract fun offsetEnd(line: Int): Int }
/**
 * charPosition throws through libraryCopy().
 */
class TextCharPositions(mapping: OffsetMapping) { fun charPosition(offset: Int, upstream: Boolean, cache: Boolean, start: Boolean): Float = libraryCopy() }
abstract class BidiRuns(@JvmField val layout: Any?) { abstract fun findRangeStart(offset: Int, upstream: Boolean): Int; abstract fun lineRunStart(index: Int): Int; abstract fun bidiForLine(index: Int): Bidi? }
/**
 * start and end bound a run of text, and rtl marks its direction.
 */
class BidiRun(@JvmField val start: Int, @JvmField val end: Int, @JvmField val rtl: Boolean)
/**
 * Stores first, last and step as given; nothing checks that step is non-zero or that last can be
 * reached.
 */
open class StepRange(@JvmField val first: Int, @JvmField val last: Int, @JvmField val step: Int)
class ForwardRange(first: Int, last: Int, step: Int) : StepRange(first, last, step)
interface RectFilter { fun matches(box: RectF, area: RectF): Any? }
class TextSpanState(@JvmField val text: String, @JvmField val spans: List<*>)
class SpanRange(@JvmField val item: Any?, @JvmField val start: Int, @JvmField val end: Int)
interface ClickableSpanMarker
/**
 * Half-open overlap, or a collapsed range lying inside the other with inclusive ends, since &&
 * binds tighter than ||. (2,5,4,8) is true and (2,5,5,8) is false, while the empty range (5,5)
 * against (2,5) is true.
 */
object SpanUtils { @JvmStatic fun intersects(start: Int, end: Int, otherStart: Int, otherEnd: Int) = maxOf(start, otherStart) < minOf(end, otherEnd) || start == end && otherStart <= start && start <= otherEnd }
object Loggers { @JvmField val LOG: Logger = Logger.getLogger("okio.Okio") }
class RectSource(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)
class RectCopy(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)
/**
 * INSTANCE is CreationExtras.Empty, which supplies no extras.
 */
class ViewModelStoreOwnerDefault { companion object { @JvmField val INSTANCE: CreationExtras = CreationExtras.Empty } }
/** ViewModelProvider(store, factory, extras).get(key, class). */
class ViewModelProviderHelper(private val store: ViewModelStore, private val extras: CreationExtras, private val factory: ViewModelProvider.Factory) {
    /**
     * ViewModelProvider.get returns the ViewModel held in store under key, or creates one through
     * factory with extras; the cast to KClass<ViewModel> is unchecked.
     */
    fun get(modelClass: KClass<*>, key: String): ViewModel = ViewModelProvider.create(store, factory, extras).get(key, modelClass as KClass<ViewModel>)
}
/** addRoute on navigation-compose's builder: [content] is the destination's content in compiled form (scope, entry, composer, changed). */
object NavRoutes {
    /**
     * arguments is cast to List<NamedNavArgument> without checking its elements. The content
     * lambda receives the destination scope, the back-stack entry, the current composer and 0 as
     * its changed flags.
     */
    @JvmStatic fun composable(builder: RealNavGraphBuilder, route: String, arguments: List<*>, content: Function4<Any?, Any?, Any?, Any?, Any?>) =
        builder.composable(route, arguments as List<NamedNavArgument>) { entry -> content(this, entry, currentComposer, 0) }
}
// the navigation internals the copied addRoute writes
interface NavigatorRegistry { fun get(type: KClass<*>): Any? }
interface NavigatorType
class NodeRef(@JvmField val uri: String)
/**
 * addNode appends in call order, and arguments is a LinkedHashMap, so both keep insertion order;
 * routeId starts at 0 and route at null.
 */
abstract class DestinationBuilder { @JvmField var routeId = 0; @JvmField var route: String? = null; @JvmField val nodes = ArrayList<Any?>(); @JvmField val arguments = LinkedHashMap<String, Any?>(); fun addNode(node: NodeRef) { nodes.add(node) } }
class RouteBuilderImpl(navigator: NavigatorType?, content: DestinationContent) : DestinationBuilder()
interface DestinationContent
abstract class ArgumentSpec(@JvmField val name: String, @JvmField val argument: NavArgument)
/**
 * destinations starts empty and is filled by whoever builds the graph.
 */
abstract class NavGraphBuilder(@JvmField val navigators: NavigatorRegistry) { @JvmField val destinations = ArrayList<Any?>() }

// ---- DispatchLambda's library tags: 0 context menu, 2 selection magnifier, default typeface span
interface ItemHost
interface LayoutScope
/**
 * entries starts empty, and emit throws through libraryCopy().
 */
class ItemCollector { @JvmField val entries = ArrayList<Any?>(); fun emit(item: ItemHost?, composer: Composer, changed: Int): Unit = libraryCopy() }
class PackedValue(@JvmField val packed: Long)
interface VectorConverter
/**
 * CONVERTER is null and THRESHOLD is 0L.
 */
class OffsetConverters { companion object { @JvmField val CONVERTER: VectorConverter? = null; @JvmField val THRESHOLD = 0L } }
interface AnimationState
/**
 * state is initialized by libraryCopy(), so constructing an AnimatedValue always throws
 * UnsupportedOperationException.
 */
class AnimatedValue(initial: PackedValue, converter: VectorConverter?, threshold: PackedValue, mask: Int) { @JvmField val state: AnimationState = libraryCopy() }
class CoroutineBlock(state: Any?, value: Any?, cont: Any?, kind: Int)
class OffsetReader(state: AnimationState, kind: Int)
interface FontFamily
class FontWeight { companion object { @JvmField val NORMAL = FontWeight() } }
class FontStyle(@JvmField val value: Int)
class FontSynthesis(@JvmField val value: Int)
class SpanStyle(@JvmField val fontFamily: FontFamily?, @JvmField val fontWeight: FontWeight?, @JvmField val fontStyle: FontStyle?, @JvmField val fontSynthesis: FontSynthesis?)
class AnnotatedTextRenderer(@JvmField val host: Any?)
/**
 * lastResolved starts null and is replaced as typefaces are resolved.
 */
class FontCacheHolder(@JvmField val fontResolver: Any?) { @JvmField var lastResolved: ResolvedTypefaceNode? = null }
interface TypefaceResult
/**
 * style and synthesis are passed as raw ints, not as the FontStyle and FontSynthesis wrappers.
 */
interface FontResolver { fun resolve(family: FontFamily?, weight: FontWeight, style: Int, synthesis: Int): TypefaceResult }
class ImmutableTypefaceResult(@JvmField val typeface: Any?) : TypefaceResult
/**
 * value is always null; the typeface is reached through result.
 */
class ResolvedTypefaceNode(@JvmField val result: TypefaceResult, @JvmField val next: ResolvedTypefaceNode?) { @JvmField val value: Any? = null }
class TypefaceSpanCompat(kind: Int, @JvmField val typeface: Typeface)

// ---- ContentLambda, BoundCallback: restart blocks of library composables (material3) whose bodies are not in the repo
interface zv
/**
 * TextStyle, Icon, ColorProvider, OnClick, LayoutSpec and MapOptions declare no members, so any
 * class can implement them and nothing can be called through them.
 */
interface TextStyle
interface Icon
interface ColorProvider
interface OnClick
interface LayoutSpec
interface MapOptions
