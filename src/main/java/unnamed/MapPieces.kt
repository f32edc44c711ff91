@file:Suppress("UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.location.Location
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.juliencardoux.ratafuel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.maplibre.android.MapLibre
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.location.LocationComponentActivationOptions
import org.maplibre.android.location.LocationComponentOptions
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapLibreMapOptions
import org.maplibre.android.maps.MapView
import org.maplibre.android.maps.Style
import kotlin.math.abs

/** UiHelpers' name for the location task (mode 0 activates the location component, mode 1 feeds it the fix). */
typealias MapLocationEffect = CameraFollowTask

/** A camera position in UiHelpers' order: target, bearing, tilt, zoom, padding. */
data class MapCameraPosition(val target: LatLng?, val bearing: Double, val tilt: Double, val zoom: Double, val padding: DoubleArray?)

/** Price band of a station among the known prices of the chosen fuel; the pin takes its colour. */
enum class PriceLevel(val argb: Long) { unknown(0xFF9E9E9E), cheap(0xFF2E7D32), medium(0xFFEF6C00), expensive(0xFFC62828) }

class PriceRange(val min: Double, val max: Double)

data class StationMarker(
    val station: StationPrices, val latitude: Double, val longitude: Double, val price: Double, val priceLevel: PriceLevel,
    val zIndex: Float, val shortName: String?, val iconRes: Int?, val priceLabel: String,
) {
    /** The pin colour, a packed Compose colour. */
    val color: Long get() = Color(priceLevel.argb).value.toLong()
}

object MapCameraHelper {
    /** Activates the location component on the style without a location engine: CameraFollowTask feeds it the app's fixes. */
    @JvmStatic
    fun activateLocationPuck(map: MapLibreMap, style: Style, context: Context, gold: Boolean) {
        val puck = LocationComponentOptions.builder(context).foregroundTintColor((if (gold) 0xFFC9A227 else 0xFF1E88E5).toInt()).build()
        map.locationComponent.activateLocationComponent(
            LocationComponentActivationOptions.builder(context, style).useDefaultLocationEngine(false).locationComponentOptions(puck).build()
        )
    }

    /** A MapView in texture mode, as the map view builds it (ComposeTask kind 12). */
    @JvmStatic
    fun create(context: Context): MapView {
        MapLibre.getInstance(context)
        return MapView(context, MapLibreMapOptions().apply { textureMode = true })
    }

    /** Distance in metres between two points. */
    @JvmStatic
    fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val result = FloatArray(1)
        Location.distanceBetween(lat1, lon1, lat2, lon2, result)
        return result[0].toDouble()
    }
}

/** FuelStationLoader's station list (label 2, which never suspends), as PoiMarkersBuilder calls it. */
fun FuelStationLoader(repo: FuelMapViewModel, context: Context) = FuelStationLoader(repo, context, null, 2)

operator fun FuelStationLoader.invoke(): List<StationLocation> = invokeSuspend(Unit) as List<StationLocation>

/** A map effect's coroutine body, handed to LaunchedEffect in compiled form. */
abstract class MapTask(private val block: suspend CoroutineScope.() -> Unit) : Callback2 {
    override fun invoke(scope: Any?, continuation: Any?): Any? = (block as (Any?, Any?) -> Any?)(scope, continuation)
}

/** Rebuilds the pins when the stations, the fuel, the brand filter, the map or its style change. */
class MarkerUpdateEffect(vm: FuelMapViewModel, map: Any?, styleLoaded: Any?, context: Context, markers: Any?, completion: Any?) : MapTask({
    PoiMarkersBuilder().updateMarkers(vm, map as MutableState<MapLibreMap?>, styleLoaded as MutableState<Boolean>, context, markers as MutableState<List<StationMarker>>)
})

/** Loads the style of the theme; an active location component takes the theme's puck colour again. */
class MapStyleEffect(map: Any?, styleUrl: String, styleLoaded: Any?, locationGranted: Boolean, context: Context, vm: FuelMapViewModel, completion: Any?) : MapTask({
    val shown = (map as State<MapLibreMap?>).value
    if (shown != null) {
        val loaded = styleLoaded as MutableState<Boolean>
        loaded.value = false
        shown.setStyle(Style.Builder().fromUri(styleUrl)) { style ->
            if (locationGranted && shown.locationComponent.isLocationComponentActivated) MapCameraHelper.activateLocationPuck(shown, style, context, vm.isGoldTheme())
            loaded.value = true
        }
    }
})

/** Centres the camera on the view model's centre once the map is ready, and again at each new fix or pick. */
class MapCameraEffect(vm: FuelMapViewModel, context: Context, center: LatLng, map: Any?, cameraReady: Any?, completion: Any?) : MapTask({
    val shown = (map as State<MapLibreMap?>).value
    if (shown != null && (cameraReady as State<Boolean>).value) shown.animateCamera(CameraUpdateFactory.newLatLngZoom(center, vm.streetZoom.doubleValue))
})

/**
 * Kind 28: the view model's UI events, the camera target at the end of a user's drag, load the stations around it
 * as a new centre does; the new records restart the marker effect, which builds the pins for the view now shown.
 */
class LaunchedBlock(vm: FuelMapViewModel, markers: Any?, completion: Any?, kind: Int) : MapTask({
    vm.uiEvents.collect { target ->
        vm.refreshJob?.cancel()
        vm.refreshJob = launch { vm.loadStations(target as LatLng) }
    }
})

/** AndroidView's factory: hands the map to the state once ready and wires its listeners; returns the view. */
class MapViewFactory(
    private val mapView: MapView, private val vm: FuelMapViewModel, private val context: Context, private val map: Any?,
    private val isCameraIdle: Any?, private val cameraReady: Any?, private val cameraTick: Any?, private val isDragging: Any?,
    private val onMapClick: Any?, private val onCameraMove: Any?, private val markers: Any?, private val selectedMarkerId: Any?,
    private val height: Float, private val width: Float,
) : Callback1 {
    override fun invoke(ignored: Any?): Any? {
        mapView.getMapAsync { shown ->
            val tick = cameraTick as MutableIntState
            shown.addOnCameraMoveStartedListener { reason ->
                (isCameraIdle as MutableState<Boolean>).value = false
                // Only a drag by the user counts as the user moving the map.
                if (reason == MapLibreMap.OnCameraMoveStartedListener.REASON_API_GESTURE) {
                    (isDragging as MutableState<Boolean>).value = true
                    (onCameraMove as () -> Any?)()
                }
            }
            // The pins read the counter, so they follow the camera.
            shown.addOnCameraMoveListener { tick.intValue += 1 }
            shown.addOnCameraIdleListener {
                (isCameraIdle as MutableState<Boolean>).value = true
                val dragged = isDragging as MutableState<Boolean>
                // A drag has ended: the view model hands its new target to the map (LaunchedBlock 28).
                if (dragged.value) shown.cameraPosition.target?.let { vm.viewModelScope.launch { vm.uiEventSource.emit(it) } }
                dragged.value = false
                tick.intValue += 1
            }
            shown.addOnMapClickListener { point ->
                val marker = markerAt(shown, point)
                (selectedMarkerId as MutableState<String?>).value = marker?.station?.id
                (onMapClick as (Any?) -> Any?)(marker?.station)
                true
            }
            (map as MutableState<MapLibreMap?>).value = shown
            (cameraReady as MutableState<Boolean>).value = true
        }
        return mapView
    }

    /** The topmost on-screen pin under the tap; a pin stands above its point, 0.6 times its drawable's size. */
    private fun markerAt(shown: MapLibreMap, point: LatLng): StationMarker? {
        val pin = context.getDrawable(R.drawable.ic_pin_drop_bg)
        val pinWidth = (pin?.intrinsicWidth ?: 0) * 0.6f
        val pinHeight = (pin?.intrinsicHeight ?: 0) * 0.6f
        val tap = shown.projection.toScreenLocation(point)
        return (markers as State<List<StationMarker>>).value.filter { marker ->
            val p = shown.projection.toScreenLocation(LatLng(marker.latitude, marker.longitude))
            p.x in 0f..width && p.y in 0f..height && abs(tap.x - p.x) <= pinWidth / 2 && tap.y in p.y - pinHeight..p.y
        }.maxByOrNull { it.zIndex }
    }
}

/** DisposableBlock kind 19: the MapView follows the lifecycle of its owner until the effect leaves. */
fun bindMapLifecycle(scope: Any?, owner: Any?, mapView: Any?): Any? {
    val lifecycle = (owner as LifecycleOwner).lifecycle
    val view = mapView as MapView
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> view.onCreate(null)
            Lifecycle.Event.ON_START -> view.onStart()
            Lifecycle.Event.ON_RESUME -> view.onResume()
            Lifecycle.Event.ON_PAUSE -> view.onPause()
            Lifecycle.Event.ON_STOP -> view.onStop()
            Lifecycle.Event.ON_DESTROY -> view.onDestroy()
            else -> {}
        }
    }
    lifecycle.addObserver(observer)
    return (scope as DisposableEffectScope).onDispose { lifecycle.removeObserver(observer) }
}
