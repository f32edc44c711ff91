/*
 * Wraps a HandleState so that callers can dispose of its resource outright, or cancel it only
 * while its holder contains a value.
 */
package unnamed;

public final class CountedHandle implements CancelHandle {
    public final HandleState state;

    public CountedHandle(HandleState registered) {
        this.state = registered;
    }

    public final void release() {
        this.state.resource.dispose();
    }

    public final void cancelIfActive() {
        // A null holder value means nothing is active, so cancel is skipped.
        if (((Active) this.state.holder.get()) != null) {
            this.state.resource.cancel();
        }
    }
}
