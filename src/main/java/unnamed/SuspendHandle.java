/*
 * Lets Java code build a CancellableContinuationImpl with (mode, delegate) and reach resumeWith,
 * invokeOnCancellation and getResult under short names; each method forwards directly.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuationImpl;

/** The CancellableContinuationImpl of suspendCancellableCoroutine: (mode, intercepted continuation). */
public class SuspendHandle extends CancellableContinuationImpl<Object> {
    public SuspendHandle(int resumeMode, Continuation delegate) {
        // The superclass takes its arguments in the opposite order.
        super(delegate, resumeMode);
    }

    public final void resume(Object value) {
        resumeWith(value);
    }

    public final void onCancel(Function1<? super Throwable, Unit> handler) {
        invokeOnCancellation(handler);
    }

    public final Object result() {
        return getResult();
    }
}
