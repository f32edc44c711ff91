package unnamed;

import kotlin.jvm.functions.Function1;

/** Function1; an implementation writes invoke(p1) or accept(p1), each calls the other. */
public interface ValueSink extends Function1<Object, Object> {
    @Override
    default Object invoke(Object p1) {
        return accept(p1);
    }

    default Object accept(Object p1) {
        return invoke(p1);
    }
}
