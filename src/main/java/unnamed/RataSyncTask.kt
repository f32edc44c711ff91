/*
 * Downloads a status document and, unless its last_run matches the locally saved one, compares
 * each department's checksum with a SHA-256 hash of its stored dpt_ file. Changed departments are
 * fetched by eight coroutines that take names from a shared channel, write each file and update
 * progress on the main thread. Afterwards stray dpt_ entries are deleted, the brand index is
 * rebuilt and the new status is saved. The result is reported through statusModel.updateStatus,
 * and any failure reports UNKNOWN.
 */
package unnamed

import android.content.Context
import android.util.Log
import java.io.FileNotFoundException
import java.security.MessageDigest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Synchronizes the local department files with the remote status.
 */
suspend fun RataSyncTask(viewModel: FuelMapViewModel, context : Context, statusModel : FuelMapViewModel) {
		try {
			viewModel.fetchText("${BaseUrl.data}/status.json").onSuccess { raw ->
				val remoteStatus = JSONObject(raw)
				
				// We already compare the dates to check that the cache is not so outdated
				val lastRun = remoteStatus.optString("last_run")
				val localRun = try {
					context.openFileInput("status.json").bufferedReader().use {
						JSONObject(it.readText()).optString("last_run")
					}
				} catch (_: FileNotFoundException) {
					""
				}
				// Requiring a non-empty value means a missing local file or a missing last_run key
				// never counts as up to date.
				if (lastRun == localRun && localRun.isNotEmpty()) {
					withContext(Dispatchers.Main) {
						statusModel.updateStatus.value = SyncStatus.NEW_DATA_NOT_NEEDED
					}; return@onSuccess
				}

				withContext(Dispatchers.Main) {
					viewModel.syncProgress = 0
					viewModel.syncProgressSize = 0
				}

				// Then we check which of the files have changed
				val deptsToUpdate = mutableListOf<String>()
				val deptObj = remoteStatus.getJSONObject("departments")
				deptObj.keys().forEach { dpt ->
					val departmentUpdate = deptObj.getJSONObject(dpt)
					val departmentCheckSum = departmentUpdate.getString("checksum")
					val needsUpdate = try {
						val fileText = context
							.openFileInput("dpt_$dpt.json").bufferedReader()
							.use { it.readText() }

						val localCheckSum = MessageDigest.getInstance("SHA-256")
							.digest(fileText.toByteArray())
							.joinToString("") { "%02x".format(it) }

						// The remote checksum must be lowercase hex to match, because the local
						// digest is formatted with %02x.
						localCheckSum != departmentCheckSum
					} catch (_: Exception) {
						// Any read or hash error, such as a missing local file, marks the
						// department for download.
						true
					}
					if (needsUpdate) {
						deptsToUpdate.add(dpt)
					}
				}

				val hasUpdates = deptsToUpdate.isNotEmpty()
				var downloadProgress = 0
				val updateCount = deptsToUpdate.size
				if (hasUpdates) {

					// Now use a buffering channel to send departments details to workers
					val deptsChan = Channel<String>(capacity = 8)

					// launch multiple workers
					coroutineScope {
						repeat(8) { worker ->
							launch {
								for (dept in deptsChan) {
									// getOrThrow turns a failed fetch into an exception that
									// cancels the other workers and the scope, so the outer catch
									// reports UNKNOWN and status.json is not rewritten.
									viewModel.fetchText("${BaseUrl.data}/dpt_$dept.json").onSuccess { downloadedFile ->
										context.openFileOutput(
											"dpt_$dept.json",
											Context.MODE_PRIVATE
										).use {
											it.write(downloadedFile.toByteArray())
										}

										// Progress is updated on the main thread
										withContext(Dispatchers.Main) {
											// Incrementing only on Main keeps the counter from
											// being changed by two workers at once; with 3 updates
											// the UI sees 1/3, 2/3, then 3/3.
											downloadProgress++
											viewModel.syncProgress = downloadProgress
											viewModel.syncProgressSize = updateCount
										}
									}.getOrThrow()
								}
							}
						}

						// now queue all
						deptsToUpdate.forEach { dept ->
							deptsChan.send(dept)                     // Suspends if channel is full
						}
						// Closing the channel ends each worker's for loop once the queue is empty,
						// which lets coroutineScope return.
						deptsChan.close()
					}
					withContext(Dispatchers.IO) {
						context.filesDir
							.listFiles()
							?.filter {
								// Only entries that start with dpt_ but lack the .json ending are
								// removed, so the downloaded files are kept.
								it.name.startsWith("dpt_") && !it.name.endsWith(".json")
							}
							?.forEach { it.delete() }
						// The brand filter's counts follow the new files.
						StationBrandMatcher.buildHierarchyIndex(context)
					}
				}

				// This file is written last, so a run that fails earlier keeps the old last_run
				// and the next run checks again.
				context.openFileOutput("status.json", Context.MODE_PRIVATE)
					.use { it.write(raw.toByteArray()) }

				withContext(Dispatchers.Main) {
					statusModel.updateStatus.value =
						if (hasUpdates)
							SyncStatus.FINISHED_NEW_DATA_DOWNLOADED
						else
							SyncStatus.NO_DOWNLOAD_NEEDED
				}
			}.onFailure {
				withContext(Dispatchers.Main) {
					statusModel.updateStatus.value = SyncStatus.UNKNOWN
				}
			}
		} catch (cancellationException: CancellationException) {
			// Rethrow so that cancellation propagates
			throw cancellationException
		} catch (ex: Exception) {
			Log.e("RATA_SYNC", "Error", ex)
			withContext(Dispatchers.Main) {
				statusModel.updateStatus.value = SyncStatus.UNKNOWN
			}
		}
	}
