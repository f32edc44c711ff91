// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): the location component,
// fed by forceLocationUpdate only (no location engine), drawn by MapView as a dot at the last location.
package org.maplibre.android.location

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.location.Location
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.Style

class LocationComponent internal constructor(private val map: MapLibreMap) {
    private var options: LocationComponentOptions? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var isLocationComponentActivated = false
        private set
    /**
     * Unlike MapLibre, where enabling also starts location updates and shows the puck's layers,
     * this setter only records the flag and redraws the map.
     */
    var isLocationComponentEnabled = false
        set(value) {
            checkActivationState()
            field = value
            map.invalidate()
        }
    var lastKnownLocation: Location? = null
        private set

    fun activateLocationComponent(activationOptions: LocationComponentActivationOptions) {
        check(activationOptions.style.isFullyLoaded) { "Style in LocationComponentActivationOptions isn't fully loaded." }
        options = activationOptions.locationComponentOptions
        isLocationComponentActivated = true
    }

    fun forceLocationUpdate(location: Location?) {
        checkActivationState()
        lastKnownLocation = location
        map.invalidate()
    }

    private fun checkActivationState() {
        check(isLocationComponentActivated) { "The LocationComponent has to be activated with one of the LocationComponent#activateLocationComponent overloads before any other methods are invoked." }
    }

    /**
     * MapLibre draws the puck as style layers with accuracy and bearing; this stub paints two
     * circles instead, a white one under the tinted one, sized by pixelRatio.
     */
    internal fun draw(canvas: Canvas) {
        val location = lastKnownLocation ?: return
        if (!isLocationComponentEnabled) return
        val p = map.projection.toScreenLocation(LatLng(location.latitude, location.longitude))
        val dp = map.pixelRatio
        paint.color = 0xFFFFFFFF.toInt()
        canvas.drawCircle(p.x, p.y, 11 * dp, paint)
        paint.color = options?.foregroundTintColor ?: 0xFF1E88E5.toInt()
        canvas.drawCircle(p.x, p.y, 8 * dp, paint)
    }
}

class LocationComponentActivationOptions private constructor(val style: Style, val locationComponentOptions: LocationComponentOptions?) {
    class Builder internal constructor(private val style: Style) {
        private var options: LocationComponentOptions? = null

        /** No location engine here: locations come from forceLocationUpdate only. */
        fun useDefaultLocationEngine(use: Boolean): Builder = this
        fun locationComponentOptions(options: LocationComponentOptions?): Builder = apply { this.options = options }
        fun build() = LocationComponentActivationOptions(style, options)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context, style: Style) = Builder(style)
    }
}

class LocationComponentOptions private constructor(val foregroundTintColor: Int?) {
    class Builder internal constructor() {
        private var foregroundTintColor: Int? = null

        fun foregroundTintColor(color: Int?): Builder = apply { foregroundTintColor = color }
        fun build() = LocationComponentOptions(foregroundTintColor)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context) = Builder()
    }
}
