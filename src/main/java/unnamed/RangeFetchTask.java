/*
 * Holds at most one pending start position, with -1 meaning none. offer refuses a request while
 * one is pending; otherwise it records the request's end as the start and lowers the context's
 * minStart to that end if it is smaller. take hands that start to context.fetch and clears the
 * pending start and job, so the next offer is accepted. If take runs with nothing pending, fetch
 * gets -1.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Job;

public final class RangeFetchTask extends PendingTask {
    public long pendingStart = -1;
    public Job pendingJob;

    @Override
    public final boolean offer(Request request) {
        FetchContext context = (FetchContext) request;
        if (pendingStart >= 0) {
            return false;
        }
        long end = context.end;
        if (end < context.minStart) {
            context.minStart = end;
        }
        pendingStart = end;
        return true;
    }

    @Override
    public final Continuation[] take(Request request) {
        FetchContext context = (FetchContext) request;
        long start = this.pendingStart;
        this.pendingStart = -1;
        pendingJob = null;
        return context.fetch(start);
    }
}
