/*
 * Holds the fuel-map screen's state as Compose state and coroutine flows, and starts its
 * background tasks in viewModelScope, so they are cancelled with the view model. Property
 * initialisers and init blocks run from top to bottom, so each launched task starts when only the
 * properties declared above its init block have been set. User messages go through a FIFO queue:
 * showMessage adds to it and showNextMessage shows one at a time, with messageJob deciding when
 * the next may start. locate uses isLocating to block overlapping requests and runs the
 * first-locate task once.
 */
package unnamed

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.juliencardoux.ratafuel.R
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.maplibre.android.geometry.LatLng

class FuelMapViewModel(application: Application) : AndroidViewModel(application) {

    var refreshJob: Job? = null
    var cachedJson: JSONObject? = null
    var messageJob: Job? = null

    val httpClient = HttpClient(HttpClientOptions())
    val settings = AppSettings(application)

    val actionEvents = MutableSharedFlow<Any?>()

    init {
        viewModelScope.launch(block = MapViewModelTask(this, null, 0))
    }

    val uiEventSource = MutableSharedFlow<Any?>()
    val uiEvents = uiEventSource.asSharedFlow()
    val themeMode = mutableStateOf(ThemeMode.SYSTEM)
    val colorTheme = mutableStateOf(ColorTheme.BLUE)
    val mapStyle = mutableStateOf(MapStyle.AUTO)
    val hiddenFuels = mutableStateOf(emptySet<FuelType>())
    val markerStyle = mutableStateOf(MarkerStyle.DEFAULT)
    val optionEnabled = mutableStateOf(true)
    val filter = mutableStateOf(StationFilter())
    val optionToggled = mutableStateOf(false)
    var hasLocation = false
    var isFirstLocate = true

    init {
        viewModelScope.launch(block = StateCollectorTask(this, null, 0))
        viewModelScope.launch(block = StateCollectorTask(this, null, 1))
        viewModelScope.launch(block = StateCollectorTask(this, null, 2))
        viewModelScope.launch(block = StateCollectorTask(this, null, 3))
        viewModelScope.launch(block = MapViewModelTask(this, null, 2))
        viewModelScope.launch(block = MapViewModelTask(this, null, 3))
        viewModelScope.launch(block = MapViewModelTask(this, null, 4))
    }

    val fuelType = mutableStateOf(FuelType.GAZOLE)

    init {
        viewModelScope.launch(block = MapViewModelTask(this, null, 1))
    }

    val locationPermission = mutableStateOf(PermissionState.NOT_REQUESTED)
    @JvmField val userLocation = mutableStateOf(null as LatLng?)
    val mapCenter = mutableStateOf(LatLng(48.8566, 2.3522)) // Default to Paris
    val currentMessage = mutableStateOf(null as QueuedMessage?)
    val syncStatusState = mutableStateOf(application.getString(R.string.sync_dflt))
    /**
     * This is the same state object as syncStatusState, not a copy, so a write through either name
     * is seen through both. Its starting text is R.string.sync_dflt.
     */
    @JvmField val syncStatus = syncStatusState
    val messageQueue = LinkedList<QueuedMessage>()
    @JvmField val departments = mutableStateOf(emptyList<String>())
    @JvmField val govStations = mutableStateOf(emptyMap<String, JSONObject>())

    init {
        xj(0)
        ve2.j().g()
    }

    val searchRadius = mutableIntStateOf(15_000)

    // Within this distance of a government station, an OSM-only station is not listed.
    @JvmField val nearbyRadius = mutableIntStateOf(5_000)

    // Meters converted to degrees of latitude.
    val radiusDegrees = mutableIntStateOf(5_000).intValue / 111_111.0

    val streetZoom = mutableDoubleStateOf(13.0)
    val cityZoom = mutableDoubleStateOf(9.0)
    val regionZoom = mutableDoubleStateOf(4.4)

    val isLoading = mutableStateOf(false)

    val recenterCount = mutableIntStateOf(0)
    val isLocating = mutableStateOf(false)
    val retailersEmpty = mutableStateOf(false)
    val loadingStatus = mutableStateOf(null as LoadingStatus?)
    val updateStatus = mutableStateOf(null as SyncStatus?)
    var syncProgress = 0
    var syncProgressSize = 0
    /**
     * Each download flow below is paired with a read-only asStateFlow view for observers. Only the
     * MutableStateFlow field can be written.
     */
    val downloadProgress = MutableStateFlow(0f)
    val progress = downloadProgress.asStateFlow()
    val downloadStatus = MutableStateFlow("")
    val statusMessage = downloadStatus.asStateFlow()
    val downloadInProgress = MutableStateFlow(false)
    val busy = downloadInProgress.asStateFlow()
    val downloadCompleted = MutableStateFlow(false)
    val downloadDone = downloadCompleted.asStateFlow()
    val downloadFinished = MutableStateFlow(false)
    val ready = downloadFinished.asStateFlow()

    suspend fun fetchText(input: String?): Result<String> =
        withContext(Dispatchers.IO, IoTask(input, this, null, 4))

    fun currentFuelType(): FuelType = fuelType.value

    /**
     * Matches when either the enum name starts with "GOLD" or the display name starts with "Gold".
     * Case is ignored in both, so one match is enough.
     */
    fun isGoldTheme(): Boolean = (colorTheme.value.name.startsWith(prefix = "GOLD", ignoreCase = true)
            || colorTheme.value.displayName.startsWith(prefix = "Gold", ignoreCase = true))

    fun setLocating(locating: Boolean) { isLocating.value = locating }

    fun setLocationPermission(granted: Boolean) {
        // NOT_REQUESTED is only the initial value. After this is called, the state is GRANTED or
        // DENIED.
        locationPermission.value = if (granted) PermissionState.GRANTED else PermissionState.DENIED
    }

    fun showMessage(text: String?, type: MessageType, duration: Long) {
        val msg = QueuedMessage(
            text, type, duration,
            MessageCallback(11, this)
        )
        // offer appends to the tail of the LinkedList and showNextMessage polls from the head, so
        // messages show in the order they were given.
        messageQueue.offer(msg)
        showNextMessage()
    }

    /** Shows the next queued message once the previous one is no longer active. */
    fun showNextMessage() {
        val job = messageJob
        // A message is taken only when there is no display job or the last one is no longer
        // active. Otherwise it stays queued and this call does nothing. On an empty queue, poll
        // returns null and nothing changes.
        if (job == null || !job.isActive) messageQueue.poll()?.let {
                message ->
            currentMessage.value = message
            // The job is kept so a later call can tell whether a message is still being shown.
            messageJob = viewModelScope.launch(block = MessageDisplayTask(message, this, null, 23))
        }
    }

    fun locate(context: Context, callback: Callback0?) {
        // Returns at once while a locate is running, so quick repeated calls start one request.
        if (isLocating.value) return
        setLocating(true)
        if (isFirstLocate) {
            viewModelScope.launch(block = FirstLocateTask(this, context, null, 1))
            // Cleared right after the first launch, so FirstLocateTask runs only on the first
            // locate call in this view model's life.
            isFirstLocate = false
        }
        try
        {
            viewModelScope.launch(block = LocationTask(context, this, callback, null, 20))
        }
        catch (e: SecurityException)
        {
            // The literal backslash-n sequences in the resource text are replaced with real line
            // breaks before the text is shown as an info message.
            val msg = context.getString(R.string.scr_map_info_loca_refused)
            .replace(oldValue = "\\n", newValue = "\n")
            viewModelScope.launch(block = MessageTask(this, msg, MessageType.INFO, null, 4))
            // Clears the flag set at the start, so a later locate call is not blocked.
            setLocating(false)
        }
    }
}
