package unnamed;

import kotlin.jvm.functions.Function2;

/** Function2 (a composable lambda's (composer, changed) form, or a coroutine body's (scope, continuation)). */
public interface ComposeLambda extends Function2<Object, Object, Object> {
}
