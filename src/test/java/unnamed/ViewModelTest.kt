/*
 * Tests FuelMapViewModel under Robolectric against DataServer, a local HTTP server that answers
 * status, department station files and price records from a data folder. Each test builds a view
 * model, drives the main looper until the view model's Compose state settles, then checks that
 * state. Areas covered are message timing, locating the user, saved settings, merging stations
 * from two sources, price pins and address search. Tests that need stations use loadedVm, which
 * waits until the government stations around the first centre have arrived.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.test.core.app.ApplicationProvider
import com.juliencardoux.ratafuel.R
import dataserver.DataServer
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.camera.CameraUpdateFactory
import org.maplibre.android.geometry.LatLng
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shared view model: messages, locate, settings, the station list, price levels and search. */
@RunWith(RobolectricTestRunner::class)
class ViewModelTest {
    /**
     * The test application context, so every view model and file in a test shares one filesDir.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the shadow of the current main looper rather than one captured
     * at construction.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * startForApp points the app's base-URL property at this server. JUnit builds a new instance
     * for every test, so the shared StationCache is emptied before each one.
     */
    private val server = DataServer.startForApp().also { StationCache.entries.clear() }

    /**
     * Stops the server at port 0 delay, so the next test's server takes a fresh free port.
     */
    @After fun stop() = server.stop()

    /** Runs the main looper, letting IO work finish, until [done]. */
    private fun settle(done: () -> Boolean): Boolean {
        // Up to 250 rounds with a 20 ms sleep each, about 5 s of wall time. sendApplyNotifications
        // lets state writes from IO threads reach the main thread. idle runs posted main-thread
        // work. The sleep gives IO work real time to finish.
        repeat(250) { Snapshot.sendApplyNotifications(); looper.idle(); if (done()) return true; Thread.sleep(20) }
        // A timeout returns false rather than throwing, so callers wrap settle in assertTrue where
        // it must succeed.
        return false
    }

    /** A view model with the government stations around its first centre (Paris) loaded. */
    private fun loadedVm() = FuelMapViewModel(app).also { vm -> assertTrue(settle { vm.govStations.value.isNotEmpty() }) }

    private fun stations(vm: FuelMapViewModel) = runBlocking {
        // FuelStationLoader is cast to a suspend block and run on the IO dispatcher, and its
        // station list is returned.
        withContext(Dispatchers.IO, FuelStationLoader(vm, app, null, 2) as suspend CoroutineScope.() -> List<StationLocation>)
    }

    /**
     * Copies, overwriting, every dpt_ file of the server's data folder into filesDir. The !!
     * throws if that folder can't be listed.
     */
    private fun copyDptFiles() = DataServer.defaultDir().listFiles { f -> f.name.startsWith("dpt_") }!!
        .forEach { it.copyTo(File(app.filesDir, it.name), true) }

    @Test fun messagesShowOneAtATimeForTheirDurationInTurn() {
        val vm = FuelMapViewModel(app)
        vm.showMessage("one", MessageType.INFO, 1000)
        vm.showMessage("two", MessageType.WARNING, 3000)
        vm.showMessage("three", MessageType.INFO, 1000)
        assertEquals("one", vm.currentMessage.value?.text)
        // At 999 ms the first message is still shown; the extra 1 ms shows its duration ends
        // exactly at 1000.
        looper.idleFor(Duration.ofMillis(999))
        assertEquals("one", vm.currentMessage.value?.text)
        looper.idleFor(Duration.ofMillis(1))
        assertEquals("two", vm.currentMessage.value?.text)
        // Dismissing shows the next one at once; it then stays for its own duration.
        vm.currentMessage.value!!.onDismiss()
        assertEquals("three", vm.currentMessage.value?.text)
        // "two" was dismissed before its 3000 ms, so only "three"'s 1000 ms passes before the
        // queue is empty.
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(null, vm.currentMessage.value)
    }

    @Test fun locateCentresTheMapOnTheFixAndShowsTheUser() {
        val vm = loadedVm()
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled("gps", true)
        // locate posts the "fetching" message before any fix arrives.
        vm.locate(app, null)
        looper.idle()
        assertEquals(app.getString(R.string.scr_map_info_loc_fetching), vm.currentMessage.value?.text)
        shadowOf(manager).simulateLocation(Location("gps").apply { latitude = 45.761; longitude = 4.859; time = System.currentTimeMillis() })
        looper.idle()
        assertEquals(LatLng(45.761, 4.859), vm.mapCenter.value)
        assertEquals(LatLng(45.761, 4.859), vm.userLocation.value)
        // One fix gives exactly one recentre.
        assertEquals(1, vm.recenterCount.intValue)
        assertFalse(vm.isLocating.value)
        // The new centre loads its own stations.
        assertTrue(settle { vm.govStations.value.keys.all { it.startsWith("69") } })
    }

    @Test fun locateWithoutPermissionOrFixSaysWhy() {
        val vm = FuelMapViewModel(app)
        vm.locate(app, null)
        looper.idle()
        // The resource holds a literal backslash-n, which the shown message turns into a line
        // break.
        val refused = app.getString(R.string.scr_map_info_loca_refused).replace("\\n", "\n")
        // With no permission, "fetching" is shown and the refusal waits behind it in the queue.
        assertEquals(listOf(app.getString(R.string.scr_map_info_loc_fetching), refused),
            listOf(vm.currentMessage.value?.text) + vm.messageQueue.map { it.text })
        assertFalse(vm.isLocating.value)
        // With the permission but no fix within 15 s: the "no location" warning.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled("gps", true)
        vm.locate(app, null)
        assertTrue(vm.isLocating.value)
        // 15 s of looper time with no simulated fix triggers the timeout.
        looper.idleFor(Duration.ofSeconds(15))
        assertEquals(app.getString(R.string.scr_map_info_loca), vm.currentMessage.value?.text)
        assertEquals(MessageType.WARNING, vm.currentMessage.value?.type)
        assertFalse(vm.isLocating.value)
    }

    /** The menu's settings are checked through the screens; the fuel and the brand filter are saved by the view model's own tasks. */
    @Test fun fuelAndBrandFilterAreKeptAcrossStarts() {
        val vm = loadedVm()
        vm.fuelType.value = FuelType.E85
        vm.filter.value = StationFilter(mapOf("shell" to false))
        // Waits until the settings store holds two entries, the fuel and the filter, written in
        // the background.
        assertTrue(settle { runBlocking { vm.settings.read() }.asMap().size == 2 })
        // A second view model on the same context reads those saved values at start.
        val next = FuelMapViewModel(app)
        settle { next.fuelType.value == FuelType.E85 }
        assertEquals(FuelType.E85, next.fuelType.value)
        assertFalse(next.filter.value.accepts("shell", null))
    }

    @Test fun stationsForACentreAreMergedFromBothSources() {
        copyDptFiles()
        val vm = loadedVm()
        // Moving the centre reloads government stations for the new area, hence the wait for only
        // "33" ids.
        vm.mapCenter.value = LatLng(44.84, -0.58) // Bordeaux
        assertTrue(settle { vm.govStations.value.keys.all { it.startsWith("33") } })
        // Ids in both sources are MATCH, government-only GOV and file-only OSM.
        assertEquals(mapOf("33300001" to StationSource.MATCH, "33100002" to StationSource.MATCH, "33200003" to StationSource.MATCH,
            "33000005" to StationSource.GOV, "33120004" to StationSource.OSM),
            stations(vm).associate { it.stationWithPrice.id to it.stationWithPrice.source })
    }

    @Test fun stationMergeDropsPricelessUnplacedAndCoveredStationsAndSkipsABadFile() {
        val vm = loadedVm()
        fun gov(id: String, lat: Double?, price: Double?) = JSONObject().put("id", id).put("gazole_prix", price ?: JSONObject.NULL)
            .apply { if (lat != null) put("geom", JSONObject().put("lat", lat).put("lon", 5.0)) }
        fun osm(id: String, lat: Double) = """{"lat":$lat,"lon":5.0,"tags":{"ref:FR:prix-carburants":" $id "}}"""
        // A truncated file, which the loader must skip while still reading dpt_99.
        File(app.filesDir, "dpt_98.json").writeText("[{\"lat\":") // corrupt
        // The OSM ref tags carry spaces around the id, yet "both" still pairs with its government
        // record.
        File(app.filesDir, "dpt_99.json").writeText("[${osm("priceless", 45.0)},${osm("near", 45.03)},${osm("far", 46.0)},${osm("both", 44.0)}]")
        val records = listOf(gov("priceless", 45.0, null), gov("both", 44.0, 1.7), gov("gov", 44.5, 1.6), gov("unplaced", null, 1.5))
        StationCache.entries.clear()
        records.forEach { StationCache.entries[it.getString("id")] = CachedStation(it) }
        // Naming the departments directly makes the loader read these two files from filesDir.
        vm.departments.value = listOf("98", "99")
        vm.govStations.value = records.associateBy { it.getString("id") }
        // "near" lies 3.3 km from the cached "priceless" record: covered by it, so not listed.
        assertEquals(listOf("both" to StationSource.MATCH, "gov" to StationSource.GOV, "far" to StationSource.OSM),
            stations(vm).map { it.stationWithPrice.id to it.stationWithPrice.source })
    }

    @Test fun pricePinsAreColouredByTheQuartilesOfTheKnownPrices() {
        val vm = loadedVm()
        val view = MapView(app)
        // The MapView is attached to a started activity so getMapAsync can deliver its map on the
        // looper.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(view)
        val map = mutableStateOf<MapLibreMap?>(null)
        // Centres on Paris at zoom 10, so the loaded Paris stations fall in view.
        view.getMapAsync { it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(48.86, 2.34), 10.0)); map.value = it }
        looper.idle()
        val markers: MutableState<List<StationMarker>> = mutableStateOf(emptyList())
        runBlocking { PoiMarkersBuilder().updateMarkers(vm, map, mutableStateOf(true), app, markers) }
        // Gazole in Paris: 1.629 1.659 | 1.689 1.709 | 1.729 1.799; the quartile prices themselves count as cheap / expensive.
        assertEquals(mapOf("75013005" to PriceLevel.cheap, "75015002" to PriceLevel.cheap, "75012001" to PriceLevel.medium,
            "75020006" to PriceLevel.medium, "75019004" to PriceLevel.expensive, "75017003" to PriceLevel.expensive),
            markers.value.associate { it.station.id to it.priceLevel })
    }

    @Test fun searchMatchesEveryWordIgnoringAccentsAndCaseFromThreeCharacters() {
        loadedVm()
        val query = mutableStateOf<Any?>(null)
        val results = mutableStateOf<Any?>(null)
        fun search(text: String) = runBlocking {
            query.value = text
            // CoroutineTask is cast to a suspend block; join waits until it has written results.
            launch(block = CoroutineTask(query, results, null, 22) as suspend CoroutineScope.() -> Unit).join()
            results.value
        }
        // Accents and case aside, every word must match.
        assertEquals(listOf("5 Boulevard de Ménilmontant, 75020 Paris"), (search("MENIL paris") as List<Pair<String, LatLng>>).map { it.first })
        // A two-character query gives an empty list, not null, so no search is run below three
        // characters.
        assertEquals(emptyList<Any>(), search("va"))
    }
}
