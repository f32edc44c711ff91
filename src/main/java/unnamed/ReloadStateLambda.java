/*
 * Suspend block that calls AnimatableState.endAnimation on its owner and then writes the value,
 * passed through clampToBounds, into two of the owner's state holders.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.Unit;

public final class ReloadStateLambda extends SuspendLambda implements Function1<Object, Object> {
    public final AnimatableState owner;
    public final Object value;

    public ReloadStateLambda(AnimatableState owner, Object value, Continuation continuation) {
        super(1, continuation);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        // Builds a fresh instance on the given continuation and runs its body directly; the result
        // of invokeSuspend is dropped and Unit is returned.
        ReloadStateLambda reloadStateLambda = new ReloadStateLambda(this.owner, this.value, continuation);
        Unit unit = Unit.INSTANCE;
        reloadStateLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure rethrows when the resumed value is a failed Result, so nothing is written
        // in that case.
        ResultKt.throwOnFailure(obj);
        AnimatableState target = this.owner;
        AnimatableState.endAnimation(target);
        // endAnimation runs before the value is computed, and the same result is written to both c.f and
        // e.
        Object newValue = AnimatableState.clampToBounds(target, this.value);
        target.c.f.setValue(newValue);
        target.e.setValue(newValue);
        return Unit.INSTANCE;
    }
}
