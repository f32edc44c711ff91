package unnamed;

import kotlin.jvm.functions.Function2;

/** Function2 whose invoke is h(p1, p2). */
public interface im0 extends Function2<Object, Object, Object> {
    Object h(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return h(p1, p2);
    }
}
