/*
 * Wraps a downstream ValueCollector in one of two emit behaviours chosen by mode, sharing a
 * MutableRef with whoever builds it. In mode 0 the ref holds the last value passed on, with
 * Equality.UNSET meaning no previous value, and a value equal to it is dropped. In mode 1 every
 * value is passed on, and an exception from downstream is written into the ref before being
 * rethrown. Each emit keeps its resumption state in its own continuation object.
 */
package unnamed

/**
 * Collector wrapper; [mode] 0 drops values equal to the previous one,
 * mode 1 stores an exception thrown downstream in [ref] before rethrowing it.
 */
class DistinctCollector : ValueCollector {
    @JvmField
    val mode: Int

    @JvmField
    val downstream: ValueCollector

    @JvmField
    val ref: MutableRef

    constructor(flow: DistinctFlow?, ref: MutableRef, downstream: ValueCollector) {
        mode = 0
        this.ref = ref
        this.downstream = downstream
    }

    constructor(downstream: ValueCollector, ref: MutableRef) {
        mode = 1
        this.downstream = downstream
        this.ref = ref
    }

    override fun emit(e: Any?, n: AppContinuation?): Any? {
        var o = this
        var a: Any? = UnitValue.INSTANCE
        val downstream = this.downstream
        when (mode) {
            0 -> {
                // Reuse the continuation when it is resuming this call
                val n1: DistinctEmitContinuation
                // The sign bit of label marks a continuation that is being resumed. It is cleared
                // before the label is read, so only 0 or 1 is seen below.
                if (n is DistinctEmitContinuation && (n.label and Int.MIN_VALUE) != 0) {
                    n.label -= Int.MIN_VALUE
                    n1 = n
                } else {
                    n1 = DistinctEmitContinuation(this, n)
                }
                val h = n1.result
                val x = CoroutineState.COROUTINE_SUSPENDED
                val j = n1.label
                if (j != 0) {
                    if (j == 1) {
                        ResultChecks.throwOnFailure(h)
                    } else {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        a = null
                    }
                } else {
                    ResultChecks.throwOnFailure(h)
                    val g = this.ref
                    val e2 = g.value
                    // Example: with the ref holding 5, emitting an equal 5 returns Unit without
                    // calling downstream, while emitting 6 stores 6 and forwards it.
                    if (e2 === Equality.UNSET || !Equality.areEqual(e2, e)) {
                        // The ref is updated before the downstream call, so the value counts as
                        // seen even if downstream then suspends or throws.
                        g.value = e
                        n1.label = 1
                        if (downstream.emit(e, n1) === x) {
                            a = x
                        }
                    }
                }
                return a
            }
            else -> {
                val zg: CatchingEmitContinuation
                // Same resume test as mode 0, applied to a CatchingEmitContinuation.
                if (n is CatchingEmitContinuation && (n.label and Int.MIN_VALUE) != 0) {
                    n.label -= Int.MIN_VALUE
                    zg = n
                } else {
                    zg = CatchingEmitContinuation(this, n)
                }
                val i = zg.result
                val x = CoroutineState.COROUTINE_SUSPENDED
                val k = zg.label
                val e2: Throwable
                if (k != 0) {
                    if (k != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resumption, the wrapper to record into is read back from the
                    // continuation's owner.
                    o = zg.owner
                    e2 = try {
                        ResultChecks.throwOnFailure(i)
                        return a
                    } catch (e3: Throwable) {
                        e3
                    }
                } else {
                    ResultChecks.throwOnFailure(i)
                    e2 = try {
                        // The owner is saved before the call, so a failure arriving on resumption
                        // is recorded in this wrapper's ref.
                        zg.owner = this
                        zg.label = 1
                        if (downstream.emit(e, zg) === x) {
                            a = x
                        }
                        return a
                    } catch (e3: Throwable) {
                        e3
                    }
                }
                // Reached only when downstream threw, either directly or through the resumed
                // result. Success returns earlier.
                o.ref.value = e2
                throw e2
            }
        }
    }
}
