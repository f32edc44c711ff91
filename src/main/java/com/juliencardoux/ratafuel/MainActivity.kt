/*
 * Starts the app: MapLibre is set up, the start destination is chosen from whether a stored
 * status.json exists, and one screen tree is composed around a single FuelMapViewModel. The view
 * model's theme and map-style settings pick the Material colour scheme and the LOCAL_DARK_MAP
 * value for everything below them. Routes hosts the navigation graph, and each destination gets a
 * remembered NavigationTask as its way onward. Message draws the view model's current message
 * above whichever route is showing. LocationStep asks for location and DownloadStep runs the
 * download in the view model's scope, moving on once the view model reports it finished.
 */
package com.juliencardoux.ratafuel

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.maplibre.android.MapLibre
import unnamed.AppWidgets
import unnamed.FuelMapViewModel
import unnamed.MapHelpers
import unnamed.MapStyle
import unnamed.MessageType
import unnamed.NAV_GRAPH
import unnamed.NavigationTask
import unnamed.PermissionRequester
import unnamed.SettingsContent
import unnamed.StatusDownloadLambda
import unnamed.ThemeMode
import unnamed.UiHelpers

/** The app: the onboarding (welcome, location, download, brand filter) and the map, on one shared view model. */
class MainActivity : ComponentActivity() {
    companion object {
        @JvmField
        var E = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // MapLibre is initialised before setContent, so it is ready by the time a map route is
        // composed.
        MapLibre.getInstance(this)
        // Once a full download has stored status.json, the app opens on the map.
        val start = if (File(filesDir, "status.json").exists()) "map" else "welcome"
        // start is read once per onCreate: a download that finishes later changes routes through
        // navigation, not through this value.
        setContent {
            // The activity is the owner and its default factory builds the view model; the same
            // instance goes to Routes and Message, so every destination shares its state.
            val vm = MapHelpers.getViewModel(FuelMapViewModel::class, this, defaultViewModelProviderFactory, currentComposer) as FuelMapViewModel
            // DARK and LIGHT force the scheme; any other mode falls back to isSystemInDarkTheme().
            val dark = when (vm.themeMode.value) { ThemeMode.DARK -> true; ThemeMode.LIGHT -> false; else -> isSystemInDarkTheme() }
            // The map's own style (LOCAL_DARK_MAP is read by the map view only) follows the map style setting.
            val mapDark = when (vm.mapStyle.value) { MapStyle.DARK -> true; MapStyle.LIGHT -> false; else -> dark }
            MaterialTheme(if (dark) darkColorScheme() else lightColorScheme()) {
                CompositionLocalProvider(AppWidgets.LOCAL_DARK_MAP provides mapDark) {
                    Surface(Modifier.fillMaxSize()) {
                        // Message comes after Routes in the same Box, so it draws on top of every
                        // destination; the 88 dp end and 120 dp bottom paddings lift it off the
                        // bottom edge and away from the right side.
                        Box {
                            Routes(vm, start)
                            Message(vm, Modifier.align(Alignment.BottomCenter).padding(start = 16.dp, end = 88.dp, bottom = 120.dp))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun Routes(vm: FuelMapViewModel, start: String) {
    // nav is remembered, so the back stack survives recompositions caused by theme or message
    // changes.
    val nav = rememberNavController()
    // The graph's route is NAV_GRAPH, and RouteOptions with kind 23 pops up to that route to leave
    // only the map on the back stack.
    NavHost(nav, start, route = NAV_GRAPH) {
        // Every destination body goes through route, which adapts a composable taking the
        // back-stack entry to the four-parameter form addRoute receives.
        MapHelpers.addRoute(this, "welcome", null, route { UiHelpers.welcomeScreen(step(nav, 3), currentComposer, 0) }, 2)
        MapHelpers.addRoute(this, "localisation", null, route { LocationStep(vm, step(nav, 5)) }, 2)
        MapHelpers.addRoute(this, "download", null, route { DownloadStep(vm, false, step(nav, 1)) }, 2)
        MapHelpers.addRoute(this, "filter_retailers", null, route {
            UiHelpers.retailerSelectionScreen(vm, step(nav, 0), currentComposer, 0)
        }, 2)
        // The map screen takes all the height that is left through weight(1f), so the auto-update
        // status below it keeps its own height at the bottom.
        MapHelpers.addRoute(this, "map", null, route {
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f)) { UiHelpers.mapScreen(vm, step(nav, 1), currentComposer, 0) }
                SettingsContent.autoUpdateStatus(step(nav, 2), currentComposer, 0)
            }
        }, 2)
        // forceUpdate is a Boolean defaulting to false, so alt_welcome opened without the query
        // reads false.
        val force = navArgument("forceUpdate") { type = NavType.BoolType; defaultValue = false }
        // The entry's arguments may be null, so the Elvis operator falls back to false in that
        // case too.
        MapHelpers.addRoute(this, "alt_welcome?forceUpdate={forceUpdate}", listOf(force), route { entry ->
            DownloadStep(vm, entry.arguments?.getBoolean("forceUpdate") ?: false, step(nav, 6))
        }, 0)
    }
}

/** The view model's current message, shown for its duration; a tap dismisses it. */
@Composable
private fun Message(vm: FuelMapViewModel, modifier: Modifier) {
    // With no current message nothing is composed, and the overlay takes no space.
    val message = vm.currentMessage.value ?: return
    val colors = MaterialTheme.colorScheme
    // Warnings use the error container colours; every other message type uses the inverse surface
    // pair.
    val warning = message.type == MessageType.WARNING
    // A tap only calls the message's onDismiss: this composable keeps no state, so the message
    // goes away only when the view model's currentMessage changes.
    Surface(modifier.clickable { message.onDismiss() }, RoundedCornerShape(12.dp), if (warning) colors.errorContainer else colors.inverseSurface,
        if (warning) colors.onErrorContainer else colors.inverseOnSurface, shadowElevation = 4.dp) {
        Text(message.text.orEmpty(), Modifier.padding(16.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Keyed on nav and step, so each call site keeps one NavigationTask across recompositions rather
 * than getting a new callback object each time.
 */
@Composable
private fun step(nav: NavController, step: Int) = remember(nav, step) { NavigationTask(nav, step) }

/** A destination's content in compiled form (scope, entry, composer, changed), running [body]. */
@Suppress("UNCHECKED_CAST")
private fun route(body: @Composable (NavBackStackEntry) -> Unit) =
    { _: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, _: Int ->
        (body as ComposableLambda)(entry, composer, 1)
    }

/** Asks fine and coarse location in one request, records the answer, then [next]. */
@Composable
private fun LocationStep(vm: FuelMapViewModel, next: NavigationTask) {
    // The result maps each permission to whether it was granted, and any single grant counts: fine
    // denied with coarse granted gives true.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        vm.setLocationPermission(granted.values.any { it })
        // Navigation moves on after every answer, including a full denial.
        next()
    }
    Step(stringResource(R.string.scr_location_title), stringResource(R.string.scr_location_text)) {
        // The request starts only when the button is tapped, never just because the step is
        // composed.
        Button({ PermissionRequester(launcher, 2).invoke() }) { Text(stringResource(R.string.scr_welcome_btn)) }
    }
}

/** Runs the full download once (again on a tap after a failure), shows its status and progress, then [next]. */
@Composable
private fun DownloadStep(vm: FuelMapViewModel, force: Boolean, next: NavigationTask) {
    // The download job runs in the view model's scope and can outlive this screen, so it gets the
    // application context rather than the activity.
    val context = LocalContext.current.applicationContext
    val status by vm.downloadStatus.collectAsState()
    val progress by vm.downloadProgress.collectAsState()
    // attempt is the effect key: incrementing it makes Compose cancel the old effect and start a
    // new one, which downloads again.
    var attempt by remember { mutableIntStateOf(0) }
    // The effect only joins the job. Because the job lives in viewModelScope, leaving this step
    // cancels the wait, not the download itself.
    LaunchedEffect(attempt) {
        download(vm, context, force).join()
        // If the job ends without downloadFinished set, the step stays, and the status text
        // decides whether the retry button shows.
        if (vm.downloadFinished.value) next()
    }
    // progress is a fraction and toInt truncates, so 0.425 shows as 42 %.
    Step(status, "${(progress * 100).toInt()} %") {
        LinearProgressIndicator({ progress }, Modifier.fillMaxWidth())
        // The retry button shows only when status equals the dl_fail resource text, so the view
        // model must publish exactly that string on failure.
        if (status == stringResource(R.string.dl_fail)) Button({ attempt++ }) { Text(stringResource(R.string.scr_welcome_btn)) }
    }
}

/**
 * Launches StatusDownloadLambda in the view model's scope and returns its Job, which DownloadStep
 * joins.
 */
@Suppress("UNCHECKED_CAST")
private fun download(vm: FuelMapViewModel, context: Context, force: Boolean) =
    vm.viewModelScope.launch(block = StatusDownloadLambda(vm, context, force, null) as suspend CoroutineScope.() -> Unit)

@Composable
private fun Step(title: String, text: String, content: @Composable () -> Unit) {
    Column(Modifier.fillMaxSize().padding(32.dp), Arrangement.spacedBy(24.dp, Alignment.CenterVertically), Alignment.CenterHorizontally) {
        Text(title, style = MaterialTheme.typography.headlineSmall, color = MaterialTheme.colorScheme.primary, textAlign = TextAlign.Center)
        Text(text, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        content()
    }
}
