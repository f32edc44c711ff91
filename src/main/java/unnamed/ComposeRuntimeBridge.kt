/*
 * Lets code that holds composers, lambdas and states as plain objects reach the Compose runtime:
 * extension and static functions forward to Composer, Updater, remember and the effect APIs,
 * casting untyped arguments to their real function types. Calls that are composable themselves go
 * through Composer.call, which invokes the composable lambda with the caller's composer, so its
 * remembered slots land in the caller's composition at that point. Several objects are other names
 * for the same call and end in NodeUpdates, ComposeRuntime or ComposableLambdas.rememberLambda. In
 * the default masks, a set bit means the argument was not passed and the library default is used.
 */
@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.materialize
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * These are aliases only; note that ValueFlow<T> is a MutableState, not a flow.
 */
typealias AppComposer = Composer
typealias MutableValueState = MutableState<Any?>
typealias ValueState = State<Any?>
typealias ReadableState = State<Any?>
typealias ValueFlow<T> = MutableState<T>
typealias StateMap = SnapshotStateMap<Any?, Any?>

/** Runs the composable [content] in the caller's composition and returns its result. */
private fun <T> Composer.call(content: @Composable () -> Any?): T = (content as (Composer, Int) -> Any?)(this, 0) as T

/**
 * The cast is unchecked, so the body must have the (scope, continuation) shape that launch and
 * LaunchedEffect call it with.
 */
private fun Any.task() = this as suspend CoroutineScope.() -> Unit

/**
 * Closes either a node or a replace group, so the flag must match what the caller opened with
 * startNode or startReplaceGroup.
 */
fun Composer.end(node: Boolean) = if (node) endNode() else endReplaceGroup()
/**
 * Only swaps the arguments, because Composer.shouldExecute takes parametersChanged first.
 */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean) = shouldExecute(parametersChanged, flags)
fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.getDefaultsInvalid() = defaultsInvalid
/**
 * Each of these picks the primitive overload of changed, so the value is compared without boxing.
 */
fun Composer.changedBoolean(value: Boolean) = changed(value)
fun Composer.changedInt(value: Int) = changed(value)
fun Composer.changedLong(value: Long) = changed(value)
fun Composer.changedFloat(value: Float) = changed(value)
/**
 * A plain getter for callers that can't use the by-delegate syntax on a State.
 */
fun <T> State<T>.getValue() = value

/**
 * Write-only: setting it registers the block as the scope's restart lambda through updateScope,
 * and reading it throws.
 */
var ScopeUpdateScope.updateBlock: Function2<*, *, *>
    get() = throw UnsupportedOperationException()
    set(block) = updateScope(block as (Composer, Int) -> Unit)

/**
 * rememberedValue returns this marker for an empty slot; callers compare against it to know they
 * must compute and store a value, as ColorAnimations does.
 */
object ComposerConstants { @JvmField val EMPTY: Any = Composer.Empty }
object UiNodes

/** Updater.set / reconcile of a node, with the setters of [NodeSetters]. */
object NodeUpdates {
    /**
     * Updater.set runs the setter on the current node when the node is first inserted or the value
     * differs from the stored one.
     */
    @JvmStatic fun set(setter: Function2<*, *, *>, composer: Composer, value: Any?) = Updater<Any?>(composer).set(value, setter as Any?.(Any?) -> Unit)
    @JvmStatic fun setKeyHash(composer: Composer, hash: Int, setter: Function2<*, *, *>) = set(setter, composer, hash)
    /**
     * reconcile runs the block on every recomposition, whether or not anything changed.
     */
    @JvmStatic fun applyDeferred(composer: Composer, block: Function1<*, *>) = Updater<Any?>(composer).reconcile(block as Any?.() -> Unit)
    @JvmStatic fun runCheck(composer: Composer, block: Function1<*, *>) = applyDeferred(composer, block)
}

/**
 * Another name for NodeUpdates: runAttach is reconcile, so its block also runs on every pass.
 */
object NodeUpdater {
    @JvmStatic fun set(setter: Function2<*, *, *>, composer: Composer, value: Any?) = NodeUpdates.set(setter, composer, value)
    @JvmStatic fun setKeyHash(composer: Composer, hash: Int, setter: Function2<*, *, *>) = NodeUpdates.set(setter, composer, hash)
    @JvmStatic fun runAttach(composer: Composer, block: Function1<*, *>) = NodeUpdates.applyDeferred(composer, block)
}

object ComposeHelpers {
    /** BoundCallback's library composable (a material3 dialog); its body is not in the repo. */
    @JvmStatic fun content(onDismiss: Any?, spec: Any?, m: Any?, first: Any?, second: Any?, shape: Any?, c1: Long, c2: Long, c3: Long, c4: Long, options: Any?, composer: Any?, changed: Int, changed1: Int): Unit = libraryCopy()
    /**
     * Both changes are queued in this order, so the block is applied after the key hash has been
     * set on the node.
     */
    @JvmStatic fun updateKeyHash(hash: Int, composer: Composer, setter: Function2<*, *, *>, composer2: Composer, block: Function1<*, *>) {
        NodeUpdates.setKeyHash(composer, hash, setter)
        NodeUpdates.applyDeferred(composer2, block)
    }
    /**
     * Builds prefix, value, suffix in that order: buildMessage(3, "a", "b") holds a3b. Callers get
     * the StringBuilder and must convert it themselves.
     */
    @JvmStatic fun buildMessage(value: Int, prefix: String, suffix: String) = StringBuilder(prefix).append(value).append(suffix)
}

object UpdateHelpers {
    @JvmStatic fun setKeyHashAndCheck(hash: Int, composer: Composer, setter: Function2<*, *, *>, composer2: Composer, block: Function1<*, *>) =
        ComposeHelpers.updateKeyHash(hash, composer, setter, composer2, block)
}

object ComposeRuntime {
    /**
     * materialize resolves composed modifiers against the composition locals at the call site, so
     * it must run during composition with that composer.
     */
    @JvmStatic fun materializeModifier(composer: Composer, modifier: Modifier) = composer.materialize(modifier)
    /**
     * Remembered in the caller's slot, so repeated calls at one position return one launcher,
     * whose contract and onResult are updated on each call.
     */
    @JvmStatic fun rememberLauncher(contract: ActivityResultContract<*, *>, onResult: Function1<*, *>, composer: Composer): ManagedActivityResultLauncher<Any?, Any?> =
        composer.call { rememberLauncherForActivityResult(contract as ActivityResultContract<Any?, Any?>, onResult as (Any?) -> Unit) }
}

object ModifierMaterializer {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier) = composer.materialize(modifier)
}

object Materializer { @JvmStatic fun materialize(composer: Composer, modifier: Modifier) = composer.materialize(modifier) }

/** rememberComposableLambda(key, tracked = true, block). */
fun ComposableLambdas.rememberLambda(key: Int, block: Any, composer: Composer): ComposableLambda =
    composer.call { rememberComposableLambda(key, true, block) }

/**
 * Two more names for rememberLambda; the key identifies the lambda's group, so it must stay the
 * same for a given call site.
 */
object ThemeHelpers { @JvmStatic fun composable(key: Int, block: Any, composer: Composer) = ComposableLambdas.rememberLambda(key, block, composer) }
object Lambdas { @JvmStatic fun rememberLambda(key: Int, block: Any, composer: Composer) = ComposableLambdas.rememberLambda(key, block, composer) }

object StateFactory {
    /**
     * Not remembered: each call makes a new state, so the caller must keep it in a slot itself.
     * derivedStateOf below behaves the same way, while rememberUpdatedState returns one remembered
     * State and sets its value to the latest argument on each pass.
     */
    @JvmStatic fun mutableStateOf(value: Any?) = androidx.compose.runtime.mutableStateOf(value)
    @JvmStatic fun rememberUpdatedState(value: Any?, composer: Composer): State<Any?> = composer.call { androidx.compose.runtime.rememberUpdatedState(value) }
    @JvmStatic fun derivedStateOf(calculation: Function0<*>) = androidx.compose.runtime.derivedStateOf(calculation)
    /** Bit 2 of [defaults]: [context] not passed. */
    @JvmStatic fun collectAsState(flow: Flow<*>, initial: Any?, context: CoroutineContext?, composer: Composer, changed: Int, defaults: Int): State<Any?> =
        composer.call { (flow as Flow<Any?>).collectAsState(initial, if ((defaults and 2) != 0) EmptyCoroutineContext else context!!) }
}

/**
 * Delegation gives a snapshot Int or Long state a class name; reads and writes go straight to the
 * delegate.
 */
class IntStateHolder(value: Int) : MutableIntState by mutableIntStateOf(value)
class LongStateHolder(value: Long) : MutableLongState by mutableLongStateOf(value)

/** LaunchedEffect's remembered runner: launches [task] in [parentContext] once remembered, cancels it when forgotten. */
class EffectRunner(parentContext: CoroutineContext, private val task: Function2<*, *, *>) : RememberObserver {
    /**
     * CoroutineScope adds a Job when parentContext has none, and each run is its own launched job,
     * so restarting one task leaves the scope usable.
     */
    private val scope = CoroutineScope(parentContext)
    private var job: Job? = null
    override fun onRemembered() {
        // Any earlier job is cancelled first, so a runner that is remembered again never runs two
        // copies of its task.
        job?.cancel()
        job = scope.launch(block = task.task())
    }
    override fun onForgotten() {
        job?.cancel()
        job = null
    }
    /**
     * Abandoned means remembered in a composition that was never applied; the job is cleared the
     * same way as when forgotten.
     */
    override fun onAbandoned() = onForgotten()
}

/** The composable effects; each [block] is a suspend CoroutineScope.() -> Unit, each effect a DisposableEffectScope function. */
object Effects {
    /**
     * LaunchedEffect restarts the block whenever a key changes and cancels it when the call leaves
     * the composition.
     */
    @JvmStatic fun launchedEffect(block: Any, composer: Composer, key: Any?) = composer.call<Unit> { LaunchedEffect(key, block.task()) }
    @JvmStatic fun launchedEffect2(key1: Any?, key2: Any?, block: Any, composer: Composer) = composer.call<Unit> { LaunchedEffect(key1, key2, block.task()) }
    /**
     * The array is spread, so its elements are the keys: a new array holding equal elements does
     * not restart the effect.
     */
    @JvmStatic fun launchedEffectKeys(keys: Array<Any?>, block: Any, composer: Composer) = composer.call<Unit> { LaunchedEffect(*keys, block = block.task()) }
    /**
     * The effect must end with onDispose; it runs again when key changes, after the previous
     * dispose.
     */
    @JvmStatic fun disposableEffect(key: Any?, effect: Any, composer: Composer) =
        composer.call<Unit> { DisposableEffect(key, effect as DisposableEffectScope.() -> DisposableEffectResult) }
    /**
     * Not remembered: a new Animatable on every call.
     */
    @JvmStatic fun animatable(value: Float) = Animatable(value)
    @JvmField val rectangleShape: Shape = RectangleShape
    /** Material3 TextButton; [defaults] bits 2, 4, 8, 16 and 128 mean modifier, enabled, shape, colors and padding not passed. */
    @JvmStatic fun textButton(onClick: Function0<*>, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?, padding: PaddingValues?,
                              content: Any, composer: Composer, changed: Int, defaults: Int) = composer.call<Unit> {
        // A set default bit selects the material3 default for that argument: with defaults 158 (2,
        // 4, 8, 16 and 128) every passed value is ignored and the button is enabled. content may
        // be a ComposableLambda, called with the row scope and composer, or a plain RowScope
        // composable.
        TextButton(
            onClick as () -> Unit, if ((defaults and 2) != 0) Modifier else modifier!!, (defaults and 4) != 0 || enabled,
            if ((defaults and 8) != 0) ButtonDefaults.textShape else shape!!, if ((defaults and 16) != 0) ButtonDefaults.textButtonColors() else colors!!,
            contentPadding = if ((defaults and 128) != 0) ButtonDefaults.TextButtonContentPadding else padding!!,
            content = { if (content is ComposableLambda) content(this, currentComposer, 0) else (content as @Composable RowScope.() -> Unit)() }
        )
    }
}
