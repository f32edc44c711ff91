package unnamed;

import kotlin.jvm.functions.Function0;

/** Function0; an implementation writes invoke() or run(), each calls the other. */
public interface ValueSupplier extends Function0<Object> {
    @Override
    default Object invoke() {
        return run();
    }

    default Object run() {
        return invoke();
    }
}
