// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): only the members the app calls.
package org.maplibre.android

import android.content.Context

class MapLibre private constructor() {
    companion object {
        private val instance = MapLibre()

        @JvmStatic
        fun getInstance(context: Context): MapLibre = instance
    }
}

/** The MapView attributes; none is set by the app, so every entry reads as its default. */
object R {
    object styleable {
        @JvmField val maplibre_MapView = IntArray(50)
        const val maplibre_MapView_maplibre_cameraBearing = 2
        const val maplibre_MapView_maplibre_cameraTargetLat = 5
        const val maplibre_MapView_maplibre_cameraTargetLng = 6
        const val maplibre_MapView_maplibre_cameraTilt = 7
        const val maplibre_MapView_maplibre_cameraZoom = 8
    }
}
