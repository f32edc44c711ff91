package unnamed

object StationPositions {
    /**
     * A station's position (lat, lon): the government record's "geom", else the OSM element's lat/lon or
     * "center"; null when neither has one.
     */
    @JvmStatic
    fun of(station: StationPrices): Pair<Double, Double>? {
        station.priceData?.optJSONObject("geom")?.let { g ->
            val lat = g.optDouble("lat")
            val lon = g.optDouble("lon")
            if (!lat.isNaN() && !lon.isNaN()) return lat to lon
        }
        val o = station.osmElement ?: return null
        val center = o.optJSONObject("center")
        val lat = if (o.has("lat")) o.optDouble("lat") else center?.optDouble("lat") ?: Double.NaN
        val lon = if (o.has("lon")) o.optDouble("lon") else center?.optDouble("lon") ?: Double.NaN
        return if (lat.isNaN() || lon.isNaN()) null else lat to lon
    }
}
