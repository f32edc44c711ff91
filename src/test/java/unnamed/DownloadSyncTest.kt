/*
 * Drives the app's first download, its background sync and the forced update through the real
 * coroutine blocks, against a DataServer that serves a temporary copy of stubs/data, then checks
 * the files and the brand index left in filesDir. Each test instance copies the data folder,
 * starts the server on a free port and publishes its base URL through BaseUrl.PROPERTY before the
 * lazy view model is built; @After stops the server and deletes the copy. download and sync launch
 * the blocks in viewModelScope and pump the Compose clock and the main looper through waitFor
 * until the view model's flags settle. markOld stamps local files so fetched can tell which ones a
 * run rewrote, and the last two tests call StationBrandMatcher directly.
 */
package unnamed

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.juliencardoux.ratafuel.MainActivity
import com.juliencardoux.ratafuel.R
import dataserver.DataServer
import java.io.File
import java.nio.file.Files
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The first download, the background sync and the forced update against the data server stand-in, and the brand rules the index rests on. */
@RunWith(RobolectricTestRunner::class)
class DownloadSyncTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A per-test copy, so tests can edit, delete or add server files without touching stubs/data.
     */
    private val data = Files.createTempDirectory("data").toFile().also { File("stubs/data").copyRecursively(it) }
    /**
     * Port 0 lets the system pick a free port; the property is set while the test instance is
     * built, before vm or any activity exists. The field is a var because tests that stop the
     * server start a new one.
     */
    private var server = DataServer.start(data, 0).also { System.setProperty(BaseUrl.PROPERTY, it.baseUrl()) }
    /**
     * Built on first use, after the server's URL is published; startApp's tests use the activity's
     * own view model instead.
     */
    private val vm by lazy { FuelMapViewModel(app) }
    /**
     * The department codes the stub data holds; startApp, markOld and fetched all iterate this
     * list in this order.
     */
    private val dpts = listOf("13", "33", "69", "75")

    @get:Rule
    val rule = createEmptyComposeRule()

    @After
    fun stop() {
        server.stop()
        data.deleteRecursively()
    }

    private fun local(name: String) = File(app.filesDir, name)

    /**
     * Polls for up to 20 s of real time. Each turn moves the Compose clock and the main looper on
     * by 100 ms and sleeps 5 ms so IO threads can progress; check throws
     * IllegalStateException("timed out") once the limit passes.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** As MainActivity's download routes launch it (force: `alt_welcome?forceUpdate=true`). */
    @Suppress("UNCHECKED_CAST")
    private fun download(force: Boolean) {
        // The cast lets the lambda object be passed as launch's block, so the download runs in the
        // view model's own scope, as it does in the app.
        vm.viewModelScope.launch(block = StatusDownloadLambda(vm, app, force, null) as suspend CoroutineScope.() -> Unit)
        // downloadInProgress turns false on success and on failure alike, which downloadFailures
        // relies on.
        waitFor { !vm.downloadInProgress.value }
    }

    /**
     * An mtime of 1000 ms after the epoch; a file the app writes gets the current time, so any
     * rewrite shows up in fetched.
     */
    private fun markOld() = dpts.forEach { local("dpt_$it.json").setLastModified(1000) }

    /** The server's data as a past download stored it (settings untouched), then MainActivity: it opens on the map. */
    private fun startApp(change: () -> Unit = {}): FuelMapViewModel {
        // copyTo without overwrite throws if the file is already there, so this expects an empty
        // filesDir.
        for (d in dpts) File(data, "dpt_$d.json").copyTo(local("dpt_$d.json"))
        // The same status the server answers, so the app starts as if its last download was
        // current.
        local("status.json").writeText(server.status())
        markOld()
        // Runs after the local copies are made, so edits to server files reach only the server's
        // side.
        change()
        var appVm: FuelMapViewModel? = null
        // onActivity runs before launch returns, so appVm is set by the next line.
        ActivityScenario.launch(MainActivity::class.java).onActivity { appVm = ViewModelProvider(it)[FuelMapViewModel::class.java] }
        // Waits for the sync that MainActivity starts on the map to report a status and clear its
        // loading status.
        return appVm!!.also { m -> waitFor { m.updateStatus.value != null && m.loadingStatus.value == null } }
    }

    /** The map's refresh effect (CoroutineTask case 23, RefreshBlock) with the flag false. */
    private fun sync(): SyncStatus? {
        // Marked again before each run, so fetched reports only the files this run wrote.
        markOld()
        // Cleared so waitFor sees this run's status and not the previous one.
        vm.updateStatus.value = null
        vm.viewModelScope.launch(block = CoroutineTask(mutableStateOf(false), app, vm, null, 23) as suspend CoroutineScope.() -> Unit)
        waitFor { vm.updateStatus.value != null && vm.loadingStatus.value == null }
        // Once ended, the status line is at rest again, or tells of a failure.
        val failed = vm.updateStatus.value == SyncStatus.UNKNOWN
        // UNKNOWN maps to the error text; every other status leaves the default text.
        assertEquals(app.getString(if (failed) R.string.sync_dl_error else R.string.sync_dflt), vm.syncStatus.value)
        return vm.updateStatus.value
    }

    /**
     * For example, after a sync that rewrites 33 and 69 this returns ["33", "69"], in dpts order.
     */
    private fun fetched() = dpts.filter { local("dpt_$it.json").lastModified() > 1000L }

    private fun index() = JSONObject(local("station_hierarchy_index.json").readText()).getJSONObject("groups")

    @Test
    fun firstDownloadStoresEveryFileAndTheBrandIndex() {
        download(false)
        assertEquals(app.getString(R.string.dl_done), vm.downloadStatus.value)
        assertTrue(vm.downloadFinished.value && vm.downloadCompleted.value)
        assertEquals(1f, vm.downloadProgress.value)
        for (d in dpts) assertEquals(File(data, "dpt_$d.json").readText(), local("dpt_$d.json").readText())
        assertEquals(server.status(), local("status.json").readText())
        // The index is built from the downloaded files; the stub data holds two stations of this
        // group.
        assertEquals(2, index().getJSONObject("ESSO").getInt("totalStations"))
    }

    @Test
    fun mapRefreshFetchesOnlyChangedFiles() {
        val f = File(data, "dpt_75.json")
        val appVm = startApp {
            // Renaming the station moves it out of its former child in the index, which is why
            // that child's count drops to 0 below.
            f.writeText(f.readText().replace("\"Esso Express Vaugirard\"", "\"Esso Vaugirard\""))
            // A future mtime gives the server newer data than the status.json written by startApp.
            f.setLastModified(System.currentTimeMillis() + 5000)
        }
        assertEquals(SyncStatus.FINISHED_NEW_DATA_DOWNLOADED, appVm.updateStatus.value)
        // One file found to fetch, one fetched.
        assertEquals(1 to 1, appVm.syncProgress to appVm.syncProgressSize)
        assertEquals(app.getString(R.string.sync_dflt), appVm.syncStatus.value)
        assertEquals(listOf("75"), fetched())
        assertEquals(f.readText(), local("dpt_75.json").readText())
        assertEquals(0, index().getJSONObject("ESSO").getJSONObject("children").getJSONObject("Esso Express").getInt("count"))
    }

    @Test
    fun syncComparesLastRunThenChecksums() {
        download(false)
        assertEquals(SyncStatus.NEW_DATA_NOT_NEEDED, sync())
        assertEquals(listOf<String>(), fetched())
        // A new last_run with the same files: nothing fetched.
        File(data, "dpt_13.json").setLastModified(System.currentTimeMillis() + 5000)
        assertEquals(SyncStatus.NO_DOWNLOAD_NEEDED, sync())
        assertEquals(listOf<String>(), fetched())
        // A local file that differs, and a missing one, are fetched again.
        File(data, "dpt_13.json").setLastModified(System.currentTimeMillis() + 9000)
        local("dpt_33.json").appendText(" ")
        local("dpt_69.json").delete()
        // 33 fails the local comparison and 69 is missing, so only these two are fetched.
        assertEquals(SyncStatus.FINISHED_NEW_DATA_DOWNLOADED, sync())
        assertEquals(listOf("33", "69"), fetched())
        // A department file that fails to download: the old status stays, so the next run checks again.
        File(data, "dpt_9#.json").apply { writeText("[]") }.setLastModified(System.currentTimeMillis() + 20000)
        assertEquals(SyncStatus.UNKNOWN, sync())
        assertTrue(local("status.json").readText() != server.status())
        // Server unreachable.
        server.stop()
        assertEquals(SyncStatus.UNKNOWN, sync())
        // A fresh server, so @After has one to stop; port 0 may give it another URL.
        server = DataServer.start(data, 0)
    }

    @Test
    fun forceUpdateFromTheMapDownloadsAgain() {
        val appVm = startApp()
        assertEquals(listOf<String>(), fetched())
        // The map's status line opens alt_welcome?forceUpdate=true.
        rule.onNodeWithText(app.getString(R.string.sync_dflt)).performClick()
        // Waits until the forced download has finished and the map's status line is back.
        waitFor { appVm.downloadFinished.value && rule.onAllNodesWithText(app.getString(R.string.sync_dflt)).fetchSemanticsNodes().isNotEmpty() }
        // The forced download rewrites every department file, changed or not.
        assertEquals(dpts, fetched())
        val settings = runBlocking { SettingsStore.get(app).data.first() }
        // The force route also stores ForceRefreshSetting as true.
        assertEquals(true, settings[ForceRefreshSetting.key])
    }

    @Test
    fun downloadFailures() {
        // Checks the failure text, the prefix of the latest toast and that neither finished flag
        // is set.
        fun failed(toast: String) {
            assertEquals(app.getString(R.string.dl_fail), vm.downloadStatus.value)
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toast))
            assertTrue(!vm.downloadFinished.value && !vm.downloadCompleted.value)
        }
        // Truncated JSON on the server, which the download reports as corrupt.
        File(data, "dpt_69.json").writeText("[{\"tags\": {\"ref:FR:prix-carburants\": ")
        download(false)
        failed(app.getString(R.string.dl_corrupt))
        // Listed in status.json, but its URL stops at '#': the server answers 404.
        File(data, "dpt_69.json").delete()
        File(data, "dpt_9#.json").writeText("[]")
        download(false)
        failed(app.getString(R.string.sync_dl_error) + " dpt_9#.json")
        server.stop()
        download(false)
        // An empty prefix lets any toast text pass; the next line checks that this failure also
        // showed one.
        failed("")
        assertEquals(3, ShadowToast.shownToastCount())
        server = DataServer.start(data, 0)
    }

    /**
     * Returns the group key, brand name and canonical name of the match.
     */
    private fun match(tags: String): List<String> =
        StationBrandMatcher.matchBrand(JSONObject(tags)).let { listOf(it.groupKey, it.brandName, it.canonicalName) }

    @Test
    fun matchBrandAndItsFallbacks() {
        assertEquals(listOf("SYSTEME_U", "Super U", "Système U"), match("""{"brand":"Super U"}"""))
        assertEquals(listOf("ESSO", "Esso Express", "Esso"), match("""{"brand":"Esso","name":"Esso Express Vaugirard"}"""))
        // Spaces around the wikidata value are ignored.
        assertEquals(listOf("LECLERC", "E.Leclerc", "E.Leclerc"), match("""{"brand:wikidata":" Q1273376 ","name":"Station"}"""))
        assertEquals(listOf("AVIA", "Avia", "Avia"), match("""{"name":"Station Avia du Lac"}"""))
        assertEquals(listOf("INTERMARCHE", "Intermarché", "Intermarché"), match("""{"operator":"Les Mousquetaires SAS"}"""))
        // A doubled space inside the brand still matches.
        assertEquals(listOf("CASINO", "Leader Price", "Casino"), match("""{"brand":"Leader  Price"}"""))
        // A brand of no group ends in OTHERS without reading the name; \bbp\b needs whole words.
        assertEquals(listOf("OTHERS", "Other retailers", "Other retailers"), match("""{"brand":"Dupont","name":"Shell"}"""))
        assertEquals("OTHERS", match("""{"brand":"BPX"}""")[0])
        assertEquals("OTHERS", match("{}")[0])
    }

    @Test
    fun hierarchyIndexCountsPricedStations() {
        // Six records: the second keeps its fields at the top level rather than under tags; others
        // have a null, blank or missing ref, and one has only a name.
        local("dpt_1.json").writeText(
            """[{"tags":{"brand":"Esso","ref:FR:prix-carburants":"1"}},{"brand":"Esso Express","ref:FR:prix-carburants":"2"},
            |{"tags":{"brand":"Esso","ref:FR:prix-carburants":null}},{"tags":{"brand":"Esso","ref:FR:prix-carburants":" "}},
            |{"tags":{"brand":"Esso"}},{"tags":{"name":"Garage","ref:FR:prix-carburants":"3"}}]""".trimMargin()
        )
        // Neither this file nor the .bak one is read: stationsRead stays at dpt_1.json's six
        // records.
        local("dpt_.json").writeText("""[{"tags":{"brand":"Esso","ref:FR:prix-carburants":"4"}}]""")
        local("dpt_2.json.bak").writeText("""[{"tags":{"brand":"Esso","ref:FR:prix-carburants":"5"}}]""")
        val result = StationBrandMatcher.buildHierarchyIndex(app)
        assertEquals(6, result.stationsRead)
        val groups = index()
        // Every group appears, in BRAND_GROUPS order, even with no station, as SHELL's zero count
        // shows.
        assertEquals(StationBrandMatcher.BRAND_GROUPS.map { (it as BrandGroup).key }, groups.keys().asSequence().toList())
        val esso = groups.getJSONObject("ESSO")
        // Only records with a non-blank ref are counted: the first two here and the name-only one
        // under OTHERS; null, blank and missing refs are read but left out.
        assertEquals(2, esso.getInt("totalStations"))
        assertEquals(1, esso.getJSONObject("children").getJSONObject("Esso").getInt("count"))
        assertEquals(1, esso.getJSONObject("children").getJSONObject("Esso Express").getInt("count"))
        assertEquals(1, groups.getJSONObject("OTHERS").getInt("totalStations"))
        assertEquals(0, groups.getJSONObject("SHELL").getJSONObject("children").getJSONObject("Shell").getInt("count"))
    }
}
