// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): CameraPosition, CameraUpdate
// and CameraUpdateFactory with only the members the app calls.
package org.maplibre.android.camera

import android.content.res.TypedArray
import org.maplibre.android.R
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap

class CameraPosition(
    @JvmField val target: LatLng?,
    @JvmField val zoom: Double,
    @JvmField val tilt: Double,
    @JvmField val bearing: Double,
    @JvmField val padding: DoubleArray?,
) {
    override fun toString() = "Target: $target, Zoom:$zoom, Bearing:$bearing, Tilt:$tilt"

    /** The fields are readable here, as the app reads the camera of the MapView attributes. */
    class Builder() {
        var target: LatLng? = null
        var zoom = -1.0
        var tilt = -1.0
        var bearing = -1.0

        constructor(typedArray: TypedArray?) : this() {
            if (typedArray != null) {
                bearing = typedArray.getFloat(R.styleable.maplibre_MapView_maplibre_cameraBearing, 0f).toDouble()
                target = LatLng(
                    typedArray.getFloat(R.styleable.maplibre_MapView_maplibre_cameraTargetLat, 0f).toDouble(),
                    typedArray.getFloat(R.styleable.maplibre_MapView_maplibre_cameraTargetLng, 0f).toDouble(),
                )
                tilt = typedArray.getFloat(R.styleable.maplibre_MapView_maplibre_cameraTilt, 0f).toDouble()
                zoom = typedArray.getFloat(R.styleable.maplibre_MapView_maplibre_cameraZoom, 0f).toDouble()
            }
        }
    }
}

fun interface CameraUpdate {
    fun getCameraPosition(map: MapLibreMap): CameraPosition?
}

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Double) = CameraUpdate { map ->
        val now = map.cameraPosition
        CameraPosition(latLng, zoom, now.tilt, now.bearing, now.padding)
    }
}
