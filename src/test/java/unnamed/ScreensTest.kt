/*
 * Compose UI tests of the app's screens under Robolectric, each launching either MainActivity or a
 * bare ComponentActivity that shows one screen composable with the activity's FuelMapViewModel.
 * Every test instance starts a DataServer and empties StationCache; the init block clears the
 * view-model factory's static instance, and @After closes the scenario and stops the server.
 * downloaded seeds filesDir so MainActivity opens on the map, and settle keeps the looper running
 * until a condition holds. texts, checkOf and openMenu find nodes by semantics and by position on
 * screen, and the tests then tap through and check view-model state, stored settings, component
 * states, intents, permission requests and the clipboard.
 */
package unnamed

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performFirstLinkClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.juliencardoux.ratafuel.MainActivity
import com.juliencardoux.ratafuel.R
import dataserver.DataServer
import java.io.File
import java.net.URL
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.maplibre.android.geometry.LatLng
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The screens, through MainActivity where it leads to them. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h800dp")
class ScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * StationCache.entries outlives a test, so it is emptied while each test instance is built.
     */
    private val server = DataServer.startForApp().also { StationCache.entries.clear() }
    private var scenario: ActivityScenario<out ComponentActivity>? = null
    private lateinit var activity: ComponentActivity
    private lateinit var vm: FuelMapViewModel

    @get:Rule
    val compose = createEmptyComposeRule()

    init { // The view-model factory would keep the first test's Application.
        // Reflection sets the factory's private static field to null, so the next lookup builds a
        // factory on this test's Application; the field name must match the lifecycle library's,
        // or getDeclaredField throws NoSuchFieldException.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() {
        // scenario is still null if the test never called start.
        scenario?.close()
        server.stop()
    }

    /** Opens MainActivity, or with [content] a screen alone; [vm] is the activity's view model. */
    private fun start(content: (@Composable (FuelMapViewModel) -> Unit)? = null) {
        // Registers ComponentActivity with Robolectric's package manager, so launching it for a
        // screen alone resolves.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        // onActivity runs before launch returns, so activity and vm are set when start ends.
        scenario = ActivityScenario.launch(if (content == null) MainActivity::class.java else ComponentActivity::class.java).onActivity {
            activity = it
            vm = ViewModelProvider(it)[FuelMapViewModel::class.java]
            // The screen gets the same view model the tests read through vm.
            if (content != null) it.setContent { content(vm) }
        }
    }

    /** As after a full download: MainActivity opens on the map. */
    private fun downloaded() {
        // status.json is fetched from the server over HTTP, as a download would store it.
        File(app.filesDir, "status.json").writeText(URL(server.baseUrl() + "/status.json").readText())
        // Every department file is copied, overwriting any left by an earlier test.
        server.dir.listFiles { f -> f.name.startsWith("dpt_") }!!.forEach { it.copyTo(File(app.filesDir, it.name), true) }
    }

    /** Runs the main looper (messages, IO results) until [done]. */
    private fun settle(done: () -> Boolean) = repeat(100) { compose.waitForIdle(); if (done()) return; Thread.sleep(50) }.also { error("not settled") }

    /**
     * Resource strings may hold a literal backslash-n; it becomes a newline to match the rendered
     * text.
     */
    private fun string(id: Int) = app.getString(id).replace("\\n", "\n")
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /**
     * Walks the unmerged tree in tree order and keeps only Text values, so editable text is left
     * out.
     */
    private fun texts() = compose.onAllNodes(SemanticsMatcher("any") { true }, true).fetchSemanticsNodes()
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** Taps the map's menu button, the top start one. */
    private fun openMenu() {
        // The smallest left plus top picks the top-start clickable: a button at (16, 40) beats one
        // at (350, 40); minBy keeps the first on a tie.
        val menu = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().minBy { it.boundsInRoot.left + it.boundsInRoot.top }
        // Matched by semantics id, as the button need not carry any text.
        compose.onNode(SemanticsMatcher("menu") { it.id == menu.id }).performClick()
    }

    /** The brand filter's check box (or, [toggle] false, its other button) in the row of [text]. */
    private fun checkOf(text: String, toggle: Boolean = true): SemanticsNodeInteraction {
        // Scrolls the list until the row is composed, since a lazy list holds no nodes for rows
        // off screen.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))
        val y = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.center.y
        return compose.onNode(hasClickAction() and SemanticsMatcher("in the row") {
            // A clickable whose centre lies within 2 px of the text's row; toggle true picks the
            // one with a ToggleableState (the check box), false the one without it.
            abs(it.boundsInRoot.center.y - y) < 2 && toggle == SemanticsProperties.ToggleableState in it.config })
    }

    /** The first start shows the welcome screen; the title's letters drop in one after the other. */
    @Test
    fun firstStartShowsWelcome() {
        // The clock is driven by hand, so the first frames show the letters still falling.
        compose.mainClock.autoAdvance = false
        start()
        compose.mainClock.advanceTimeBy(100)
        val texts = texts()
        // The texts between the title and the last three (two headlines and the button) are the
        // single letters.
        val letters = texts.subList(1, texts.size - 3)
        assertEquals(listOf(string(R.string.scr_welcome_title)) + letters +
            listOf(string(R.string.scr_welcome_headline_1), string(R.string.scr_welcome_headline_2), "Continuer"), texts)
        assertTrue(letters.size > 1 && letters.all { it.length == 1 })
        fun top(letter: String) = compose.onNodeWithText(letter).fetchSemanticsNode().boundsInRoot.top
        // The last letter starts falling last, so it is still higher on screen.
        assertTrue(top(letters.last()) < top(letters.first()))
        compose.mainClock.advanceTimeBy(3000)
        // After 3 s all letters have landed on the same top.
        assertEquals(top(letters.first()), top(letters.last()))
        compose.onNodeWithText("Continuer").assertIsEnabled()
    }

    /**
     * The location step asks fine and coarse location in one request, records the answer and goes on; the
     * onboarding then reaches the map without leaving its steps behind: Back on the map leaves the app.
     */
    @Test
    @Suppress("DEPRECATION")
    fun locationStepAsksFineAndCoarseLocation() {
        start()
        compose.onNodeWithText("Continuer").performClick()
        compose.onNodeWithText("Localisation").assertExists()
        compose.onNodeWithText("Continuer").performClick()
        val request = shadowOf(activity).lastRequestedPermission
        // Fine and coarse location come in this order, in a single request.
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        // Coarse is denied, yet the state below is GRANTED because fine was granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        compose.waitForIdle()
        assertEquals(PermissionState.GRANTED, vm.locationPermission.value)
        assertFalse(shown("Localisation"))
        // Aucune belongs to the brand step that follows location.
        settle { shown("Aucune") }
        compose.onNodeWithText("Continuer").performClick()
        settle { shown("© OpenStreetMap contributors") }
        activity.onBackPressedDispatcher.onBackPressed()
        // Back on the map finishes the activity, so no onboarding step stays on the back stack.
        assertTrue(activity.isFinishing)
    }

    /** Groups and brands by their counts in the index, toggles, select all / none, the count, continue. */
    @Test
    fun brandFilterTogglesBrandsAndContinuesOnlyWithASelection() {
        downloaded()
        // Built from the copied files before the screen is shown, as the screen lists groups and
        // brands from this index.
        StationBrandMatcher.buildHierarchyIndex(app)
        var continued = 0
        // The continue action only counts its calls.
        start { UiHelpers.retailerSelectionScreen(it, ActionBlock({ continued++ }, 0), currentComposer, 0) }
        // drop(3) and dropLast(1) leave out the header texts and the continue button.
        assertEquals(listOf("45 / 45 sélectionnées", "Aucune", "Carrefour", "5 / 5", "TotalEnergies", "3 / 3", "Esso", "2 / 2", "Shell"),
            texts().drop(3).dropLast(1))
        // false picks the row's other button, which expands the group shown with 5 / 5.
        checkOf("5 / 5", false).performClick()
        assertEquals(listOf("Carrefour Market", "Carrefour", "Carrefour Contact", "Carrefour City", "Carrefour Express"),
            texts().dropWhile { it != "5 / 5" }.drop(1).take(5))
        checkOf("Carrefour City").performClick()
        assertTrue(shown("44 / 45 sélectionnées") && shown("4 / 5"))
        // One brand of five unchecked leaves the group's box partly checked.
        assertEquals(ToggleableState.Indeterminate, checkOf("4 / 5").fetchSemanticsNode().config[SemanticsProperties.ToggleableState])
        compose.onNodeWithText("Toutes").performClick()
        compose.onNodeWithText("Aucune").performClick()
        // The leading figure space pads the single digit to the width of 45.
        assertTrue(shown("\u20070 / 45 sélectionnées"))
        // Continue stays disabled while no brand is selected.
        compose.onNodeWithText("Continuer").assertIsNotEnabled()
        compose.onNodeWithText("Toutes").performClick()
        checkOf("Shell").performClick()
        compose.onNodeWithText("Continuer").assertIsEnabled().performClick()
        assertEquals(1, continued)
        // SHELL is refused, while the brand unchecked and then brought back by Toutes is accepted
        // again.
        assertEquals(listOf(false, true), listOf(vm.filter.value.accepts("SHELL", null), vm.filter.value.accepts("CARREFOUR", "Carrefour City")))
    }

    /** The map warns when the brand filter accepts no brand. */
    @Test
    fun mapWarnsWhenNoBrandIsSelected() {
        downloaded()
        start()
        // Every group set to false, which the map should report as no brand selected.
        compose.runOnIdle { vm.filter.value = StationFilter(StationBrandMatcher.BRAND_GROUPS.associate { (it as BrandGroup).key to false }) }
        settle { vm.currentMessage.value?.text == string(R.string.retailers_warn_none) }
        // Shown on screen until tapped.
        compose.onNodeWithText(string(R.string.retailers_warn_none)).performClick()
        settle { vm.currentMessage.value == null }
    }

    /** 3 characters bring suggestions after the debounce; picking one moves the map and closes the bar. */
    @Test
    fun searchBarSuggestsAndPickingMovesTheMap() {
        val expanded = mutableStateOf(true)
        val place = "301 Rue de Vaugirard, 75015 Paris"
        start { UiHelpers.searchBar(expanded.value, ToggleBlock(expanded, 5), Modifier, SearchCallback(it), currentComposer, 0) }
        // Waits until the stations are loaded before typing.
        settle { vm.govStations.value.isNotEmpty() }
        compose.mainClock.autoAdvance = false
        compose.onNode(hasSetTextAction()).performTextInput("vau")
        // 250 ms of app time is not enough for the debounce, so no suggestion shows yet.
        compose.mainClock.advanceTimeBy(250)
        assertFalse(shown(place))
        compose.mainClock.autoAdvance = true
        compose.waitUntil(5_000) { shown(place) }
        compose.onNodeWithText(place).performClick()
        // The map centre is exactly the picked place's coordinates.
        assertEquals(LatLng(48.8367, 2.2931), vm.mapCenter.value)
        assertFalse(expanded.value)
    }

    /** Without network the map shows the banner; retry re-checks; the network back hides it and locates. */
    @Test
    fun offlineBannerShowsAndRetryRechecks() {
        downloaded()
        val manager = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Set before start, so the map opens offline.
        manager.setDefaultNetworkActive(false)
        start()
        val desc = string(R.string.scr_map_network_error_desc)
        settle { shown(desc) }
        // The retry button is the clickable beside the banner's description.
        compose.onNode(hasClickAction() and hasAnySibling(hasText(desc))).performClick()
        // A retry while still offline posts the network error message.
        assertEquals(string(R.string.scr_map_network_error), vm.currentMessage.value?.text)
        // The network back hides the banner and runs its onRetry: locate, here asking the permission.
        manager.setDefaultNetworkActive(true)
        val network = app.getSystemService(ConnectivityManager::class.java)!!.activeNetwork!!
        // Each registered callback gets onAvailable, as the system would call it when the network
        // comes back.
        manager.networkCallbacks.forEach { it.onAvailable(network) }
        settle { !shown(desc) }
        // No permission is granted in this test, so the locate step asks for both.
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    /** The menu sets theme, colours (gold switches the launcher icon), map and marker style; kept after a restart. */
    @Test
    fun menuSettingsSwitchIconAndAreKeptAfterRestart() {
        downloaded()
        start()
        openMenu()
        // Two nodes read Sombre: index 0 is taken as the theme's, and index 1 below as the map
        // style's.
        compose.onAllNodesWithText("Sombre")[0].performScrollTo().performClick()
        compose.onNodeWithText("Gold").performScrollTo().performClick()
        compose.onAllNodesWithText("Sombre")[1].performScrollTo().performClick()
        compose.onNodeWithText("Compact").performScrollTo().performClick()
        fun state(alias: String) = app.packageManager.getComponentEnabledSetting(ComponentName(app, "com.juliencardoux.ratafuel.$alias"))
        // The launcher alias change goes through the package manager, so it is awaited rather than
        // checked at once.
        settle { state("MainActivityGold") == PackageManager.COMPONENT_ENABLED_STATE_ENABLED }
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state("MainActivityDefault"))
        // All five choices must be stored before the restart, or the new activity could read older
        // settings.
        settle { runBlocking { vm.settings.read() }.asMap().size == 5 }
        scenario!!.close()
        start()
        settle { vm.colorTheme.value == ColorTheme.GOLD }
        // The new activity reads them back from stored settings, not from the closed activity's
        // view model.
        assertEquals(listOf(ThemeMode.DARK, MapStyle.DARK, MarkerStyle.COMPACT), listOf(vm.themeMode.value, vm.mapStyle.value, vm.markerStyle.value))
    }

    /** The menu opens the FAQ; its answer with the inline info icon and the copy link; the closing answer's tracker link. */
    @Test
    fun faqAnswersShowInlineIconAndLinks() {
        downloaded()
        start()
        openMenu()
        compose.onNodeWithText(string(R.string.faq_title)).performScrollTo().performClick()
        compose.onNodeWithText(string(R.string.faq_q5)).performClick()
        // The answer's text marks the icon's place with [icon]; on screen that place reads [i].
        val (before, after) = string(R.string.faq_q5_desc_3).split("[icon]")
        val layout = ArrayList<TextLayoutResult>()
        // GetTextLayoutResult fills the list with the text's layout, which holds the inline
        // content's placeholders.
        compose.onNodeWithText("$before[i]$after").performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layout) }
        // Exactly one placeholder rectangle, the inline icon.
        assertEquals(1, layout[0].placeholderRects.filterNotNull().size)
        compose.onNodeWithText(string(R.string.faq_q5_desc_5), substring = true).performFirstLinkClick()
        // The copy link puts faq_contact on the clipboard.
        assertEquals(string(R.string.faq_contact), app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        compose.onNodeWithText(string(R.string.faq_qend)).performScrollTo().performClick()
        compose.onNodeWithText(string(R.string.faq_qend_desc_1), substring = true).performFirstLinkClick()
        // The closing answer's link opens a VIEW intent, which Robolectric records instead of
        // starting.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "https://tracker.example/app/-/issues/"), listOf(intent.action, intent.dataString))
    }
}
