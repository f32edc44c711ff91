/*
 * Runs one of five resumable suspend bodies chosen by switchIndex, all sharing label as the record
 * of where to resume and key and initial as their captured arguments. invoke never runs this
 * instance: it builds a fresh copy with the given continuation, so each call starts at label 0.
 * invokeSuspend is re-entered with the resumed result each time a body's suspending call finishes,
 * and the label set just before that call picks the branch that continues. Bodies 1 and 2 collect
 * any failure into a local so their cleanup runs before it is rethrown, and body 3 parks a load
 * error in key across its second suspension.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.View

/**
 * One-argument suspend lambda; [switchIndex] selects which body runs.
 */
class ActionModeSuspendLambda : SuspendLambdaBase, Invokable1 {
    /**
     * Suspension point to resume at: 0 before the first step, 1 after the first suspending call,
     * and 2 only in body 3. Any other value on resume makes the body report an illegal state and
     * return null.
     */
    @JvmField
    var label: Int = 0

    /**
     * Picks the body in both invoke and invokeSuspend. Values 0 to 3 have their own branch, any
     * other value takes the emit branch, and the second constructor fixes it at 3.
     */
    @JvmField
    val switchIndex: Int

    /**
     * First captured argument, cast to each body's own type. Body 3 starts with it null and stores
     * the load error here so the error survives the suspension at label 2.
     */
    @JvmField
    var key: Any?

    @JvmField
    val initial: Any?

    constructor(key: Any?, initial: Any?, n: AppContinuation?, switchIndex: Int) : super(1, n) {
        this.switchIndex = switchIndex
        this.key = key
        this.initial = initial
    }

    /**
     * Sets up body 3, which takes only the source: the source goes into initial and key is left
     * for the error.
     */
    constructor(p: RetryingSource?, n: AppContinuation?) : super(1, n) {
        switchIndex = 3
        key = null
        initial = p
    }

    /**
     * Treats its argument as the completion continuation and starts a copy carrying the same key
     * and initial, so this instance's label is never advanced. The casts here fail with
     * ClassCastException before any body runs if key or initial has the wrong type.
     */
    override fun invoke(o: Any?): Any? {
        val a = UnitValue.INSTANCE
        val l = initial
        val n = o as AppContinuation?
        return when (switchIndex) {
            0 -> ActionModeSuspendLambda(key as ObservedNode?, l as Invokable3?, n, 0).invokeSuspend(a)
            1 -> ActionModeSuspendLambda(key as ActionModeToolbar?, l as ToolbarRequest?, n, 1).invokeSuspend(a)
            2 -> ActionModeSuspendLambda(key as ActiveItemHolder?, l as PendingItem?, n, 2).invokeSuspend(a)
            3 -> ActionModeSuspendLambda(l as RetryingSource?, n).invokeSuspend(a)
            else -> ActionModeSuspendLambda(key as ValueCollector?, l as MutableRef?, n, 4).invokeSuspend(a)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        var a: Any? = UnitValue.INSTANCE
        val l = initial
        when (switchIndex) {
            0 -> {
                val x = CoroutineState.COROUTINE_SUSPENDED
                val j = label
                if (j != 0) {
                    if (j == 1) {
                        ResultChecks.throwOnFailure(o)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        a = null
                    }
                } else {
                    ResultChecks.throwOnFailure(o)
                    // Body 0 reads the node through a NodeReader and hands each value to a
                    // NodeCollectLambda wrapping initial. Resumption at label 1 only rethrows a
                    // failure and returns Unit.
                    val k = key as ObservedNode
                    val m = NodeReader(k, 2)
                    val r1 = NodeCollectLambda(l as Invokable3?, k, null, 4)
                    label = 1
                    if (ObserveUtil.observe(m, r1, this) === x) {
                        a = x
                    }
                }
                return a
            }
            1 -> {
                val k = key as ActionModeToolbar
                // Body 1 shows an action mode for the toolbar, suspends until the session's
                // completion fires, and then hides the action mode whatever the outcome.
                val e = k.state
                val a1: View = k.view
                val x = CoroutineState.COROUTINE_SUSPENDED
                val j = label
                // Holds a failure from the wait or from the resumed result, so the hide-and-clear
                // steps below run before it is rethrown.
                var error: Throwable? = null
                if (j != 0) {
                    if (j != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultChecks.throwOnFailure(o)
                    } catch (e2: Throwable) {
                        error = e2
                    }
                } else {
                    ResultChecks.throwOnFailure(o)
                    // The session's completion is what this body waits on. The spec pairs the
                    // session with two ToolbarAction instances, indices 0 and 1, and the view.
                    val nb1 = ToolbarSession()
                    val rl1 = l as ToolbarRequest?
                    var mb1 = ToolbarCallbackSpec(nb1, ToolbarAction(k, rl1, 0), ToolbarAction(k, rl1, 1), a1)
                    // An optional transform on the toolbar may replace the spec. A null result
                    // keeps the original.
                    val b = k.callbackTransform
                    if (b != null) {
                        val mb2 = b.invoke(mb1) as ToolbarCallbackSpec?
                        if (mb2 != null) {
                            mb1 = mb2
                        }
                    }
                    val looper = Looper.myLooper()
                    val handler: Handler? = a1.handler
                    // If the view has no handler, handler?.looper is null, so the post path is
                    // taken unless the current thread has no looper either.
                    if (looper !== handler?.looper) {
                        // Not on the view's thread: start the action mode from there
                        var i1 = k.showRunnable
                        // The show runnable is made once and cached on the toolbar, so the cleanup
                        // can remove that same instance with removeCallbacks.
                        if (i1 == null) {
                            i1 = ToolbarRunnable(k, mb1, nb1, 0)
                            k.showRunnable = i1
                        }
                        a1.post(i1)
                    } else {
                        // Type 1 is ActionMode.TYPE_FLOATING. If the platform returns no action
                        // mode, the body returns Unit at once and skips both the wait and the
                        // cleanup.
                        val mode: ActionMode = a1.startActionMode(ActionModeCallbackWrapper(mb1), 1) ?: return a
                        k.actionMode = mode
                    }
                    try {
                        // The label is set before the wait. If await suspends, the cleanup runs
                        // only after resumption at label 1.
                        label = 1
                        val a2 = nb1.completion
                        val o2 = CompletionSignal.await(a2, this)
                        // The inner expression maps any result that did not suspend to Unit, so
                        // this only tests whether await suspended.
                        if ((if (o2 !== x) a else o2) === x) {
                            return x
                        }
                    } catch (e2: Throwable) {
                        error = e2
                    }
                }
                // The wait is over, normally or not: hide the toolbar again
                e.reset()
                val looper = Looper.myLooper()
                val handler: Handler? = a1.handler
                // Hiding follows the same thread rule. Off the view's thread a cached
                // IndexedRunnable is posted, and on it the stored action mode is finished
                // directly.
                if (looper !== handler?.looper) {
                    var j1: Runnable? = k.hideRunnable
                    if (j1 == null) {
                        j1 = IndexedRunnable(4, k)
                        k.hideRunnable = j1
                    }
                    a1.post(j1)
                } else {
                    val h: ActionMode? = k.actionMode
                    if (h != null) {
                        h.finish()
                    }
                }
                // A show runnable still in the view's queue is removed so it cannot run after this
                // cleanup.
                val i1 = k.showRunnable
                if (i1 != null) {
                    a1.removeCallbacks(i1)
                }
                k.actionMode = null
                if (error != null) {
                    throw error
                }
                return a
            }
            2 -> {
                // Body 2 keeps the pending item as current exactly while its completion is
                // awaited, and resets current to null afterwards even when the wait fails.
                val ql1 = l as PendingItem?
                val c = (key as ActiveItemHolder).current
                val x = CoroutineState.COROUTINE_SUSPENDED
                val j = label
                var error: Throwable? = null
                if (j != 0) {
                    if (j != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultChecks.throwOnFailure(o)
                    } catch (e1: Throwable) {
                        error = e1
                    }
                } else {
                    ResultChecks.throwOnFailure(o)
                    try {
                        c.setValue(ql1)
                        label = 1
                        // If initial is null, current has just been set to null and this !! throws
                        // NullPointerException. The catch routes that into the same reset and
                        // rethrow.
                        val b = ql1!!.completion
                        val o2 = CompletionSignal.await(b, this)
                        if ((if (o2 !== x) a else o2) === x) {
                            return x
                        }
                    } catch (e1: Throwable) {
                        error = e1
                    }
                }
                c.setValue(null)
                if (error != null) {
                    throw error
                }
                return a
            }
            3 -> {
                // Body 3 waits on RetryingSource.load at label 1. On failure it waits on the
                // attempt count at label 2, and it always finishes with a pair of the outcome and
                // true.
                val p = l as RetryingSource
                val x = CoroutineState.COROUTINE_SUSPENDED
                val j = label
                var result = o
                var ch: LoadOutcome? = null
                // Becomes true only when the load result was cast to LoadOutcome. While it stays
                // false, the LoadFailure path is taken.
                var loaded = false
                val k: Throwable?
                if (j == 2) {
                    // Resuming at label 2: the error saved in key before suspending comes back,
                    // and the resumed result is the attempt count.
                    k = key as Throwable?
                    ResultChecks.throwOnFailure(result)
                } else {
                    var e: Throwable? = null
                    if (j != 0) {
                        if (j != 1) {
                            Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        try {
                            ResultChecks.throwOnFailure(result)
                        } catch (e1: Throwable) {
                            e = e1
                        }
                    } else {
                        ResultChecks.throwOnFailure(result)
                        try {
                            label = 1
                            result = RetryingSource.load(p, true, this)
                            if (result === x) {
                                return x
                            }
                        } catch (e1: Throwable) {
                            e = e1
                        }
                    }
                    if (e == null) {
                        try {
                            // A load result of another type throws ClassCastException here and is
                            // then handled like a failed load.
                            ch = result as LoadOutcome?
                            loaded = true
                        } catch (e1: Throwable) {
                            e = e1
                        }
                    }
                    if (!loaded) {
                        // Loading failed: report the error with the attempt count
                        val md = p.attempts()
                        key = e
                        label = 2
                        // count() may itself suspend. The error was saved in key and the label set
                        // to 2 first, so resumption enters the branch above.
                        val integer: Any? = md.count()
                        if (integer === x) {
                            return x
                        }
                        result = integer
                    }
                    k = e
                }
                if (!loaded) {
                    // Example: a load that threw IOException, with count() giving 3, yields
                    // LoadFailure(IOException, 3).
                    val intValue = (result as Number).toInt()
                    ch = LoadFailure(k, intValue)
                }
                val b = true
                // The second element is true both for a loaded outcome and for a LoadFailure.
                return ValuePair(ch, b)
            }
            else -> {
                // The default body sends the ref's value to the collector and clears the ref once
                // the emit completes.
                val o2 = l as MutableRef
                val x = CoroutineState.COROUTINE_SUSPENDED
                val j = label
                if (j != 0) {
                    if (j != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(o)
                } else {
                    ResultChecks.throwOnFailure(o)
                    val k = key as ValueCollector
                    val h = Equality.UNSET
                    val e = o2.value
                    // Example: a ref still holding Equality.UNSET emits null rather than the
                    // marker itself.
                    val o3 = if (e === h) null else e
                    label = 1
                    if (k.emit(o3, this) === x) {
                        return x
                    }
                }
                // Reached either after a direct emit or after resuming at label 1. A failed emit
                // rethrows above, so the ref keeps its value in that case.
                o2.value = null
                return a
            }
        }
    }
}
