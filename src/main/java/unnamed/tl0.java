package unnamed;

import kotlin.jvm.functions.Function0;

/** Function0 whose invoke is a(). */
public interface tl0 extends Function0<Object> {
    Object a();

    @Override
    default Object invoke() {
        return a();
    }
}
