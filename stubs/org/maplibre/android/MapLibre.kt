// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): only the members the app calls.
package org.maplibre.android

import android.content.Context

class MapLibre private constructor(val context: Context) {
    companion object {
        private var instance: MapLibre? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MapLibre =
            instance ?: MapLibre(context.applicationContext ?: context).also { instance = it }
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
