/*
 * Builds the list of fuel-station markers for a MapLibre map and publishes it to a flow, and adds
 * two small coroutine helpers for animation and taps. `updateMarkers` loads stations off the
 * calling thread and keeps those inside the visible region widened by a margin. It then keeps only
 * stations with a price for the selected fuel and a brand the view model's filter accepts. Each
 * kept station gets a price level from quartiles of all cached prices, a formatted label, a brand
 * name, an optional logo and a draw order. `animateToTargets` drains a channel of targets, and
 * `detectTapGestures` wires callbacks into tap detection.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.input.pointer.PointerInputScope
import com.juliencardoux.ratafuel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.geometry.LatLngBounds
import java.util.Locale

class PoiMarkersBuilder {

    /**
     * Suspends for as long as iteration over `targets` goes on, launching one animation per
     * handled value into `stateScope`.
     */
    suspend fun animateToTargets(
        stateScope: CoroutineScope,
        targets: ValueChannel,
        animatable: ValueTransform,
        specState: ValueFlow<*>,
        listenerState: ValueFlow<*>,
    ) {
        for (target in targets) {
            // Skip ahead to the most recent value already queued
            val latest = targets.tryReceive().getOrNull() ?: target
            // Each target is animated to in its own coroutine, so this loop keeps draining the
            // channel.
            stateScope.launch {
                animateToTarget(latest, animatable, specState, listenerState)
            }
        }
    }

    suspend fun updateMarkers(
        vm: FuelMapViewModel,
        maplibreMapFlow: ValueFlow<org.maplibre.android.maps.MapLibreMap?>,
        styleLoaded: ValueFlow<Boolean>,
        context: Context,
        markersFlow: ValueFlow<List<StationMarker>>,
    ) {
        val records = vm.govStations.value
        // When there are no records, no map is set or the style is not loaded, the function returns
        // and markersFlow keeps its previous list.
        if (records.isEmpty() || maplibreMapFlow.value == null || !styleLoaded.value) return
        val map = maplibreMapFlow.value!!
        // Stations are loaded on the IO dispatcher, off the caller's thread.
        val locations = withContext(Dispatchers.IO) {
            FuelStationLoader(vm, context).invoke()
        }
        // The visible region is widened by `radiusDegrees` on every side. For example, latitudes
        // 48.0 to 49.0 with a margin of 0.1 become 47.9 to 49.1.
        val bounds = map.projection.visibleRegion.latLngBounds
        val north = bounds.latitudeNorth
        val east = bounds.longitudeEast
        val margin = vm.radiusDegrees
        val latLngBounds = LatLngBounds.Builder()
            .include(LatLng(north + margin, east + margin))
            .include(LatLng(bounds.latitudeSouth - margin, bounds.longitudeWest - margin))
            .build()
        // This key is used to look up prices both in each station's `priceData` and in the cached
        // records below.
        val type = vm.currentFuelType().priceKey()
        // A station without `priceData` gives null here rather than false, so it is dropped along
        // with stations whose value for the key is null or absent.
        val markerList = locations.filter { latLngBounds.contains(LatLng(it.latitude, it.longitude)) }.filter { it.stationWithPrice.priceData?.isNull(type) == false }.filter { location ->
            val stationPrices = location.stationWithPrice
            // Station tags, falling back to the price data when there are none
            val tags = stationPrices.osmElement?.optJSONObject("tags") ?: stationPrices.priceData
            val filter = vm.filter.value
            if (tags == null) {
                true
            } else {
                // The brand is parsed from the tags, and the filter decides by group key and brand
                // name.
                val parsed = StationBrandMatcher.matchBrand(tags)
                filter.accepts(parsed.groupKey, parsed.brandName)
            }
        }.let { shown ->
                fun StationPrices.getPrice(): Double {
                    // Gives NaN when there is no `priceData` or the key has no numeric value.
                    return priceData?.optDouble(type, Double.NaN) ?: Double.NaN
                }
                // The thresholds come from every `StationCache` record, not only the stations in
                // view. NaN, zero and negative prices are excluded.
                val values = StationCache.entries.values.map { record ->
                    record.json.optDouble(type, Double.NaN)
                }.filter { price ->
                    !price.isNaN() && price > 0.0
                }.sorted()
                // First and third quartiles of the known prices
                val magnitude = when {
                    // With no cached prices the range is 0 to `MAX_VALUE`, so every positive price
                    // falls into medium.
                    values.isEmpty() -> PriceRange(0.0, Double.MAX_VALUE)
                    else -> {
                        // With 10 sorted prices the indices are 2 and 7. With a single price both
                        // are 0, so that price is both thresholds.
                        val cheap: Int = (values.size * 0.25).toInt()
                        val expensive: Int = (values.size * 0.75).toInt()
                        PriceRange(
                            values[cheap.coerceIn(0, values.size - 1)],
                            values[expensive.coerceIn(0, values.size - 1)],
                        )
                    }
                }
                // Holds the resolved logo per wikidata key for this call only, so repeated brands
                // skip the `when` lookup.
                val keepCache = mutableMapOf<String, Int?>()
                shown.map { location ->
                    val price = location.stationWithPrice.getPrice()
                    val priceLevel = when {
                        price.isNaN() -> PriceLevel.unknown
                        // The comparisons include equality. With thresholds 1.80 and 1.95, 1.80 is
                        // cheap, 1.87 is medium and 1.95 is expensive.
                        price <= magnitude.min -> PriceLevel.cheap
                        price >= magnitude.max -> PriceLevel.expensive
                        else -> PriceLevel.medium
                    }
                    val priceLabel = when {
                        // A price of 1.859 becomes "1,859", and a missing price shows dashes.
                        price.isNaN() -> "--,--"
                        else -> String.format(Locale.FRANCE, "%.3f", price).replace(".", ",")
                    }
                    val osmTags = location.stationWithPrice.osmElement?.optJSONObject("tags")
                    // The key is lowercased, and a blank or missing tag gives null, which means no
                    // logo.
                    val brandWikiData: String? = osmTags?.optString("brand:wikidata")?.takeUnless { it.isBlank() }?.lowercase(Locale.ROOT)
                    // Falls back from brand to name to operator, and is null when all are blank or
                    // the station has no tags.
                    val brandName = osmTags?.optString("brand")?.takeUnless { it.isBlank() }
                        ?: osmTags?.optString("name")?.takeUnless { it.isBlank() }
                        ?: osmTags?.optString("operator")?.takeUnless { it.isBlank() }
                    val logoRes: Int? = brandWikiData?.let { key ->
                        keepCache.getOrPut(key) {
                            // Only the keys listed here map to a logo drawable, and any other key
                            // gives null.
                            val result = when (key.lowercase(Locale.ROOT).trim()) {
                                "q2007561" -> R.drawable.logo_q2007561
                                "q2181426" -> R.drawable.logo_q2181426
                                "q2350336" -> R.drawable.logo_q2350336
                                "q2670967" -> R.drawable.logo_q2670967
                                "q2720988" -> R.drawable.logo_q2720988
                                "q2818601" -> R.drawable.logo_q2818601
                                "q2819394" -> R.drawable.logo_q2819394
                                "q2868738" -> R.drawable.logo_q2868738
                                "q152057" -> R.drawable.logo_q152057
                                "q154037" -> R.drawable.logo_q154037
                                "q154950" -> R.drawable.logo_q154950
                                "q300147" -> R.drawable.logo_q300147
                                "q377915" -> R.drawable.logo_q377915
                                "q407448" -> R.drawable.logo_q407448
                                "q57980752" -> R.drawable.logo_q57980752
                                "q513977" -> R.drawable.logo_q513977
                                "q565594" -> R.drawable.logo_q565594
                                "q568940" -> R.drawable.logo_q568940
                                "q610492" -> R.drawable.logo_q610492
                                "q3088656" -> R.drawable.logo_q3088656
                                "q706793" -> R.drawable.logo_q706793
                                "q715583" -> R.drawable.logo_q715583
                                "q758603" -> R.drawable.logo_q758603
                                "q775060" -> R.drawable.logo_q775060
                                "q3153200" -> R.drawable.logo_q3153200
                                "q867662" -> R.drawable.logo_q867662
                                "q3321241" -> R.drawable.logo_q3321241
                                "q90020480" -> R.drawable.logo_q90020480
                                "q109676002" -> R.drawable.logo_q109676002
                                "q16630266" -> R.drawable.logo_q16630266
                                "q6686" -> R.drawable.logo_q6686
                                "q6742" -> R.drawable.logo_q6742
                                "q62536473" -> R.drawable.logo_q62536473
                                "q5617505" -> R.drawable.logo_q5617505
                                "q13416787" -> R.drawable.logo_q13416787
                                "q89029184" -> R.drawable.logo_q89029184
                                "q1273376" -> R.drawable.logo_q1273376
                                "q1275336" -> R.drawable.logo_q1275336
                                "q1492739" -> R.drawable.logo_q1492739
                                "q1776022" -> R.drawable.logo_q1776022
                                "q1788862" -> R.drawable.logo_q1788862
                                "q110716465" -> R.drawable.logo_q110716465
                                "q56325139" -> R.drawable.logo_q56325139
                                else -> null
                            }
                            result
                        }
                    }
                    // The draw order is (90 − latitude) + (10 − price) × 100000. For price 1.8 at
                    // latitude 45 it is 45 + 820000 = 820045. A 0.01 price step adds 1000, which
                    // outweighs the latitude term (range 0 to 180), and an unknown price counts as
                    // 9.99 and sorts near the bottom.
                    StationMarker(
                        location.stationWithPrice,
                        location.latitude,
                        location.longitude,
                        price,
                        priceLevel,
                        // Cheaper and more southern stations are drawn on top
                        90f - location.latitude.toFloat() + (10f - (if (price.isNaN()) 9.99f else price.toFloat())) * 100000f,
                        brandName,
                        logoRes,
                        priceLabel,
                    )
                }
            }
        // Each call replaces the whole list, and the early return above leaves the previous list
        // in place.
        markersFlow.value = markerList
    }

    suspend fun detectTapGestures(
        scope: CoroutineScope,
        pointerScope: PointerInputScope,
        onPress: ValueHandler,
        onDoubleTap: ValueSink,
        onLongPress: ValueSink,
        onTap: ValueSink,
    ) {
        // The pointer scope is wrapped in a `PressGestureHolder` and passed into `detectTaps`
        // along with the four callbacks. This call suspends for as long as `detectTaps` does.
        val pressScope = PressGestureHolder(pointerScope)
        detectTaps(pointerScope, TapGesture(scope, onPress, onDoubleTap, onLongPress, onTap, pressScope))
    }
}
