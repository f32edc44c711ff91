// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): the map's camera, projection,
// style, listeners and location component. Camera moves and animations jump to their end at once.
package org.maplibre.android.maps

import android.graphics.PointF
import android.util.Log
import org.maplibre.android.camera.CameraPosition
import org.maplibre.android.camera.CameraUpdate
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.location.LocationComponent

class MapLibreMap internal constructor(private val view: MapView, private val options: MapLibreMapOptions) {
    private val clickListeners = ArrayList<OnMapClickListener>()
    private val moveStartedListeners = ArrayList<OnCameraMoveStartedListener>()
    private val moveListeners = ArrayList<OnCameraMoveListener>()
    private val idleListeners = ArrayList<OnCameraIdleListener>()
    private var camera = options.camera?.takeIf { it.target != null } ?: CameraPosition(LatLng(), 0.0, 0.0, 0.0, null)
    private var gesture = false

    val cameraPosition: CameraPosition get() = camera
    val projection = Projection(this)
    var style: Style? = null
        private set
    val locationComponent = LocationComponent(this)

    internal val width get() = view.width
    internal val height get() = view.height
    internal val pixelRatio get() = if (options.pixelRatio > 0f) options.pixelRatio else view.resources.displayMetrics.density

    fun moveCamera(update: CameraUpdate) = move(update.getCameraPosition(this), OnCameraMoveStartedListener.REASON_API_ANIMATION)

    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    /**
     * The style is read and the callback runs synchronously, inside this call, while MapLibre
     * loads a style asynchronously and calls back later; a failed load here only logs, leaving
     * style unchanged and the callback never called.
     */
    fun setStyle(builder: Style.Builder, callback: Style.OnStyleLoaded) {
        val loaded = try {
            Style.load(view.context, builder.uri)
        } catch (e: Exception) {
            Log.e("MapLibreMap", "Failed to load style ${builder.uri}", e)
            return
        }
        style = loaded
        view.invalidate()
        callback.onStyleLoaded(loaded)
    }

    fun addOnMapClickListener(listener: OnMapClickListener) { clickListeners.add(listener) }
    fun addOnCameraMoveStartedListener(listener: OnCameraMoveStartedListener) { moveStartedListeners.add(listener) }
    fun addOnCameraMoveListener(listener: OnCameraMoveListener) { moveListeners.add(listener) }
    fun addOnCameraIdleListener(listener: OnCameraIdleListener) { idleListeners.add(listener) }

    private fun move(position: CameraPosition?, reason: Int) {
        if (position == null) return
        moveStartedListeners.toList().forEach { it.onCameraMoveStarted(reason) }
        setCamera(position)
        idleListeners.toList().forEach { it.onCameraIdle() }
    }

    /**
     * Only zoom is clamped to the options' range; tilt is stored as given, without the minPitch
     * and maxPitch limits that MapLibre applies.
     */
    private fun setCamera(position: CameraPosition) {
        camera = CameraPosition(
            position.target ?: camera.target, position.zoom.coerceIn(options.minZoom, options.maxZoom),
            position.tilt, position.bearing, position.padding,
        )
        moveListeners.toList().forEach { it.onCameraMove() }
        view.invalidate()
    }

    /** A drag on the view by (dx, dy) pixels. */
    internal fun scrollBy(dx: Float, dy: Float) {
        if (!gesture) moveStartedListeners.toList().forEach { it.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_API_GESTURE) }
        gesture = true
        val target = projection.fromScreenLocation(PointF(width / 2f - dx, height / 2f - dy))
        setCamera(CameraPosition(target, camera.zoom, camera.tilt, camera.bearing, camera.padding))
    }

    internal fun endGesture() {
        if (!gesture) return
        gesture = false
        idleListeners.toList().forEach { it.onCameraIdle() }
    }

    internal fun click(point: PointF) {
        val latLng = projection.fromScreenLocation(point)
        for (listener in clickListeners.toList()) if (listener.onMapClick(latLng)) break
    }

    internal fun invalidate() = view.invalidate()

    internal fun onDestroy() {
        clickListeners.clear()
        moveStartedListeners.clear()
        moveListeners.clear()
        idleListeners.clear()
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng): Boolean
    }

    fun interface OnCameraMoveStartedListener {
        fun onCameraMoveStarted(reason: Int)

        /**
         * Only two reasons are defined here; MapLibre also defines REASON_DEVELOPER_ANIMATION,
         * with the value 2.
         */
        companion object {
            const val REASON_API_GESTURE = 1
            const val REASON_API_ANIMATION = 3
        }
    }

    fun interface OnCameraMoveListener {
        fun onCameraMove()
    }

    fun interface OnCameraIdleListener {
        fun onCameraIdle()
    }
}
