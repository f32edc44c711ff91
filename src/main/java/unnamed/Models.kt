package unnamed

import androidx.compose.ui.graphics.Color
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import org.maplibre.android.geometry.LatLng

private fun packed(argb: Long) = Color(argb).value.toLong()

/** The six fuels of the government records; each price is read under "<key>_prix", its date under "<key>_maj". */
enum class FuelType(private val key: String, private val display: String, private val short: String, container: Long, content: Long) {
    GAZOLE("gazole", "Gazole", "B7", 0xFFFFD54F, 0xFF000000),
    SP95("sp95", "SP95", "E5", 0xFF66BB6A, 0xFF000000),
    E85("e85", "E85", "E85", 0xFF42A5F5, 0xFF000000),
    GPLC("gplc", "GPLc", "LPG", 0xFFEF5350, 0xFFFFFFFF),
    E10("e10", "SP95-E10", "E10", 0xFF9CCC65, 0xFF000000),
    SP98("sp98", "SP98", "E5", 0xFF2E7D32, 0xFFFFFFFF);

    /** Packed Compose colours of the fuel's buttons. */
    val containerColor = packed(container)
    val contentColor = packed(content)

    fun priceKey() = key + "_prix"
    fun displayName() = display
    fun shortName() = short
}

enum class ThemeMode { SYSTEM, LIGHT, DARK }

enum class ColorTheme(val displayName: String) { BLUE("Blue"), GOLD("Gold") }

enum class MapStyle { AUTO, LIGHT, DARK }

enum class MarkerStyle { DEFAULT, COMPACT }

enum class PermissionState { NOT_REQUESTED, GRANTED, DENIED }

enum class MessageType { INFO, WARNING }

/** Where a listed station comes from: both sources (MATCH), the government records only, or OpenStreetMap only. */
enum class StationSource { MATCH, GOV, OSM }

/** One station: its government record (prices, address) and its OSM element (brand tags), either may be missing. */
class StationPrices(
    @JvmField val id: String,
    @JvmField val priceData: JSONObject?,
    @JvmField val osmElement: JSONObject?,
    @JvmField val source: StationSource,
)

class StationLocation(@JvmField val stationWithPrice: StationPrices, @JvmField val latitude: Double, @JvmField val longitude: Double)

class CachedStation(@JvmField val json: JSONObject)

/** Every government record fetched so far, by station id. */
object StationCache {
    @JvmField
    val entries = ConcurrentHashMap<String, CachedStation>()
}

class QueuedMessage(val text: String?, val type: MessageType, val duration: Long, val onDismiss: () -> Unit)

/**
 * The brand filter: the filter screen's group states (by group key) and entry states (by "<group>_<entry>").
 * Anything not listed is accepted; an entry not listed follows its group.
 */
class StationFilter(val groups: Map<String, Boolean> = emptyMap(), val entries: Map<String, Boolean> = emptyMap()) {
    fun accepts(group: String, entry: String?): Boolean =
        if (entry == null) groups[group] ?: true else entries[group + "_" + entry] ?: groups[group] ?: true

    /** True when every listed group and entry is off. */
    fun acceptsNone() = groups.isNotEmpty() && groups.values.none { it } && entries.values.none { it }

    fun toJson(): String = JSONObject().put("groups", JSONObject(groups)).put("entries", JSONObject(entries)).toString()

    companion object {
        fun fromJson(text: String): StationFilter {
            val o = JSONObject(text)
            fun read(name: String) = o.getJSONObject(name).let { j -> j.keys().asSequence().associateWith { j.getBoolean(it) } }
            return StationFilter(read("groups"), read("entries"))
        }
    }
}

object MapDefaults {
    @JvmField
    val defaultPosition = LatLng(48.8566, 2.3522)
}

/** Leftovers of the view model's inlined state setup; they do nothing. */
fun xj(unused: Int) = Unit

object ve2 {
    fun j() = this
    fun g() = Unit
}
