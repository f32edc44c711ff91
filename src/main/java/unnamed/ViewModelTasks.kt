@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshotFlow
import androidx.datastore.preferences.core.Preferences
import com.juliencardoux.ratafuel.R
import java.text.Normalizer
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.json.JSONArray
import org.json.JSONObject
import org.maplibre.android.geometry.LatLng

/**
 * The view model's start-up tasks. 0: loads the settings, then loads the government stations around each
 * new map centre; 1: saves the fuel; 2: saves the brand filter; 3 and 4: nothing.
 */
fun MapViewModelTask(vm: FuelMapViewModel, c: Any?, label: Int): suspend CoroutineScope.() -> Unit = {
    when (label) {
        0 -> {
            // Resumed by a post to the main thread: what follows runs once the constructor has assigned
            // every property.
            yield()
            vm.applySettings(vm.settings.read())
            snapshotFlow { vm.mapCenter.value }.collect { center ->
                vm.refreshJob?.cancel()
                vm.refreshJob = launch { vm.loadStations(center) }
            }
        }
        1 -> vm.saveChanges(SettingsKeys.FUEL) { vm.fuelType.value.name }
        2 -> snapshotFlow { vm.filter.value }.drop(1).collect {
            vm.retailersEmpty.value = it.acceptsNone()
            vm.settings.save(SettingsKeys.BRAND_FILTER, it.toJson())
        }
        else -> {}
    }
}

/** Saves each change of a setting: 0 the theme, 1 the colour theme, 2 the map style, 3 the marker style. */
fun StateCollectorTask(vm: FuelMapViewModel, c: Any?, label: Int): suspend CoroutineScope.() -> Unit = {
    when (label) {
        0 -> vm.saveChanges(SettingsKeys.THEME) { vm.themeMode.value.name }
        1 -> vm.saveChanges(SettingsKeys.COLOR_THEME) { vm.colorTheme.value.name }
        2 -> vm.saveChanges(SettingsKeys.MAP_STYLE) { vm.mapStyle.value.name }
        else -> vm.saveChanges(SettingsKeys.MARKER_STYLE) { vm.markerStyle.value.name }
    }
}

private suspend fun FuelMapViewModel.saveChanges(key: Preferences.Key<String>, value: () -> String) =
    snapshotFlow(value).drop(1).collect { settings.save(key, it) }

private inline fun <reified E : Enum<E>> Preferences.enumOf(key: Preferences.Key<String>): E? =
    this[key]?.let { name -> enumValues<E>().firstOrNull { it.name == name } }

private fun FuelMapViewModel.applySettings(stored: Preferences) {
    stored.enumOf<ThemeMode>(SettingsKeys.THEME)?.let { themeMode.value = it }
    stored.enumOf<ColorTheme>(SettingsKeys.COLOR_THEME)?.let { colorTheme.value = it }
    stored.enumOf<MapStyle>(SettingsKeys.MAP_STYLE)?.let { mapStyle.value = it }
    stored.enumOf<MarkerStyle>(SettingsKeys.MARKER_STYLE)?.let { markerStyle.value = it }
    stored.enumOf<FuelType>(SettingsKeys.FUEL)?.let { fuelType.value = it }
    stored[SettingsKeys.BRAND_FILTER]?.let { runCatching { StationFilter.fromJson(it) }.getOrNull() }?.let { filter.value = it }
}

/**
 * The government records within searchRadius of [center], from the data server: they fill the station map
 * (by id), the station cache, and the départements whose OSM files FuelStationLoader reads.
 */
suspend fun FuelMapViewModel.loadStations(center: LatLng) {
    isLoading.value = true
    try {
        fetchText("${BaseUrl.data}/prix?lat=${center.latitude}&lon=${center.longitude}&radius=${searchRadius.intValue}")
            .onSuccess { raw ->
                val records = JSONArray(raw)
                val byId = LinkedHashMap<String, JSONObject>()
                val codes = LinkedHashSet<String>()
                for (i in 0 until records.length()) {
                    val record = records.getJSONObject(i)
                    val id = record.optString("id")
                    if (id.isEmpty()) continue
                    byId[id] = record
                    StationCache.entries[id] = CachedStation(record)
                    record.optString("code_departement").takeIf { it.isNotEmpty() }?.let { codes.add(it) }
                }
                departments.value = codes.toList()
                govStations.value = byId
            }
            .onFailure { Log.e("FuelMapViewModel", "Prices: " + it.message) }
    } finally {
        isLoading.value = false
    }
}

/** An HTTP GET through the view model's client: the body, or the failure. */
fun IoTask(url: String?, vm: FuelMapViewModel, c: Any?, label: Int): suspend CoroutineScope.() -> Result<String> = {
    try {
        Result.success(vm.httpClient.get(url!!))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }
}

fun MessageTask(vm: FuelMapViewModel, text: String?, type: MessageType, c: Any?, label: Int): suspend CoroutineScope.() -> Unit =
    { vm.showMessage(text, type, 3000L) }

/** Shows [message] for its duration, then clears it and shows the next one. */
fun MessageDisplayTask(message: QueuedMessage, vm: FuelMapViewModel, c: Any?, label: Int): suspend CoroutineScope.() -> Unit = {
    delay(message.duration)
    if (vm.currentMessage.value === message) vm.currentMessage.value = null
    // This task is messageJob itself and still active: cleared first, so the next message is not held back.
    vm.messageJob = null
    vm.showNextMessage()
}

/** A message's dismiss action: the shown message goes, the next one shows. */
class MessageCallback(private val kind: Int, private val vm: FuelMapViewModel) : () -> Unit {
    override fun invoke() {
        vm.messageJob?.cancel()
        vm.messageJob = null
        vm.currentMessage.value = null
        vm.showNextMessage()
    }
}

/** FuelStationLoader's label 1: the "fetching your position" message. */
fun FirstLocateTask(vm: FuelMapViewModel, context: Context, c: Any?, label: Int): suspend CoroutineScope.() -> Unit =
    FuelStationLoader(vm, context, null, label) as suspend CoroutineScope.() -> Unit

/**
 * CoroutineTask case 20. Without any location permission it refuses at once (SecurityException, which
 * locate() reports); however the task ends, locating is over.
 */
fun LocationTask(context: Context, vm: FuelMapViewModel, callback: Any?, c: Any?, caseId: Int): suspend CoroutineScope.() -> Unit {
    if (CoreUtils.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 &&
        CoreUtils.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0
    ) throw SecurityException("No location permission")
    val task = CoroutineTask(context, vm, callback, null, caseId) as suspend CoroutineScope.() -> Unit
    return {
        try {
            task()
        } finally {
            vm.setLocating(false)
        }
    }
}

class LocationHolder {
    @JvmField
    var manager: LocationManager? = null

    companion object {
        /** The newest last known fix of the enabled providers. */
        @JvmStatic
        fun lastLocation(holder: LocationHolder): Location? {
            val manager = holder.manager ?: return null
            return manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
        }
    }
}

class FlagHolder {
    @JvmField
    var done = false
}

/** The first fix of any provider ends the request. */
class LocationCallback(
    private val done: FlagHolder, private val holder: LocationHolder, private val continuation: Continuation<Location?>,
) : LocationListener {
    override fun onLocationChanged(location: Location) {
        if (done.done) return
        done.done = true
        holder.manager?.removeUpdates(this)
        continuation.resume(location)
    }
}

/** No fix in time: the request ends without a location. */
class TimeoutRunnable(
    private val done: FlagHolder, private val holder: LocationHolder, private val listener: LocationListener,
    private val continuation: Continuation<Location?>, private val kind: Int,
) : Runnable {
    override fun run() {
        if (done.done) return
        done.done = true
        holder.manager?.removeUpdates(listener)
        continuation.resume(null)
    }
}

/** A cancelled request stops its timeout and its updates. */
class LocationCancelHandler(
    private val done: FlagHolder, private val handler: Handler, private val timeout: Runnable,
    private val holder: LocationHolder, private val listener: LocationListener,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        done.done = true
        handler.removeCallbacks(timeout)
        holder.manager?.removeUpdates(listener)
    }
}

private fun folded(text: String) =
    Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase()

/**
 * Search suggestions from the stations loaded so far: (address and town, position) of those whose address,
 * postcode or town holds every word of [query], accents and case aside; at most 10.
 */
fun SearchBlock(query: String?, c: Any?, label: Int): suspend CoroutineScope.() -> List<Pair<String, LatLng>> = {
    val words = folded(query.orEmpty()).split(' ').filter { it.isNotEmpty() }
    StationCache.entries.values.asSequence().mapNotNull { cached ->
        val record = cached.json
        val town = (record.optString("cp") + " " + record.optString("ville")).trim()
        val text = listOf(record.optString("adresse"), town).filter { it.isNotBlank() }.joinToString(", ")
        val position = StationPositions.of(StationPrices(record.optString("id"), record, null, StationSource.GOV))
        if (position == null || words.isEmpty() || words.any { it !in folded(text) }) null
        else text to LatLng(position.first, position.second)
    }.distinctBy { it.first }.sortedBy { it.first }.take(10).toList()
}

/**
 * The map screen's refresh: the background sync, its text shown on the status overlay while it runs; once it has
 * ended, the status line is at rest again, or tells of a failure.
 */
fun RefreshBlock(context: Context?, vm: FuelMapViewModel?, c: Any?): suspend CoroutineScope.() -> Unit = {
    val model = vm!!
    // FuelStationLoader's label 0 sets the sync text.
    (FuelStationLoader(model, context!!, null, 0) as suspend CoroutineScope.() -> Unit)()
    model.loadingStatus.value = LoadingStatus(model.syncStatus.value)
    try {
        RataSyncTask(model, context, model)
    } finally {
        model.loadingStatus.value = null
    }
    model.syncStatus.value = context.getString(if (model.updateStatus.value == SyncStatus.UNKNOWN) R.string.sync_dl_error else R.string.sync_dflt)
}

/** The recenter counter as CoroutineTask and the map screen read and set it. */
fun MutableIntState.current() = intValue

fun MutableIntState.update(value: Int) {
    intValue = value
}
