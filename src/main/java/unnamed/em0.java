package unnamed;

import kotlin.jvm.functions.Function1;

/** Function1 whose invoke is l(p1). */
public interface em0 extends Function1<Object, Object> {
    Object l(Object p1);

    @Override
    default Object invoke(Object p1) {
        return l(p1);
    }
}
