// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): a style is read from the
// app's asset:// JSON, and only its background layer's colour is kept, for MapView to paint.
package org.maplibre.android.maps

import android.content.Context
import android.graphics.Color
import org.json.JSONObject

class Style internal constructor(internal val backgroundColor: Int) {
    val isFullyLoaded: Boolean get() = true

    class Builder {
        var uri: String = ""
            private set

        fun fromUri(uri: String): Builder = apply { this.uri = uri }
    }

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    internal companion object {
        fun load(context: Context, uri: String): Style {
            require(uri.startsWith("asset://")) { "The stand-in loads asset:// styles only: $uri" }
            val text = context.assets.open(uri.removePrefix("asset://")).bufferedReader().use { it.readText() }
            val layers = JSONObject(text).optJSONArray("layers")
            var color = Color.WHITE
            for (i in 0 until (layers?.length() ?: 0)) {
                val layer = layers!!.getJSONObject(i)
                if (layer.optString("type") == "background") {
                    color = runCatching { Color.parseColor(layer.optJSONObject("paint")?.optString("background-color")) }.getOrDefault(color)
                }
            }
            return Style(color)
        }
    }
}
