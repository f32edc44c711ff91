package unnamed

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.onStart
import kotlin.math.cos
import kotlin.math.sin

typealias MapViewModel = FuelMapViewModel
typealias Retailer = BrandGroup

val Retailer.id: String get() = key
val Retailer.brands: List<*> get() = rules

/** What the map's status overlay shows: a text and, when known, the progress from 0 to 1. */
data class LoadingStatus(val text: String, val progress: Float? = null)

/** Runs [content] in the caller's composition (a compiled-form caller hands its composer). */
@Suppress("UNCHECKED_CAST")
fun composeWith(composer: Any?, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer as Composer, 1)
}

object AppWidgets {
    /** True while the map shows its dark style. */
    @JvmField
    val LOCAL_DARK_MAP = staticCompositionLocalOf { false }

    /** Bit 4 of [defaults] means [enabled] was not passed (enabled). */
    @JvmStatic
    fun primaryButton(modifier: Modifier?, label: String, enabled: Boolean, onClick: Callback0, composer: Composer, changed: Int, defaults: Int) =
        composeWith(composer) {
            Button(
                { onClick() }, (modifier ?: Modifier).padding(24.dp).fillMaxWidth().height(56.dp),
                enabled = enabled || (defaults and 4) != 0
            ) { Text(label, style = MaterialTheme.typography.titleMedium) }
        }
}

object ComposableLambdas {
    @JvmStatic
    fun composableLambda(key: Int, block: Any, composer: Composer) = rememberLambda(key, block, composer)

    /** The screens' backdrop: a linear gradient at [angle] degrees over [scale] times the size and a corner glow of [radius] dp. */
    @JvmStatic
    fun gradientBackground(modifier: Modifier?, scale: Float, radius: Float, alpha: Float, angle: Int, composer: Composer, changed: Int) =
        composeWith(composer) {
            val scheme = MaterialTheme.colorScheme
            Canvas(modifier ?: Modifier) {
                drawRect(scheme.background)
                val a = Math.toRadians(angle.toDouble())
                val half = size.maxDimension * scale / 2
                val d = Offset((cos(a) * half).toFloat(), (sin(a) * half).toFloat())
                drawRect(Brush.linearGradient(listOf(scheme.primaryContainer.copy(alpha = alpha), Color.Transparent), center - d, center + d))
                val glow = radius.dp.toPx() * scale
                drawCircle(Brush.radialGradient(listOf(scheme.primary.copy(alpha = alpha / 2), Color.Transparent), Offset(size.width, 0f), glow), glow, Offset(size.width, 0f))
            }
        }
}

object Canvases {
    /** A card with a progress indicator and the status text; nothing while [status] is null. */
    @JvmStatic
    fun statusOverlay(status: LoadingStatus?, modifier: Modifier?, composer: Composer, changed: Int) = composeWith(composer) {
        if (status != null) {
            Surface(modifier ?: Modifier, RoundedCornerShape(16.dp), tonalElevation = 4.dp, shadowElevation = 4.dp) {
                Row(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
                    if (status.progress != null) CircularProgressIndicator({ status.progress }, Modifier.size(20.dp), strokeWidth = 2.dp)
                    else CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                    Text(status.text, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}

object SharedUtils {
    /** The menu button's icon. */
    @JvmField
    val MENU_BUTTON_CONTENT: Callback2 = { c: Any?, _: Any? -> composeWith(c) { Icon(Icons.Filled.Menu, null) } }

    /** The map's loading indicator. */
    @JvmField
    val LOADING_CONTENT: Callback3 = { _: Any?, c: Any?, _: Any? ->
        composeWith(c) { Box(Modifier.fillMaxWidth(), Alignment.Center) { CircularProgressIndicator() } }
    }
}

/** The settings store as the map screen reads it. */
class Preferences(@JvmField val store: PrefsStore) {
    companion object {
        @JvmStatic
        fun of(context: Context) = Preferences(PrefsStore(SettingsStore.get(context)))
    }
}

class PrefsStore(private val store: DataStore<androidx.datastore.preferences.core.Preferences>) {
    fun data() = store.data
}

/** Kind 3: the map screen's flag, the force_refresh setting of the last full download (a forced one skips the refresh). */
@Suppress("UNUSED_PARAMETER")
fun MapFlag(kind: Int, c: Any?): suspend (Any?) -> Any? =
    { (it as androidx.datastore.preferences.core.Preferences)[ForceRefreshSetting.key] ?: false }

object AppPlatform {
    /** How the map screen's settings flag is shared: while collected. */
    @JvmField
    val SHARING_STRATEGY: SharingStarted = SharingStarted.WhileSubscribed()

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission)
}

/** [flow] starting with [initial]; [strategy] is how it is shared. */
@Suppress("UNUSED_PARAMETER")
fun FlowWithInitial(flow: Flow<Any?>, strategy: SharingStarted, initial: Any?): Flow<Any?> = flow.onStart { emit(initial) }
