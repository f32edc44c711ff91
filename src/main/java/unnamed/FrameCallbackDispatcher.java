/*
 * Runs the frame callbacks queued on a UiDispatcher, acting both as a Choreographer frame callback
 * and as a Runnable. Whichever path runs first calls performTrampolineDispatch. Every read or
 * write of the shared fields k, l and n happens under the lock on owner.i.
 */
package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;

public final class FrameCallbackDispatcher implements Choreographer.FrameCallback, Runnable {
    public final UiDispatcher owner;

    public FrameCallbackDispatcher(UiDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.owner.h.removeCallbacks(this);
        UiDispatcher.performTrampolineDispatch(this.owner);
        UiDispatcher dispatcher = this.owner;
        int i;
        ArrayList callbacks;
        synchronized (dispatcher.i) {
            if (!dispatcher.n) {
                return;
            }
            i = 0;
            dispatcher.n = false;
            // Swap the lists so callbacks posted while these run go to the other one
            callbacks = dispatcher.k;
            dispatcher.k = dispatcher.l;
            dispatcher.l = callbacks;
        }
        // The callbacks run outside the lock, so they can queue new callbacks into the other list
        // without blocking; clear then empties this list for its next turn.
        int size = callbacks.size();
        while (i < size) {
            ((Choreographer.FrameCallback) callbacks.get(i)).doFrame(frameTimeNanos);
            i++;
        }
        callbacks.clear();
    }

    @Override
    public final void run() {
        UiDispatcher.performTrampolineDispatch(this.owner);
        UiDispatcher dispatcher = this.owner;
        synchronized (dispatcher.i) {
            if (dispatcher.k.isEmpty()) {
                dispatcher.g.removeFrameCallback(this);
                dispatcher.n = false;
            }
        }
    }
}
