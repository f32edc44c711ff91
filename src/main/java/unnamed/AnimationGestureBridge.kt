@file:Suppress("UNCHECKED_CAST")

package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope

// compose-animation and compose-foundation names in PoiMarkersBuilder's copies of library code.
typealias ValueTransform = Animatable<Any?, AnimationVector>

/** animateValueAsState's launched block: animates to a new target, then tells the listener. */
suspend fun animateToTarget(target: Any?, animatable: ValueTransform, spec: State<*>, listener: State<*>) {
    if (target != animatable.targetValue) {
        animatable.animateTo(target, spec.value as AnimationSpec<Any?>)
        (listener.value as ((Any?) -> Unit)?)?.invoke(animatable.value)
    }
}

/** detectTapGestures' press scope over its pointer input scope. */
class PressGestureHolder(val scope: PointerInputScope)

/** detectTapGestures' gesture: its press, double tap, long press and tap callbacks. */
class TapGesture(val scope: CoroutineScope, val onPress: Any?, val onDoubleTap: Any?, val onLongPress: Any?, val onTap: Any?, val pressScope: PressGestureHolder)

/** Runs the taps of [gesture] on [scope], as detectTapGestures does. */
suspend fun detectTaps(scope: PointerInputScope, gesture: TapGesture) = scope.detectTapGestures(
    gesture.onDoubleTap as ((Offset) -> Unit)?, gesture.onLongPress as ((Offset) -> Unit)?,
    gesture.onPress as suspend PressGestureScope.(Offset) -> Unit, gesture.onTap as ((Offset) -> Unit)?,
)
