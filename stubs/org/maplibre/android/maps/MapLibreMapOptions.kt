// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): the map options, as settable
// properties named after the real ones, with the real defaults.
package org.maplibre.android.maps

import android.graphics.drawable.Drawable
import org.maplibre.android.camera.CameraPosition

/**
 * Each option is a plain settable property in this stub, whereas MapLibre's class sets each one
 * through a chained method that returns the options object.
 */
class MapLibreMapOptions {
    var camera: CameraPosition? = null
    var apiBaseUri: String? = null
    var compassEnabled = true
    var compassFadeFacingNorth = true
    var compassGravity = 8388661
    var compassMargins: IntArray? = null
    var compassImage: Drawable? = null
    var logoEnabled = true
    var logoGravity = 8388691
    var logoMargins: IntArray? = null
    var attributionTintColor = -1
    var attributionEnabled = true
    var attributionGravity = 8388691
    var attributionMargins: IntArray? = null
    var minZoom = 0.0
    var maxZoom = 25.5
    var minPitch = 0.0
    var maxPitch = 60.0
    var rotateGesturesEnabled = true
    var scrollGesturesEnabled = true
    var horizontalScrollGesturesEnabled = true
    var tiltGesturesEnabled = true
    var zoomGesturesEnabled = true
    var doubleTapGesturesEnabled = true
    var quickZoomGesturesEnabled = true
    var prefetchesTiles = true
    var prefetchZoomDelta = 4
    var zMediaOverlay = false
    var localIdeographFontFamilyEnabled = true
    var localIdeographFontFamily: String? = "sans-serif"
    var crossSourceCollisions = true
    var textureMode = false
    var translucentTextureSurface = false
    var pixelRatio = 0f
    var foregroundLoadColor = -988703
}
