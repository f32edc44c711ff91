package com.juliencardoux.ratafuel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import dataserver.DataServer
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command's host (not a test): runs MainActivity against the data server stand-in, taps the visible
 * texts of -Dtaps in turn (exact text, else a text containing it), answers permission requests with "allow",
 * plays the GPS (-Dlocation=lat,lon), and after each step prints the screen's texts and saves a screenshot.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-hdpi")
class StartApp {
    private val server = DataServer.startForApp()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val out = File(System.getProperty("screens", "target/screens")).apply { mkdirs() }
    private var asked: Any? = null

    @Test
    fun run() {
        rule.mainClock.autoAdvance = false
        println("data server: ${server.baseUrl()}")
        show(0, "start")
        val taps = System.getProperty("taps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        taps.forEachIndexed { i, text ->
            val exact = rule.onAllNodesWithText(text)
            val nodes = if (exact.fetchSemanticsNodes().isNotEmpty()) exact else rule.onAllNodesWithText(text, substring = true)
            if (nodes.fetchSemanticsNodes().isEmpty()) throw AssertionError("step ${i + 1}: no \"$text\" on screen")
            println("== tap \"$text\"")
            nodes[0].performClick()
            show(i + 1, text)
        }
        server.stop()
    }

    /** Waits until the screen's texts stay the same for 5 s (app time), then prints them and saves the screenshot. */
    private fun show(step: Int, name: String) {
        val location = System.getProperty("location", "48.8566,2.3522").split(',').map { it.trim().toDouble() }
        shadowOf(rule.activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = location[0]; longitude = location[1]; accuracy = 10f; time = System.currentTimeMillis()
        })
        var last = emptyList<String>()
        var stable = 0
        for (tick in 0 until 1200) {
            allowPermissions()
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            val now = texts()
            if (now == last) { if (++stable == 50) break } else { last = now; stable = 0 }
        }
        println("== screen $step ($name):")
        last.forEach { println("   $it") }
        val file = File(out, "%02d-%s.png".format(step, name.replace(Regex("[^\\p{L}0-9]+"), "_")))
        val view = rule.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: $file")
    }

    private fun texts(): List<String> = rule.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
        }

    /** The user's "allow" on a new permission request. */
    @Suppress("DEPRECATION")
    private fun allowPermissions() {
        val request = shadowOf(rule.activity).lastRequestedPermission ?: return
        if (request === asked) return
        asked = request
        println("== permission request ${request.requestedPermissions.joinToString()}: allowed")
        shadowOf(rule.activity.application).grantPermissions(*request.requestedPermissions)
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
    }
}
