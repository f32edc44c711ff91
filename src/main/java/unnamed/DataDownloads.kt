package unnamed

import android.content.Context
import android.widget.Toast
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import org.json.JSONObject

/**
 * The servers' base URL, one setting: the system property "app.baseUrl" (runs and tests set it to
 * the data server stand-in, e.g. "http://127.0.0.1:8080"); unset, the code's own hosts. URLs are
 * "<base>/<file>", so the defaults give the code's own "https://fuel-data.example//status.json".
 */
object BaseUrl {
    const val PROPERTY = "app.baseUrl"

    @JvmStatic
    val data: String get() = System.getProperty(PROPERTY)?.removeSuffix("/") ?: "https://fuel-data.example/"

    @JvmStatic
    val status: String get() = System.getProperty(PROPERTY)?.removeSuffix("/") ?: "https://status.example/"
}

/** Result of the background sync (RataSyncTask). */
enum class SyncStatus { NEW_DATA_NOT_NEEDED, FINISHED_NEW_DATA_DOWNLOADED, NO_DOWNLOAD_NEEDED, UNKNOWN }

/** Any failure of a département download (DptDownloadJob throws a plain Exception). */
typealias FetchException = Exception

typealias CounterRef = Progress

/** Count of département files written by a full download. */
class Progress {
    @JvmField
    var count = 0
}

object Notifier {
    @JvmStatic
    fun showMessage(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()
}

/** The settings key the full download stores its forceRefresh flag under. */
object ForceRefreshSetting {
    @JvmField
    val key = booleanPreferencesKey("force_refresh")
}

/** The `edit` block: sets key to value. */
@Suppress("UNUSED_PARAMETER")
fun SettingsLambda(key: Preferences.Key<Boolean>, value: Boolean, c: Any?, label: Int): suspend (MutablePreferences) -> Unit =
    { it[key] = value }

/** DataStore `edit`: the preferences copied, changed by block, stored. */
@Suppress("UNUSED_PARAMETER")
fun UpdateLambda(block: suspend (MutablePreferences) -> Unit, c: Any?, label: Int): suspend (Preferences) -> Preferences =
    { it.toMutablePreferences().apply { block(this) } }

/** `updateData` called by a hand-written state machine: its result, or COROUTINE_SUSPENDED. */
fun DataStore<Preferences>.update(transform: suspend (Preferences) -> Preferences, cont: Continuation<*>): Any? =
    callSuspend(cont) { updateData(transform) }

/**
 * `vm.fetchText(url)` called by a hand-written state machine: COROUTINE_SUSPENDED (cont then resumes
 * with the boxed Result), or at once the Result's unboxed value (the text, or its Failure), as
 * compiled Kotlin returns it.
 */
fun fetchText(vm: FuelMapViewModel, url: String, cont: Continuation<*>): Any? {
    val r = callSuspend(cont) { vm.fetchText(url) }
    @Suppress("UNCHECKED_CAST")
    return if (r === COROUTINE_SUSPENDED) r else (r as Result<Any?>).value
}

/** Every département file, 8 at a time (the semaphore); the first failure ends them all. */
@Suppress("UNUSED_PARAMETER")
fun DepartmentDownloadLambda(
    keys: List<*>, sem: Semaphore, vm: FuelMapViewModel, context: Context, counter: Progress,
    departments: JSONObject, totalKb: Double, c: Any?
): suspend CoroutineScope.() -> Unit = {
    for (key in keys) launch { DptDownloadJob(sem, key as String, vm, context, counter, keys.size)(this) }
}

/** The brand index, built from the département files just stored. */
@Suppress("UNUSED_PARAMETER")
fun ContextTaskLambda(context: Context, c: Any?, label: Int): suspend CoroutineScope.() -> Any? =
    { StationBrandMatcher.buildHierarchyIndex(context) }

/** Progress of the full download after `completed` of `total` département files. */
@Suppress("UNUSED_PARAMETER")
fun onDptDownloaded(vm: FuelMapViewModel, context: Context, completed: Int, total: Int) {
    vm.downloadProgress.value = completed.toFloat() / total
}
