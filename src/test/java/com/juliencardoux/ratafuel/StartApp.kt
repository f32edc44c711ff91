package com.juliencardoux.ratafuel

import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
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
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The start command's host (not a test): runs MainActivity against the data server stand-in, taps the visible
 * texts of -Dtaps in turn (exact text, else a text containing it; "a|b": a, else b; "at:x:y" taps the screen at x, y dp;
 * "drag:dx:dy" drags the map by dx, dy dp), answers permission requests
 * with "allow", plays the network (online) and the GPS (-Dlocation=lat,lon), and after each step prints the
 * screen's texts and saves a screenshot.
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
        val network = rule.activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        println("data server: ${server.baseUrl()}")
        show(0, "start")
        val taps = System.getProperty("taps", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        taps.forEachIndexed { i, text ->
            val touch = Regex("(drag|at):(-?[0-9.]+):(-?[0-9.]+)").matchEntire(text)?.groupValues
            if (touch != null) {
                val (x, y) = touch.drop(2).map { it.toFloat() }
                println("== ${if (touch[1] == "at") "tap the screen at" else "drag the map by"} $x,$y dp")
                rule.onRoot().performTouchInput {
                    val point = Offset(x.dp.toPx(), y.dp.toPx())
                    if (touch[1] == "at") click(point) else swipe(center, center + point)
                }
                return@forEachIndexed show(i + 1, text)
            }
            val nodes = text.split('|').flatMap { listOf(rule.onAllNodesWithText(it), rule.onAllNodesWithText(it, substring = true)) }
                .firstOrNull { it.fetchSemanticsNodes().isNotEmpty() } ?: throw AssertionError("step ${i + 1}: no \"$text\" on screen")
            println("== tap \"$text\"")
            // As a user scrolls to it, where it sits in a scrolled list (the scroll is animated: the clock runs).
            rule.mainClock.autoAdvance = true
            runCatching { nodes[0].performScrollTo() }
            rule.mainClock.autoAdvance = false
            nodes[0].performClick()
            show(i + 1, text)
        }
        println("== app files: ${rule.activity.filesDir.list()?.sorted()}")
        server.stop()
    }

    /**
     * Runs the app until its texts stay the same for 5 s (app time); prints the texts and saves a screenshot of each
     * screen that stays 1 s (the last one, and those passed on the way, such as the download).
     */
    private fun show(step: Int, name: String) {
        val location = System.getProperty("location", "48.855,2.385").split(',').map { it.trim().toDouble() }
        shadowOf(rule.activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = location[0]; longitude = location[1]; accuracy = 10f; time = System.currentTimeMillis()
        })
        var last = emptyList<String>()
        var shown: List<String>? = null
        var stable = 0
        var part = 0
        for (tick in 0 until 1200) {
            allowPermissions()
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            val now = texts()
            if (now != last) { last = now; stable = 0 } else if (++stable == 10 && now != shown) {
                shown = now
                save(if (part++ == 0) "%02d-%s".format(step, name) else "%02d-%s-%d".format(step, name, part), now)
            } else if (stable == 50) return
        }
        if (last != shown) save("%02d-%s-%d".format(step, name, part + 1), last)
    }

    private fun save(screen: String, texts: List<String>) {
        println("== screen $screen:")
        texts.forEach { println("   $it") }
        val view = rule.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        val file = File(out, screen.replace(Regex("[^\\p{L}0-9-]+"), "_") + ".png")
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
