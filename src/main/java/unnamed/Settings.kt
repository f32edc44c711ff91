package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first

/** The app's settings file (DataStore preferences), one store per files folder. */
object SettingsStore {
    private val stores = HashMap<String, DataStore<Preferences>>()

    @JvmStatic
    @Synchronized
    fun get(context: Context): DataStore<Preferences> {
        val file = context.applicationContext.preferencesDataStoreFile("settings")
        return stores.getOrPut(file.absolutePath) { PreferenceDataStoreFactory.create { file } }
    }
}

/** The view model's settings holder. */
class AppSettings(context: Context) {
    val store = SettingsStore.get(context)

    suspend fun read(): Preferences = store.data.first()

    suspend fun <T> save(key: Preferences.Key<T>, value: T) {
        store.edit { it[key] = value }
    }

    /** [save] called by a hand-written state machine: COROUTINE_SUSPENDED, or Unit once stored. */
    @Suppress("UNCHECKED_CAST")
    fun <T> put(key: Preferences.Key<T>, value: T, cont: Continuation<*>): Any? =
        (suspend { save(key, value) }).startCoroutineUninterceptedOrReturn(cont as Continuation<Unit>)
}

/** Settings keys: each setting is stored under its own key, enums by name. */
object SettingsKeys {
    val THEME = stringPreferencesKey("theme_mode")
    val COLOR_THEME = stringPreferencesKey("color_theme")
    val MAP_STYLE = stringPreferencesKey("map_style")
    val MARKER_STYLE = stringPreferencesKey("marker_style")
    val FUEL = stringPreferencesKey("fuel_type")
    val BRAND_FILTER = stringPreferencesKey("brand_filter")
}

/** Launcher icons: each enables its activity-alias of MainActivity. */
enum class AppIcon(private val alias: String) {
    DEFAULT("MainActivityDefault"), GOLD("MainActivityGold");

    fun preferenceValue() = name
    fun aliasName() = "com.juliencardoux.ratafuel." + alias

    companion object {
        @JvmStatic
        fun all() = entries
    }
}

object CoreUtils {
    @JvmField
    val appIconKey = stringPreferencesKey("app_icon")

    @JvmStatic
    fun checkPermission(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission)
}

/** Options of the view model's HTTP client. */
class HttpClientOptions(val timeoutMs: Int = 15_000)

/** The view model's HTTP client (`httpClient`). */
class HttpClient(private val options: HttpClientOptions) {
    /** The body of a GET; an IOException on failure or on a status other than 2xx. */
    fun get(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = options.timeoutMs
        connection.readTimeout = options.timeoutMs
        try {
            val code = connection.responseCode
            if (code !in 200..299) throw java.io.IOException("HTTP $code: $url")
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            connection.disconnect()
        }
    }
}
