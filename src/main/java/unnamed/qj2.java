package unnamed;

import kotlin.coroutines.Continuation;

/** SuspendLambda whose create is s(completion, value) and whose invokeSuspend is u. */
public abstract class qj2 extends SuspendLambda {
    public qj2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public Continuation s(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    public abstract Object u(Object result);

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return s(completion, value);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return u(result);
    }
}
