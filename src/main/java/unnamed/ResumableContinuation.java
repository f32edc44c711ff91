/*
 * Continuation frame for CallbackOwner.resume that records the value it is resumed with and
 * re-enters resume, passing itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableContinuation extends ContinuationImpl {
    public Object callbackResult;
    public Object input;
    public int label;
    public final CallbackOwner owner;

    public ResumableContinuation(CallbackOwner coreMonitor, Continuation continuation) {
        super(continuation);
        this.owner = coreMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Setting the top bit of label marks this frame as being resumed rather than freshly
        // entered, following the Kotlin coroutine state-machine convention.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resume(null, this);
    }
}
