/*
 * Downloads one JSON file for `dptId` while holding a slot of `downloadSlots`, so the shared
 * semaphore caps how many downloads run at once. The text from `vm.fetchText` is saved to the
 * app's private storage under the same file name. Then the shared `progress` counter goes up by
 * one and `onDptDownloaded` is launched on the main thread. Any fetch failure is thrown as an
 * exception carrying a localized message. The slot is released whether the download succeeds or
 * fails.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.juliencardoux.ratafuel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DptDownloadJob(
    private val downloadSlots: kotlinx.coroutines.sync.Semaphore,
    private val dptId: String,
    private val vm: FuelMapViewModel,
    private val context: Context,
    private val progress: Progress,
    private val dptCount: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): Job {
        // `acquire` suspends until a slot is free, and the `finally` below gives it back, so a
        // failed download cannot hold a slot.
        downloadSlots.acquire()
        try {
            val fileName = "dpt_$dptId.json"
            val url = "${BaseUrl.data}/$fileName"
            val result = vm.fetchText(url)
            if (result.isFailure) {
                throw Exception(context.getString(R.string.sync_dl_error) + " " + fileName + ": " + result.exceptionOrNull()?.message)
            }
            // A failed result has already thrown above, so this only sees a successful fetch.
            val json = result.getOrNull()!!
            // `MODE_PRIVATE` replaces any existing file with this name, so a repeated download
            // overwrites the earlier copy.
            context.openFileOutput(fileName, Context.MODE_PRIVATE).use {
                it.write(json.toByteArray())
            }
            return synchronized(vm) {
                // The increment happens under the view model's lock, so concurrent jobs each report a
                // distinct completed count.
                val completed = (progress.count + 1).also { progress.count = it }
                // The returned `Job` is this main-thread callback, not the download itself, which
                // has already finished.
                vm.viewModelScope.launch(Dispatchers.Main) {
                    onDptDownloaded(vm, context, completed, dptCount)
                }
            }
        } finally {
            downloadSlots.release()
        }
    }
}
