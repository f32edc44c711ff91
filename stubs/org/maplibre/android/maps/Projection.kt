// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): Web-Mercator projection of
// the camera (512-pixel tiles times the pixel ratio, as MapLibre); bearing and tilt are not applied.
package org.maplibre.android.maps

import android.graphics.PointF
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import org.maplibre.android.geometry.VisibleRegion
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sinh

class Projection internal constructor(private val map: MapLibreMap) {
    private fun worldSize() = 512.0 * 2.0.pow(map.cameraPosition.zoom) * map.pixelRatio
    private fun x(lon: Double) = (lon + 180.0) / 360.0
    private fun y(lat: Double): Double {
        val s = sin(Math.toRadians(lat.coerceIn(-MAX_LATITUDE, MAX_LATITUDE)))
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }
    private fun center() = map.cameraPosition.target ?: LatLng()

    /**
     * The camera's padding is ignored too, so the target always maps to the view's centre, where
     * MapLibre shifts it by the padding.
     */
    fun toScreenLocation(location: LatLng): PointF {
        val w = worldSize()
        val c = center()
        return PointF(
            ((x(location.longitude) - x(c.longitude)) * w + map.width / 2.0).toFloat(),
            ((y(location.latitude) - y(c.latitude)) * w + map.height / 2.0).toFloat(),
        )
    }

    fun fromScreenLocation(point: PointF): LatLng {
        val w = worldSize()
        val c = center()
        val mx = x(c.longitude) + (point.x - map.width / 2.0) / w
        val my = y(c.latitude) + (point.y - map.height / 2.0) / w
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * my)))), mx * 360.0 - 180.0)
    }

    val visibleRegion: VisibleRegion
        get() {
            val w = map.width.toFloat()
            val h = map.height.toFloat()
            val farLeft = fromScreenLocation(PointF(0f, 0f))
            val farRight = fromScreenLocation(PointF(w, 0f))
            val nearLeft = fromScreenLocation(PointF(0f, h))
            val nearRight = fromScreenLocation(PointF(w, h))
            val bounds = LatLngBounds.Builder().include(farLeft).include(farRight).include(nearLeft).include(nearRight).build()
            return VisibleRegion(farLeft, farRight, nearLeft, nearRight, bounds)
        }

    private companion object {
        const val MAX_LATITUDE = 85.051128779806
    }
}
