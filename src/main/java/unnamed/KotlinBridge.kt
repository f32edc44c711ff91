@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER", "FunctionName")

package unnamed

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import java.io.Reader
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

// kotlin-stdlib and kotlinx.coroutines under the names the code uses. Java-side pieces: LambdaImpl,
// ValueSupplier, ValueSink, ComposeLambda, TriFunction, ResultUtils, SuspendHandle.

// ---- Unit
typealias UnitValue = Unit

val Unit.INSTANCE: Unit get() = Unit

// ---- Function types
typealias Action = Function0<Any?>
typealias Callback0 = Function0<Any?>
typealias Callback1 = Function1<Any?, Any?>
typealias Callback2 = Function2<Any?, Any?, Any?>
typealias Callback3 = Function3<Any?, Any?, Any?, Any?>
typealias Invokable1 = Function1<Any?, Any?>
typealias Invokable2 = Function2<Any?, Any?, Any?>
typealias Invokable3 = Function3<Any?, Any?, Any?, Any?>
typealias TaskFunction2 = Function2<Any?, Any?, Any?>
typealias TaskFunction3 = Function3<Any?, Any?, Any?, Any?>
typealias TaskFunction4 = Function4<Any?, Any?, Any?, Any?, Any?>
typealias ValueHandler = Function3<Any?, Any?, Any?, Any?>

fun Function0<*>.run(): Any? = invoke()

// ---- Continuations and suspend lambdas written as state machines
typealias AppContinuation = Continuation<Any?>
typealias TaskContinuation = Continuation<Any?>
typealias SuspendTask = SuspendLambdaBase

/**
 * Kotlin's SuspendLambda for Kotlin subclasses (the real one is internal): create(completion, value) gives a
 * fresh copy, invokeSuspend(result) runs the state machine; a suspended callee resumes this continuation.
 */
abstract class SuspendLambdaBase(private val arityValue: Int, private val completion: Continuation<Any?>?) :
    Continuation<Any?>, FunctionBase<Any?> {
    override val arity: Int get() = arityValue

    override val context: CoroutineContext get() = completion?.context ?: EmptyCoroutineContext

    open fun create(completion: Continuation<Any?>?, value: Any?): Continuation<Any?> =
        throw UnsupportedOperationException("create(Any?;Continuation) has not been overridden")

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val r = invokeSuspend(result.value)
            if (r === COROUTINE_SUSPENDED) return
            Result.success(r)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion!!.resumeWith(outcome)
    }
}

/** A suspend call made by a state machine: its result, or COROUTINE_SUSPENDED (cont is resumed later). */
fun callSuspend(cont: Continuation<*>?, block: suspend () -> Any?): Any? =
    block.startCoroutineUninterceptedOrReturn(cont as Continuation<Any?>)

/** A state machine called from suspend code. */
suspend fun awaitMachine(start: (Continuation<Any?>) -> Any?): Any? = suspendCoroutineUninterceptedOrReturn { start(it) }

// ---- Result
typealias ResultBox = Result<Any?>
typealias ResultChecks = ResultUtils

/** The unboxed value: the value, or its Failure. */
val Result<Any?>.value: Any? get() = fold({ it }, { ResultUtils.createFailure(it) })

fun Result.Companion.exceptionOrNull(result: Any?): Throwable? = ResultUtils.exceptionOrNull(result)

object Failures {
    @JvmStatic
    fun illegalState(message: String): Nothing = throw IllegalStateException(message)
}

object Preconditions {
    @JvmStatic
    fun throwIfFailed(result: Any?) = ResultUtils.throwOnFailure(result)

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun throwIllegalState(message: String): Nothing = throw IllegalStateException(message)
}

object SuspendMarker {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

typealias CoroutineState = SuspendMarker

// ---- Scopes, dispatchers, jobs
typealias TaskScope = CoroutineScope
typealias TaskContext = CoroutineContext
typealias StartMode = CoroutineStart

fun CoroutineScope.context(): CoroutineContext = coroutineContext

object IoDispatcher {
    @JvmField
    val INSTANCE: CoroutineDispatcher = Dispatchers.IO
}

object DispatcherPool {
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
}

object DispatcherRegistry {
    @JvmField
    val DEFAULT: CoroutineDispatcher = Dispatchers.Default
}

object EmptyContext {
    @JvmField
    val INSTANCE: CoroutineContext = EmptyCoroutineContext
}

private fun Any?.asScopeBlock() = this as suspend CoroutineScope.() -> Any?

object Timing {
    @JvmStatic
    fun delay(millis: Long, cont: Continuation<*>?): Any? = callSuspend(cont) { kotlinx.coroutines.delay(millis) }
}

object CoroutineCalls {
    @JvmStatic
    fun coroutineScope(block: Any?, cont: Continuation<*>?): Any? = CoroutineUtils.coroutineScope(block, cont)

    @JvmStatic
    fun withContext(context: CoroutineContext?, block: Any?, cont: Continuation<*>?): Any? =
        CoroutineUtils.withContext(context, block, cont)
}

object CoroutineUtils {
    @JvmStatic
    fun coroutineScope(block: Any?, cont: Continuation<*>?): Any? = callSuspend(cont) { coroutineScope(block.asScopeBlock()) }

    @JvmStatic
    fun withContext(context: CoroutineContext?, block: Any?, cont: Continuation<*>?): Any? =
        callSuspend(cont) { withContext(context ?: EmptyCoroutineContext, block.asScopeBlock()) }

    /** launch$default: a null context or start is the default. */
    @JvmStatic
    fun launch(scope: CoroutineScope?, context: CoroutineContext?, start: CoroutineStart?, block: Any?, mask: Int): Job =
        scope!!.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block as suspend CoroutineScope.() -> Unit)

    @JvmStatic
    fun cancel(scope: CoroutineScope?, cause: Throwable?) =
        scope!!.cancel(cause as? kotlinx.coroutines.CancellationException ?: kotlinx.coroutines.CancellationException(null, cause))

    @JvmStatic
    fun completableDeferred(): CompletableDeferred<Any?> = CompletableDeferred()

    /** The continuation wrapped by its context's dispatcher, so a resume runs there. */
    @JvmStatic
    fun intercepted(cont: Continuation<Any?>): Continuation<Any?> =
        cont.context[ContinuationInterceptor]?.interceptContinuation(cont) ?: cont
}

fun Deferred<*>.await(cont: Continuation<*>?): Any? = callSuspend(cont) { await() }

object FlowUtils {
    @JvmStatic
    fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    /** emitAll(channel): each element to the collector; consume cancels the channel at the end. */
    @JvmStatic
    fun emitAll(collector: ValueCollector?, channel: ReceiveChannel<*>, consume: Boolean, cont: Continuation<*>?): Any? =
        callSuspend(cont) {
            try {
                for (e in channel) awaitMachine { collector!!.emit(e, it) }
            } finally {
                if (consume) channel.cancel()
            }
        }
}

// ---- Flows and channels
/** FlowCollector.emit written as a state machine. */
interface ValueCollector {
    fun emit(e: Any?, n: Continuation<Any?>?): Any?
}

typealias DataFlow = Flow<Any?>

/** The flow map{} builds: each value through transform (a suspend (T) -> R). */
fun MappedFlow(flow: Flow<*>, transform: Any?, kind: Int): Flow<Any?> = flow.map(transform as suspend (Any?) -> Any?)

fun Flow<*>.collect(collector: ValueCollector?, cont: Continuation<*>?): Any? =
    callSuspend(cont) { collect { awaitMachine { c -> collector!!.emit(it, c) } } }

/** StateFlowImpl.updateState(expected, new) with no expected value: sets the value. */
fun <T> MutableStateFlow<T>.updateState(expected: Any?, value: T): Boolean {
    this.value = value
    return true
}

typealias EventChannel = Channel<Any?>
typealias ReceivingChannel = ReceiveChannel<Any?>
typealias ValueChannel = ReceiveChannel<Any?>
typealias SendScope = ProducerScope<Any?>
typealias ClosedChannelError = ClosedSendChannelException
typealias ChannelIterator = kotlinx.coroutines.channels.ChannelIterator<Any?>

fun ChannelIterator(channel: ReceiveChannel<Any?>): ChannelIterator = channel.iterator()

fun kotlinx.coroutines.channels.ChannelIterator<*>.hasNext(cont: Continuation<*>?): Any? = callSuspend(cont) { hasNext() }

fun PermitPool(permits: Int): Semaphore = Semaphore(permits)

// ---- Pairs, refs, collections, text
typealias PairValue = Pair<Any?, Any?>

/** A pair whose fields the Java callers read directly (kotlin.Pair keeps them private). */
open class ValuePair(@JvmField val first: Any?, @JvmField val second: Any?) {
    operator fun component1() = first
    operator fun component2() = second
}

class FuelPrice(first: Any?, second: Any?) : ValuePair(first, second)
typealias MutableRef = Ref.ObjectRef<Any?>

var <T> Ref.ObjectRef<T>.value: T
    get() = element
    set(v) {
        element = v
    }

object EmptyCollections {
    @JvmField
    val LIST: List<Nothing> = emptyList()
}

object Equality {
    /** The "no value yet" mark of distinctUntilChanged. */
    @JvmField
    val UNSET: Any = Any()

    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean = a == b

    /** ContentLambda's library composables (their bodies are not in the repo). */
    @JvmStatic
    fun d(icon: Any?, m: Any?, colors: Any?, onClick: Any?, label: String?, content: Any?, composer: Any?, changed: Int): Unit = libraryCopy()

    @JvmStatic
    fun g(style: Any?, onValue: Any?, m: Any?, colors: Any?, onClick: Any?, content: Any?, composer: Any?, changed: Int): Unit = libraryCopy()
}

object SequenceUtil {
    @JvmStatic
    fun <T> asSequence(iterator: Iterator<T>): Sequence<T> = iterator.asSequence()

    @JvmStatic
    fun <T> toList(sequence: Sequence<T>): List<T> = sequence.toList()
}

object FileIo {
    @JvmStatic
    fun writeText(file: File, text: String) = file.writeText(text)
}

object ReadingHelpers {
    @JvmStatic
    fun readText(reader: Reader): String = reader.readText()
}

object TextStreams {
    @JvmStatic
    fun readText(reader: Reader): String = reader.readText()

    @JvmStatic
    fun createValueFlow(value: Any?) = StateFactory.mutableStateOf(value)

    @JvmStatic
    fun rememberValueFlow(value: Any?, composer: androidx.compose.runtime.Composer) = StateFactory.rememberUpdatedState(value, composer)

    @JvmStatic
    fun stateOf(calculation: Function0<*>) = StateFactory.derivedStateOf(calculation)
}

/** kotlin.io.CloseableKt.closeFinally. */
object Closeables {
    @JvmStatic
    fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
        when {
            closeable == null -> {}
            cause == null -> closeable.close()
            else -> try {
                closeable.close()
            } catch (e: Throwable) {
                cause.addSuppressed(e)
            }
        }
    }
}

object StringHelpers {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}

object ListHelpers {
    @JvmStatic
    fun <T> last(list: List<T>): T = list.last()

    @JvmStatic
    fun <T> asIterable(iterable: Iterable<T>): Iterable<T> = iterable.asIterable()
}

/** kotlin.text.Regex; regex is its java.util.regex.Pattern. */
class BrandPattern @JvmOverloads constructor(pattern: String, option: RegexOption? = null) {
    @JvmField
    val regex: Pattern = (if (option == null) Regex(pattern) else Regex(pattern, option)).toPattern()
}

object EmptyList : List<Nothing> by emptyList() {
    override fun equals(other: Any?): Boolean = other is List<*> && other.isEmpty()

    override fun hashCode(): Int = 1

    override fun toString(): String = "[]"
}

val EmptyList.INSTANCE: EmptyList get() = this

object EmptyMap : Map<Any?, Nothing> by emptyMap() {
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()

    override fun hashCode(): Int = 0

    override fun toString(): String = "{}"
}

fun ArrayCollection(values: Array<out Any?>, isVarargs: Boolean): Collection<Any?> = values.asList()

fun IntSpan(start: Int, endInclusive: Int, step: Int): IntProgression =
    if (step == 1) IntRange(start, endInclusive) else IntProgression.fromClosedRange(start, endInclusive, step)

object CollectionsKit {
    @JvmStatic
    fun <T> sortedWith(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> = iterable.sortedWith(comparator)

    @JvmStatic
    fun <T> firstOrNull(list: List<T>): T? = list.firstOrNull()
}

object RangesKit {
    @JvmStatic
    fun coerceIn(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}

object StringsKit {
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String): String = text.replace(oldValue, newValue)
}

/** indexOf$default / lastIndexOf$default: mask bit 2 means startIndex default, bit 4 ignoreCase default. */
object TextSearch {
    @JvmStatic
    fun indexOf(text: CharSequence, string: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(string, if (mask and 2 != 0) 0 else startIndex, mask and 4 == 0 && ignoreCase)

    @JvmStatic
    fun lastIndexOf(text: CharSequence, char: Char, startIndex: Int, mask: Int): Int =
        text.lastIndexOf(char, if (mask and 2 != 0) text.length - 1 else startIndex)
}

object Errors {
    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun noSuchElement(): Nothing = throw NoSuchElementException()

    @JvmStatic
    fun nothingValue(): Nothing = throw Class.forName("kotlin.KotlinNothingValueException").getConstructor().newInstance() as Throwable

    @JvmStatic
    fun report(message: String): Nothing = throw IllegalStateException(message)
}

object RangeErrors {
    /** AbstractList's range check message, e.g. "toIndex (5) is greater than size (3)." */
    @JvmStatic
    fun outOfRange(index: Int, size: Int, middle: String, prefix: String): Nothing =
        throw IndexOutOfBoundsException("$prefix$index$middle$size).")
}

fun SharedUtils.addSuppressed(error: Throwable, suppressed: Throwable) = error.addSuppressed(suppressed)

fun SharedUtils.areEqual(a: Any?, b: Any?): Boolean = a == b

fun SharedUtils.checkArgument(value: Boolean) = require(value)

object PlatformVersion {
    @JvmField
    val sdkVersion: Int? = android.os.Build.VERSION.SDK_INT
}

object SuppressedAccess {
    @JvmField
    val getSuppressedMethod: java.lang.reflect.Method? = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
}

/** kotlin.collections.builders.MapBuilder (internal): the members build uses. */
class HashMapBuilder : LinkedHashMap<Any?, Any?>() {
    @JvmField
    var isReadOnly = false

    val entryCount: Int get() = size

    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    companion object {
        @JvmField
        val EMPTY = HashMapBuilder().also { it.isReadOnly = true }
    }
}

// kotlinx.coroutines internals copied by UiHelpers
/** internal.Symbol. */
class NamedSymbol(flags: Int, @JvmField val symbol: String) {
    override fun toString() = "<$symbol>"
}

/** Job's Empty state. */
class EmptyState(@JvmField val isActive: Boolean) {
    override fun toString() = "Empty{${if (isActive) "Active" else "New"}}"
}

/** IncompleteStateBox. */
class WrappedValue(@JvmField val inner: Any?)

/** SharingConfig (shareIn/stateIn). */
class BufferedFlow(
    @JvmField val extraBufferCapacity: Int, @JvmField val onBufferOverflow: BufferOverflow,
    @JvmField val context: CoroutineContext, @JvmField val upstream: Any?,
)

typealias OverflowPolicy = BufferOverflow

object ChannelDefaults {
    /** Channel.CHANNEL_DEFAULT_CAPACITY. */
    @JvmField
    val BUFFERED_SIZE: Int = System.getProperty(Channel.DEFAULT_BUFFER_PROPERTY_NAME)?.toIntOrNull() ?: 64
}

object ContextUtils {
    @OptIn(ExperimentalCoroutinesApi::class)
    @JvmStatic
    fun newContext(scope: CoroutineScope?, context: CoroutineContext): CoroutineContext = scope!!.newCoroutineContext(context)

    @JvmStatic
    fun areEqual(a: Any?, b: Any?): Boolean = a == b
}

/** ChannelResult.Failed (internal; a copied DataStore check only). */
open class FailedResult {
    open val cause: Throwable? get() = null
}

/** ChannelResult.Closed. */
class ClosedResult(override val cause: Throwable?) : FailedResult()

object Streams {
    @JvmStatic
    fun snapshotOf(block: Any?): Flow<Any?> = snapshotFlow { (block as () -> Any?)() }
}

object StringUtils {
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    @JvmStatic
    fun containsText(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)
}

object Lists {
    @JvmStatic
    fun <T> plus(list: Collection<T>, elements: Iterable<T>): List<T> = list.plus(elements)

    @JvmStatic
    fun <T> toList(iterable: Iterable<T>): List<T> = iterable.toList()

    @JvmStatic
    fun <T> sortedWith(iterable: Iterable<T>, comparator: Comparator<in T>): List<T> = iterable.sortedWith(comparator)
}

object CollectionUtils {
    @JvmStatic
    fun collectionSizeOrDefault(iterable: Iterable<*>): Int = if (iterable is Collection<*>) iterable.size else 10
}

object TextCharsets {
    @JvmField
    val DEFAULT: java.nio.charset.Charset = Charsets.UTF_8
}

object ArrayChecks {
    @JvmStatic
    fun require(message: String): Nothing = throw IllegalArgumentException(message)
}

object ClassRefs {
    @JvmStatic
    fun <T : Any> kotlinClass(type: Class<T>): kotlin.reflect.KClass<T> = type.kotlin
}

/** ArraysKt.copyInto, in the argument orders the copies call it with. */
object ArrayOps {
    @JvmStatic
    fun copyIntRange(destinationOffset: Int, startIndex: Int, endIndex: Int, source: IntArray, destination: IntArray): IntArray =
        source.copyInto(destination, destinationOffset, startIndex, endIndex)

    @JvmStatic
    fun copyObjectRange(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int): Array<Any?> =
        source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

/** String.replace under the Java screens' names. */
object StringEdits {
    @JvmStatic
    fun replace(text: String, oldValue: String, newValue: String) = text.replace(oldValue, newValue)
}

/** split's ranges for FaqContent's inlined copy, which takes this path only for an empty delimiter. */
class DelimiterSearch(kind: Int, @JvmField val delimiters: List<*>)

class DelimitedRangesSequence(private val input: CharSequence, private val next: DelimiterSearch, start: Int) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> {
        var from = 0
        return input.split(*next.delimiters.map { it.toString() }.toTypedArray()).map { part ->
            IntRange(from, from + part.length - 1).also { from += part.length }
        }.iterator()
    }
}

class SequenceIterable(private val sequence: Sequence<IntRange>) : Iterable<IntRange> {
    override fun iterator() = DelimitedRangesIterator(sequence.iterator())
}

class DelimitedRangesIterator(private val source: Iterator<IntRange>) : Iterator<IntRange> by source
