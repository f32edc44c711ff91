/*
 * Re-exports MapLibre pieces under the map view's own names: the camera position builder, the map
 * view's styleable ids, and font validation callable from Java.
 */
package unnamed

import org.maplibre.android.utils.FontUtils

// MapLibre names as the map view calls them.
typealias CameraAttributes = org.maplibre.android.camera.CameraPosition.Builder

object StyleableIds {
    @JvmField val MAPLIBRE_MAP: IntArray = org.maplibre.android.R.styleable.maplibre_MapView
}

object FontFamilies {
    /**
     * Both methods call FontUtils.extractValidFont; this one spreads the array into its vararg
     * parameter.
     */
    @JvmStatic fun fromNames(names: Array<String>): String = FontUtils.extractValidFont(*names)
    @JvmStatic fun fromName(name: String): String = FontUtils.extractValidFont(name)
}
