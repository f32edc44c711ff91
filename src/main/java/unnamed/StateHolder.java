/*
 * Exposes one Compose State through the StateProvider interface, returning the instance it was
 * built with.
 */
package unnamed;

import androidx.compose.runtime.State;

public final class StateHolder implements StateProvider {
    public final State state;

    public StateHolder(State state) {
        this.state = state;
    }

    @Override // unnamed.StateProvider
    public final State getState() {
        return this.state;
    }
}
