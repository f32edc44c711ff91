/*
 * Java-callable wrappers that start a LaunchedEffect keyed on one object, build a coroutine scope
 * tied to the caller's composition, and raise Kotlin's ClassCastException for a failed cast. Each
 * wrapper forwards straight to a Kotlin library function.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.CoroutineScope;

/** LaunchedEffect, the scope rememberCoroutineScope keeps, and TypeIntrinsics' cast failure. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ComposeUtils {
    public static void LaunchedEffect(Function2 block, Composer composer, Object key) {
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    public static CoroutineScope rememberCoroutineScope(Composer composer) {
        return EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
    }

    public static void throwCastException(String type, Object value) {
        TypeIntrinsics.throwCce(value, type);
    }
}
