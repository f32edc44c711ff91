// Stand-in for MapLibre Android (the native map renderer is not rebuilt here): LatLng, LatLngBounds and
// VisibleRegion with only the members the app calls.
package org.maplibre.android.geometry

class LatLng @JvmOverloads constructor(latitude: Double = 0.0, longitude: Double = 0.0) {
    var latitude: Double = latitude
        set(value) {
            require(!value.isNaN() && value in -90.0..90.0) { "latitude must be between -90 and 90" }
            field = value
        }
    var longitude: Double = longitude
        set(value) {
            require(value.isFinite()) { "longitude must not be infinite" }
            field = value
        }

    init {
        this.latitude = latitude
        this.longitude = longitude
    }

    override fun equals(other: Any?) = other is LatLng && other.latitude == latitude && other.longitude == longitude
    override fun hashCode() = 31 * latitude.hashCode() + longitude.hashCode()
    override fun toString() = "LatLng [latitude=$latitude, longitude=$longitude]"
}

class LatLngBounds internal constructor(
    @JvmField val latitudeNorth: Double,
    @JvmField val longitudeEast: Double,
    @JvmField val latitudeSouth: Double,
    @JvmField val longitudeWest: Double,
) {
    /** Inside or on the edge; a box whose west lies east of its east crosses the antimeridian. */
    fun contains(latLng: LatLng): Boolean {
        val lat = latLng.latitude
        val lon = latLng.longitude
        if (lat < latitudeSouth || lat > latitudeNorth) return false
        return if (longitudeWest <= longitudeEast) lon in longitudeWest..longitudeEast
        else lon >= longitudeWest || lon <= longitudeEast
    }

    override fun toString() = "N:$latitudeNorth; E:$longitudeEast; S:$latitudeSouth; W:$longitudeWest"

    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(latLng: LatLng): Builder = apply { points.add(latLng) }

        fun build(): LatLngBounds {
            // Fewer than two included points fail here with the IllegalStateException from check;
            // MapLibre throws its own InvalidLatLngBoundsException in this case.
            check(points.size >= 2) { "Cannot create a LatLngBounds from ${points.size} items" }
            return LatLngBounds(
                points.maxOf { it.latitude }, points.maxOf { it.longitude },
                points.minOf { it.latitude }, points.minOf { it.longitude },
            )
        }
    }
}

class VisibleRegion(
    @JvmField val farLeft: LatLng?,
    @JvmField val farRight: LatLng?,
    @JvmField val nearLeft: LatLng?,
    @JvmField val nearRight: LatLng?,
    @JvmField val latLngBounds: LatLngBounds,
)
