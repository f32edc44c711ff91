// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): only the members the app calls.
package org.maplibre.android.utils

object FontUtils {
    /** The first named font family, or sans-serif. */
    @JvmStatic
    fun extractValidFont(vararg fontNames: String?): String = fontNames.firstOrNull { !it.isNullOrEmpty() } ?: "sans-serif"
}
