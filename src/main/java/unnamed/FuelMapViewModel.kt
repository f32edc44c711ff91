package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.viewModelScope
import com.juliencardoux.ratafuel.R
import java.util.LinkedList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.maplibre.android.geometry.LatLng

class FuelMapViewModel(application: Application) : qc(application) {

    var refreshJob: Job? = null
    var cachedJson: JSONObject? = null
    var messageJob: Job? = null

    val registry = ko1(jo1())
    val settings = a9(application)

    val actionEvents = ct2.n(0, 6, null)

    /**
     * Init blocks and property initializers run in the order written. viewModelScope dispatches
     * immediately on the main thread, so this task may start before the properties declared below
     * are assigned.
     */
    init {
        viewModelScope.launch(block = MapViewModelTask(this, null, 0))
    }

    val uiEventSource = ct2.n(0, 7, null)
    val uiEvents = d02(uiEventSource)
    val themeMode = xx0.B(ThemeMode.SYSTEM)
    val colorTheme = xx0.B(ColorTheme.BLUE)
    val mapStyle = xx0.B(MapStyle.AUTO)
    val results = xx0.B(emptySet<FuelType>())
    val markerStyle = xx0.B(MarkerStyle.DEFAULT)
    val optionEnabled = xx0.B(true)
    val filter = xx0.B(j42())
    val optionToggled = xx0.B(false)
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

    val fuelType = xx0.B(FuelType.GAZOLE)

    /**
     * This block comes after fuelType, so this task starts with fuelType already assigned.
     */
    init {
        viewModelScope.launch(block = MapViewModelTask(this, null, 1))
    }

    val locationPermission = xx0.B(PermissionState.NOT_REQUESTED)
    @JvmField val userLocation = xx0.B(null as LatLng?)
    val mapCenter = xx0.B(LatLng(48.8566, 2.3522)) // Default to Paris
    val currentMessage = xx0.B(null as QueuedMessage?)
    val syncStatusState = xx0.B(application.getString(R.string.sync_dflt))
    @JvmField val syncStatus = syncStatusState
    val messageQueue = LinkedList<QueuedMessage>()
    @JvmField val filterSettings = xx0.B(emptyList<String>())
    @JvmField val mapSettings = xx0.B(emptyMap<String, JSONObject>())

    init {
        xj(0)
        ve2.j().g()
    }

    val searchRadius = ss1(15_000)

    // Within this distance of a government station, an OSM-only station is not listed.
    @JvmField val longTimeout = ss1(5_000)

    // Meters converted to degrees of latitude.
    val radiusDegrees = ss1(5_000).h() / 111_111.0

    val streetZoom = qs1(13.0)
    val cityZoom = qs1(9.0)
    val regionZoom = qs1(4.4)

    val isLoading = xx0.B(false)

    val recenterCount = ss1(0)
    val isLocating = xx0.B(false)
    val retailersEmpty = xx0.B(false)
    val loadingStatus = xx0.B(null as LoadingStatus?)
    val updateStatus = xx0.B(null as SyncStatus?)
    var syncProgress = 0
    var syncProgressSize = 0
    val downloadProgress = pd1.f(0f)
    val progress = f02(downloadProgress)
    val downloadStatus = pd1.f("")
    val statusMessage = f02(downloadStatus)
    val downloadInProgress = pd1.f(false)
    val busy = f02(downloadInProgress)
    val downloadCompleted = pd1.f(false)
    val offline = f02(downloadCompleted)
    val downloadFinished = pd1.f(false)
    val ready = f02(downloadFinished)

    suspend fun fetchText(input: String?): Result<String> =
        withContext(n40.g, IoTask(input, this, null, 4))

    fun currentFuelType(): FuelType = fuelType.value

    /**
     * Matches on either the enum name or the display name, ignoring case.
     */
    fun isGoldTheme(): Boolean = (colorTheme.value.name.startsWith(prefix = "GOLD", ignoreCase = true)
            || colorTheme.value.displayName.startsWith(prefix = "Gold", ignoreCase = true))

    fun setLocating(locating: Boolean) { isLocating.value = locating }

    fun setLocationPermission(granted: Boolean) {
        // Any refusal becomes DENIED; NOT_REQUESTED is never set again here.
        locationPermission.value = if (granted) PermissionState.GRANTED else PermissionState.DENIED
    }

    fun showMessage(text: String?, type: MessageType, duration: Long) {
        val msg = QueuedMessage(
            text, type, duration,
            MessageCallback(11, this)
        )
        messageQueue.offer(msg)
        // The new message shows at once only when no display job is active; otherwise it waits in
        // the queue.
        showNextMessage()
    }

    /** Shows the next queued message once the previous one is no longer active. */
    fun showNextMessage() {
        val job = messageJob
        // One message at a time: while messageJob is active, queued messages are left untouched.
        if (job == null || !job.isActive) messageQueue.poll()?.let {
                message ->
            currentMessage.value = message
            // Keeping the job lets the next call see that a message is still on screen.
            messageJob = viewModelScope.launch(block = MessageDisplayTask(message, this, null, 23))
        }
    }

    fun locate(context: Context, callback: Callback0?) {
        // A locate request made while one is running is ignored.
        if (isLocating.value) return
        setLocating(true)
        // The first-locate task is launched only once per view model.
        if (isFirstLocate) {
            viewModelScope.launch(block = FirstLocateTask(this, context, null, 1))
            isFirstLocate = false
        }
        try
        {
            viewModelScope.launch(block = LocationTask(context, this, callback, null, 20))
        }
        catch (e: SecurityException)
        {
            val msg = context.getString(R.string.scr_map_info_loca_refused)
            .replace(oldValue = "\\n", newValue = "\n")
            viewModelScope.launch(block = MessageTask(this, msg, MessageType.INFO, null, 4))
            // Clears the flag so the guard above does not block later locate calls.
            setLocating(false)
        }
    }
}
