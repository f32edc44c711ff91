package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.navigation.NavOptionsBuilder
import kotlinx.coroutines.flow.first
import org.maplibre.android.geometry.LatLng
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

@Suppress("UNCHECKED_CAST")
private fun Any?.flag() = this as MutableState<Boolean>

private fun Any?.visibility() = this as Bool

/** 5 reads the state (a derived value's source); 19 and 20 set the flag false (hide) and true (show). */
class StateLambda(private val state: State<*>, private val kind: Int) : ValueSupplier, Callback0 {
    override fun invoke(): Any? = when (kind) {
        5 -> state.value
        19 -> { state.flag().value = false; Unit }
        else -> { state.flag().value = true; Unit }
    }
}

/** Opens navigation to the station: a geo: intent with its position, labelled with its name (or [label]). */
class NavigateAction(
    private val latitude: Double, private val longitude: Double, private val label: String?, private val name: String?,
    private val context: Context,
) : Callback0 {
    override fun invoke(): Any? {
        val title = if (name.isNullOrBlank()) label else name
        val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(" + Uri.encode(title.orEmpty()) + ")")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return Unit
    }
}

/** The coloured dot of a fuel in the station card's list. */
class FuelIconDrawer(private val fuelType: FuelType, private val kind: Int) : Callback1 {
    override fun invoke(p1: Any?): Any? {
        (p1 as DrawScope).drawCircle(Color(fuelType.containerColor.toULong()))
        return Unit
    }
}

/** Runs the info card's click action. */
class ClickLambda(private val action: Function0<*>, private val kind: Int) : ValueSupplier {
    override fun invoke(): Any? = action()
}

/** A fuel menu button: selects the fuel and closes the menu. */
class CapturedLambda(private val vm: FuelMapViewModel, private val fuelType: FuelType, private val expanded: Any?, private val kind: Int) :
    ValueSupplier {
    override fun invoke(): Any? {
        vm.fuelType.value = fuelType
        expanded.flag().value = false
        return Unit
    }
}

/** A fuel pastille: [hide] adds the fuel to the view model's fuels left out, otherwise takes it out of them. */
class ToggleLambda(private val kind: Int, private val vm: FuelMapViewModel, private val fuelType: FuelType, private val hide: Boolean) :
    ValueSupplier {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val left = vm.hiddenFuels as MutableState<Set<FuelType>>
        left.value = if (hide) left.value + fuelType else left.value - fuelType
        return Unit
    }
}

/** A pastille's layer: its animated alpha. */
class AlphaLambda(private val alpha: State<*>, private val kind: Int) : ValueSink {
    override fun invoke(p1: Any?): Any? {
        (p1 as GraphicsLayerScope).alpha = alpha.value as Float
        return Unit
    }
}

/** Slide offsets of the fuel menu's buttons from their full width: 5 in, 6 out. */
class SimpleLambda(private val kind: Int) : ValueSink {
    override fun invoke(p1: Any?): Any? = p1 as Int
}

/** The station card's exit easing. */
class CardExitEasing(private val kind: Int) : Easing {
    override fun transform(fraction: Float) = FastOutLinearInEasing.transform(fraction)
}

/** Station card: shows a new station, or hides the card when there is none. */
class EffectHandler(private val station: Any?, private val visible: Any?, private val current: Any?, c: Any?) : ComposeLambda {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (station != null) {
            (current as MutableState<Any?>).value = station
            visible.visibility().targetState = true
        } else {
            visible.visibility().targetState = false
        }
        return Unit
    }
}

/** Station card: once a hiding card has finished its exit animation, calls [onDismiss]. */
class Launcher(private val visible: Any?, private val onDismiss: Function0<*>, c: Any?, private val kind: Int) : ComposeLambda {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val state = visible.visibility()
        val block: suspend () -> Unit = {
            if (!state.targetState && state.currentState) {
                snapshotFlow { state.isIdle }.first { it }
                if (!state.targetState) onDismiss()
            }
        }
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}

/** The station card's own close action: hides the card. */
class SheetClose(private val visible: Bool) : ValueSupplier {
    override fun invoke(): Any? {
        visible.targetState = false
        return Unit
    }
}

/** Restart blocks: 4 of MapHelpers.StationPopup, 3 of MapHelpers.InfoText. */
class DelegateBlock(private val a: Any?, private val b: Any?, private val c: Any?, private val action: Any?, private val changed: Int, private val kind: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p2: Int) {
        val flags = MapHelpers.expandBits(changed or 1)
        if (kind == 4) MapHelpers.StationPopup(a as StationPrices, b as FuelType, c as LatLng?, action as ValueSupplier, composer, flags)
        else MapHelpers.InfoText(a as String, b as String?, c as String?, action as ValueSupplier, composer, flags)
    }
}

/** Restart block of MapHelpers.StationSheet. */
class SheetUpdate(
    private val station: StationPrices?, private val fuelType: FuelType, private val user: LatLng?, private val onDismiss: ValueSupplier,
    private val modifier: Modifier, private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p2: Int) =
        MapHelpers.StationSheet(station, fuelType, user, onDismiss, modifier, composer, MapHelpers.expandBits(changed or 1))
}

/** Restart block of MapHelpers.GroupSection. */
class GroupUpdate(
    private val group: BrandGroup, private val z: Boolean, private val z2: Boolean, private val z3: Boolean, private val z4: Boolean,
    private val onToggle: ValueSupplier, private val onEntryToggle: ValueSink, private val entryStates: Map<*, *>,
    private val slot: ComposeLambda, private val modifier: Modifier, private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p2: Int) = MapHelpers.GroupSection(
        group, z, z2, z3, z4, onToggle, onEntryToggle, entryStates, slot, modifier, composer, MapHelpers.expandBits(changed or 1)
    )
}

/** The route of MainActivity's navigation graph. */
const val NAV_GRAPH = "app"

/** Navigation options to the map: 25 after the first download, 23 after the brand filter, 24 otherwise; the map stays single. */
class RouteOptions(private val kind: Int) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.launchSingleTop = true
        // 23, the brand filter's continue (also the onboarding's last step), leaves only the map on the back stack.
        when (kind) {
            25 -> builder.popUpTo("download") { inclusive = true }
            23 -> builder.popUpTo(NAV_GRAPH)
            else -> builder.popUpTo("map") { inclusive = true }
        }
    }
}

/** The card's info button icon (it opens the info sheet). */
object IconSlots {
    @JvmField
    val trailingIcon: @androidx.compose.runtime.Composable () -> Unit = { androidx.compose.material3.Icon(Icons.Filled.Info, null) }
}
