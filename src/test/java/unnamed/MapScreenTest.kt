package unnamed

import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.juliencardoux.ratafuel.MainActivity
import dataserver.DataServer
import java.io.File
import java.net.URL
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.maplibre.android.maps.MapLibreMap
import org.maplibre.android.maps.MapView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The map route of MainActivity (after a full download), against the data server stand-in, with a GPS fix. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-rUS-w400dp-h800dp")
class MapScreenTest {
    private var server: DataServer? = null
    private val zone = TimeZone.getDefault()
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Before the start: a finished download (status.json, Paris' file), the location permission and a fix. */
    private val downloaded = object : ExternalResource() {
        override fun before() {
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris")) // the records' dates are French times
            val s = DataServer.startForApp().also { server = it }
            File(app.filesDir, "status.json").writeText(URL(s.baseUrl() + "/status.json").readText())
            File(s.dir, "dpt_75.json").copyTo(File(app.filesDir, "dpt_75.json"), true)
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 48.835; longitude = 2.35; accuracy = 5f; time = System.currentTimeMillis()
            })
        }

        override fun after() {
            server?.stop()
            TimeZone.setDefault(zone)
        }
    }
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(downloaded).around(compose)

    private val vm get() = ViewModelProvider(compose.activity)[FuelMapViewModel::class.java]

    private fun count(text: String, part: Boolean = false) = compose.onAllNodesWithText(text, part).fetchSemanticsNodes().size

    private fun shown(text: String) = count(text) > 0

    private fun waitFor(vararg texts: String) = compose.waitUntil(10_000) { texts.all(::shown) }

    private fun assertNone(vararg texts: String) = texts.forEach { assertTrue("$it shown", !shown(it)) }

    private fun map(): MapLibreMap {
        fun find(v: View): MapView? = v as? MapView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var map: MapLibreMap? = null
        find(compose.activity.window.decorView)!!.getMapAsync { map = it }
        compose.waitForIdle()
        return map!!
    }

    /** A pin for each Paris station of the chosen fuel (gazole), with its price. */
    @Test
    fun pinsShowPricesOfStationsInView() {
        waitFor("1,689 €", "1,659 €", "1,729 €", "1,629 €", "1,709 €")
    }

    /** A drag of the map by the user brings the pins of the stations it moves into view. */
    @Test
    fun dragShowsPinsOfStationsNowInView() {
        compose.waitUntil(10_000) { vm.userLocation.value != null && shown("1,689 €") }
        assertNone("1,799 €")
        // From the left of the centre, where the sync's status card may stand.
        repeat(4) { compose.onRoot().performTouchInput { Offset(40.dp.toPx(), 200.dp.toPx()).let { swipe(it, it + Offset(165.dp.toPx(), 130.dp.toPx())) } } }
        waitFor("1,799 €")
        compose.onNodeWithText("1,799 €").assertIsDisplayed()
        assertTrue(map().cameraPosition.target!!.longitude < 2.3) // the map stays where the user took it
    }

    /** The fuel menu lists the other fuels; picking one changes the view model's fuel and the pins' prices. */
    @Test
    fun fuelMenuSwitchesFuelAndPrices() {
        waitFor("1,689 €")
        compose.onNodeWithText("B7").performClick()
        waitFor("E85", "LPG", "E10", "E5")
        assertNone("B7")
        compose.onNodeWithText("E10").performClick()
        assertEquals(FuelType.E10, vm.currentFuelType())
        waitFor("1,759 €", "1,729 €", "1,779 €", "1,699 €", "1,769 €")
        assertNone("1,689 €", "1,659 €", "1,629 €", "1,709 €")
    }

    /** A tapped pin opens the station card; its button navigates to the station; a tap on the map closes it. */
    @Test
    fun tappedStationOpensCard() {
        compose.waitUntil(10_000) { vm.userLocation.value != null && shown("1,629 €") }
        compose.onNodeWithText("1,629 €").performClick()
        // The brand is the pin's label too: the card adds a second one.
        compose.waitUntil(10_000) { count("Carrefour Market") == 2 }
        waitFor("(à 0,7 km)", "30 Avenue d'Italie, Paris", "Gazole (B7)", "1,629 €/L", "Autres carburants",
            "E85 (E85)", "0,879 €/L", "SP95-E10 (E10)", "1,699 €/L", "SP98 (E5)", "1,819 €/L", "Y aller")
        assertTrue(listOf("1/10/25", "1/12/25", "1/14/25", "1/15/25").all { count(it, true) == 1 }) // the fuels' dates
        compose.onNodeWithText("Y aller").performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString(), intent.data.toString().startsWith("geo:48.83,2.355"))
        compose.onNodeWithText("© OpenStreetMap contributors").performTouchInput { click() }
        compose.waitUntil(5_000) { !shown("Y aller") }
    }

    /** The map's part of locating: the GPS fix shows the user's dot on the map. */
    @Test
    fun locationFixShowsUser() {
        val map = map()
        compose.waitUntil(10_000) { map.locationComponent.lastKnownLocation != null }
        assertTrue(map.locationComponent.isLocationComponentEnabled)
        assertEquals(48.835, map.locationComponent.lastKnownLocation!!.latitude, 1e-9)
        assertEquals(2.35, map.locationComponent.lastKnownLocation!!.longitude, 1e-9)
    }

    /** Pins keep to the chosen brands and to the view plus its margin. */
    @Test
    fun pinsLeaveOutOtherBrandsAndFarStations() {
        compose.waitUntil(10_000) { vm.userLocation.value != null && shown("1,689 €") }
        compose.runOnIdle { vm.mapCenter.value = org.maplibre.android.geometry.LatLng(48.857, 2.25) }
        compose.waitForIdle()
        compose.runOnIdle { vm.filter.value = StationFilter(mapOf("SHELL" to false)) }
        compose.waitUntil(10_000) { shown("1,659 €") && !shown("1,799 €") && !shown("1,689 €") }
        assertNone("1,629 €", "1,729 €", "1,709 €")
    }
}
