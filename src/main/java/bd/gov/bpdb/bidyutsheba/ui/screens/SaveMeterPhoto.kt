/*
 * Runs one activation attempt: sets busy and clears the old error, sends the photo, match reading,
 * method and GPS fix to the view model, then cleans up and calls onDone, or shows the failure's
 * message.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.content.Context
import android.location.Location
import android.widget.Toast
import androidx.compose.runtime.MutableState
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.tr
import java.io.File

// Activates the meter with the captured photo and location, tracking busy and error state.
internal suspend fun saveMeterPhoto(
    model: AppViewModel,
    file: File,
    match: MeterMatch,
    location: Location,
    migrating: Boolean,
    ctx: Context,
    onDone: () -> Unit,
    busy: MutableState<Boolean>,
    err: MutableState<String>
) {
    busy.value = true
    err.value = ""
    try {
        model.activate(file, match.read, match.method, location.latitude, location.longitude, location.accuracy)
        // Deleted only once activation returns, so a failed attempt leaves the photo on disk.
        file.delete()
        if (migrating) {
            Toast.makeText(
                ctx,
                tr("প্রিপেইড মিটারে রূপান্তর সম্পন্ন — অ্যাপ এখন নতুন মিটারে"),
                Toast.LENGTH_LONG
            ).show()
        }
        onDone()
    } catch (e: Exception) {
        err.value = e.message ?: "এক্টিভেট করা যায়নি"
    }
    // Cleared on both the success and failure paths.
    busy.value = false
}
