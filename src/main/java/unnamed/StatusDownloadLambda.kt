/*
 * Downloads a status document and then the departments it names, driving the view model's
 * in-progress, completed, finished, progress and status-text states. invokeSuspend is one
 * resumable routine whose label counts six suspension points: saving the force-refresh setting,
 * fetching status.json, running the department lambda with a PermitPool of 8, a step on the IO
 * dispatcher, and two delays around the done message. A failed fetch, a JSONException or a
 * FetchException each shows a message, clears the in-progress flag and sets the failure text.
 */
package unnamed

import android.content.Context
import com.juliencardoux.ratafuel.R
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * Downloads status.json, stores it in the app's files directory, then fetches
 * the departments it lists while updating the view model's download state.
 */
class StatusDownloadLambda(
    @JvmField val viewModel: FuelMapViewModel,
    @JvmField val appContext: Context,
    @JvmField val forceRefresh: Boolean,
    n: AppContinuation?
) : SuspendLambdaBase(2, n), Invokable2 {
    /**
     * Sum of every department's sizeKB. It is saved before each later suspension and copied back
     * into i when resuming at labels 3 to 5.
     */
    @JvmField
    var sizeKb: Double = 0.0

    /**
     * Last suspension point passed, from 0 to 6. Resumption re-enters the matching branch of the
     * when and then the if chain below.
     */
    @JvmField
    var label: Int = 0

    /**
     * Runs a fresh copy made by create. The scope argument is not used by create.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val w = o as TaskScope?
        return (create(o1 as AppContinuation?, w) as StatusDownloadLambda).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun create(n: AppContinuation?, o: Any?): AppContinuation {
        val l = this.appContext
        val m = this.forceRefresh
        return StatusDownloadLambda(viewModel, l, m, n)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val k = viewModel
        val gh = k.downloadFinished
        val gh1 = k.downloadCompleted
        val gh3 = k.downloadStatus
        val gh4 = k.downloadInProgress
        val x = CoroutineState.COROUTINE_SUSPENDED
        val j = label
        val a = UnitValue.INSTANCE
        val l = appContext
        var i = 0.0
        var s: String? = null
        when (j) {
            // Labels 0 to 2 end with the status text in s: 0 resets the states and saves the
            // setting, 1 goes straight to the fetch, and 2 takes the fetched result.
            0, 1, 2 -> {
                val e3: Any?
                if (j == 2) {
                    ResultChecks.throwOnFailure(o)
                    e3 = (o as ResultBox).value
                } else {
                    if (j == 0) {
                        ResultChecks.throwOnFailure(o)
                        // Starting state: in progress, not completed, not finished, progress 0 and
                        // the init message.
                        gh4.updateState(null, true)
                        gh1.updateState(null, false)
                        gh.updateState(null, false)
                        val gh5 = k.downloadProgress
                        gh5.updateState(null, 0.0f)
                        val string = l.getString(R.string.dl_init)
                        gh3.updateState(null, string)
                        val a1 = ForceRefreshSetting.key
                        val b2 = forceRefresh
                        label = 1
                        // The force-refresh flag is written to the settings store under
                        // ForceRefreshSetting.key, through a SettingsLambda wrapped in an
                        // UpdateLambda.
                        val vy = SettingsStore.get(l)
                        val hd1 = SettingsLambda(a1, b2, null, 6)
                        val o1 = vy.update(UpdateLambda(hd1, null, 5), this)
                        if ((if (o1 !== x) a else o1) === x) {
                            return x
                        }
                    } else {
                        ResultChecks.throwOnFailure(o)
                    }
                    label = 2
                    // The fetch reports failure in its result rather than by throwing, and
                    // exceptionOrNull below checks for it. After resuming at label 2 the result is
                    // unwrapped from ResultBox first.
                    e3 = fetchText(k, "${BaseUrl.status}/status.json", this)
                    if (e3 === x) {
                        return x
                    }
                }
                val e4 = ResultBox.exceptionOrNull(e3)
                if (e4 != null) {
                    var message = e4.message
                    // A failure with no message falls back to the dl_init_error string.
                    if (message == null) {
                        message = l.getString(R.string.dl_init_error)
                    }
                    Notifier.showMessage(l, message)
                    gh4.updateState(null, false)
                    val string = l.getString(R.string.dl_fail)
                    gh3.updateState(null, string)
                    return a
                }
                s = e3 as String?
                val s1 = s.toString()
                val filesDir = l.filesDir
                FileIo.writeText(File(filesDir, "status.json"), s1)
            }
            // When resuming at a later step, s stays null; the parse is skipped because it only
            // runs when j <= 2.
            3, 4, 5 -> i = sizeKb
            6 -> {}
            else -> {
                Failures.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        try {
            // For labels 3 to 6, the resumed result is checked inside the try, so a failure from
            // that step reaches the catch clauses.
            if (j >= 3) {
                ResultChecks.throwOnFailure(o)
            }
            // The steps after the one being resumed run in order
            if (j <= 2) {
                // Example: departments {"01":{"sizeKB":120.5},"02":{"sizeKB":80}} gives the keys
                // 01 and 02 and a total of 200.5. A missing departments object or sizeKB field
                // throws JSONException.
                val jsonObject = JSONObject(s).getJSONObject("departments")
                val iterator = jsonObject.keys()
                val list = SequenceUtil.toList(SequenceUtil.asSequence(iterator))
                val iterator1 = list.iterator()
                i = 0.0
                while (iterator1.hasNext()) {
                    i += jsonObject.getJSONObject(iterator1.next() as String).getDouble("sizeKB")
                }
                val k1 = CounterRef()
                val a1 = SemaphoreConstants.SEGMENT_SIZE
                val xa = PermitPool(8)
                val l1 = this.appContext
                // The department lambda receives the key list, the permit pool, the view model, a
                // fresh CounterRef, the departments object and the total.
                val na = DepartmentDownloadLambda(list, xa, k, l1, k1, jsonObject, i, null)
                sizeKb = i
                label = 3
                if (CoroutineCalls.coroutineScope(na, this) === x) {
                    return x
                }
            }
            if (j <= 3) {
                val a1 = DispatcherPool.defaultDispatcher
                val g = IoDispatcher.INSTANCE
                // ContextTaskLambda with index 1 runs on IoDispatcher.INSTANCE, and the routine
                // suspends until it returns.
                val da = ContextTaskLambda(l, null, 1)
                sizeKb = i
                label = 4
                if (CoroutineCalls.withContext(g, da, this) === x) {
                    return x
                }
            }
            if (j <= 4) {
                sizeKb = i
                label = 5
                // A 500 pause comes before the done message, and a 1700 pause follows it before
                // the finished flag is set.
                if (Timing.delay(500L, this) === x) {
                    return x
                }
            }
            if (j <= 5) {
                gh1.updateState(null, true)
                val string = l.getString(R.string.dl_done)
                gh3.updateState(null, string)
                sizeKb = i
                label = 6
                val o1 = Timing.delay(1700L, this)
                if (o1 === x) {
                    return x
                }
            }
            val b = false
            // Final state: not in progress and finished. Completed was already set before the last
            // delay.
            gh4.updateState(null, b)
            gh.updateState(null, true)
            return a
        } catch (e2: JSONException) {
            // Caught first: FetchException is every Exception, JSONException among them.
            val string = l.getString(R.string.dl_corrupt)
            // Corrupt JSON always gets the fixed dl_corrupt text, whereas a FetchException's own
            // message is preferred when it has one.
            Notifier.showMessage(l, string)
            gh4.updateState(null, false)
            val string1 = l.getString(R.string.dl_fail)
            gh3.updateState(null, string1)
            return a
        } catch (w: FetchException) {
            var message = w.message
            if (message == null) {
                message = l.getString(R.string.dl_error)
            }
            Notifier.showMessage(l, message)
            gh4.updateState(null, false)
            val string = l.getString(R.string.dl_fail)
            gh3.updateState(null, string)
            return a
        }
    }
}
