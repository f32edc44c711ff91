/*
 * Holds two single-step suspend bodies chosen by switchIndex, each started as a fresh copy through
 * create. Body 0 calls a GestureNode's press handler with the TaskScope given to invoke and the
 * packed long wrapped in a PositionValue. Body 1 animates an AnimationHolder's animatable towards
 * a LongTarget built from the same long, using the MotionNode's spec. Both set label to 1 before
 * their one suspending call and return Unit once it completes.
 */
package unnamed

/**
 * Two-argument suspend lambda; [switchIndex] 0 runs the node's press handler,
 * 1 animates towards [packedValue].
 */
class SizeCalculationLambda : SuspendLambdaBase, Invokable2 {
    @JvmField
    var label: Int = 0

    /**
     * Set to 0 by the gesture constructor and 1 by the animation constructor. Any nonzero value
     * takes the animation body.
     */
    @JvmField
    val switchIndex: Int

    @JvmField
    val node: UiNode

    @JvmField
    val packedValue: Long

    /**
     * In body 0 this is the TaskScope supplied to create. In body 1 it is the AnimationHolder from
     * the constructor.
     */
    @JvmField
    var target: Any?

    constructor(sd: AnimationHolder?, l1: Long, ud: MotionNode, n: AppContinuation?) : super(2, n) {
        switchIndex = 1
        target = sd
        packedValue = l1
        node = ud
    }

    constructor(p: GestureNode, l1: Long, n: AppContinuation?) : super(2, n) {
        switchIndex = 0
        node = p
        packedValue = l1
        target = null
    }

    /**
     * Both branches do the same thing: the first argument goes to create as the scope, and the
     * copy runs rather than this instance.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val a = UnitValue.INSTANCE
        val w = o as TaskScope?
        val n = o1 as AppContinuation?
        return when (switchIndex) {
            0 -> (create(n, w) as SizeCalculationLambda).invokeSuspend(a)
            else -> (create(n, w) as SizeCalculationLambda).invokeSuspend(a)
        }
    }

    /**
     * Body 0 copies node and packedValue and takes l as its scope. Body 1 ignores l and carries
     * over the AnimationHolder.
     */
    override fun create(n: AppContinuation?, l: Any?): AppContinuation {
        val m = this.node
        when (switchIndex) {
            0 -> {
                val o = SizeCalculationLambda(m as GestureNode, packedValue, n)
                o.target = l
                return o
            }
            else -> return SizeCalculationLambda(target as AnimationHolder?, packedValue, m as MotionNode, n)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        var a: Any? = UnitValue.INSTANCE
        val k = this.packedValue
        val m = this.node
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
                    val l = target as TaskScope?
                    val jm = (m as GestureNode).pressHandler
                    val eo = PositionValue(k)
                    // Set before the call, so that a resume lands in the j == 1 branch, which only
                    // rethrows a failure.
                    label = 1
                    if (jm.invoke(l, eo, this) === x) {
                        a = x
                    }
                }
                return a
            }
            else -> {
                val ud = m as MotionNode
                val l = target as AnimationHolder
                val x = CoroutineState.COROUTINE_SUSPENDED
                val j = label
                val o1: Any?
                if (j != 0) {
                    if (j != 1) {
                        Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(o)
                    o1 = o
                } else {
                    ResultChecks.throwOnFailure(o)
                    val a1 = l.animatable
                    val nv = LongTarget(k)
                    val s = ud.spec
                    label = 1
                    // If animateTo suspends, its outcome arrives later as o at label 1. Either way
                    // it is treated as an AnimationOutcome below.
                    o1 = Animator.animateTo(a1, nv, s, null, this, 12)
                    if (o1 === x) {
                        return x
                    }
                }
                // A result of another type throws ClassCastException here.
                val b = (o1 as AnimationOutcome).endReason
                return a
            }
        }
    }
}
