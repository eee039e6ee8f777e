/*
 * Reads each attached photo on the IO dispatcher and replaces the pending chat bubble with either
 * a reply built from the readings or a warning. It then asks a follow-up question built from the
 * readable results. The first failing photo stops the loop, but readings gathered before it still
 * feed the follow-up.
 */
package bd.gov.bpdb.bidyutsheba.ui

import bd.gov.bpdb.bidyutsheba.data.ChatMsg
import bd.gov.bpdb.bidyutsheba.data.PhotoRead
import bd.gov.bpdb.bidyutsheba.data.readPhoto
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AppViewModel.readPhotosAndAsk(photos: List<File>, text: String) {
    var err = ""
    val reads = ArrayList<PhotoRead>()
    for (f in photos) {
        // Cancellation is rethrown so the coroutine still stops; any other error ends reading
        // further photos.
        try { reads.add(withContext(Dispatchers.IO) { readPhoto(f, session.value.meter) }) }
        catch (e: CancellationException) { throw e }
        catch (e: Exception) { err = tr(e.message ?: "ছবি পড়া যায়নি"); break }
    }
    val reply = if (err.isNotEmpty()) "⚠ " + tr(err) else photoReply(reads)
    replacePending(ChatMsg(false, reply))
    // Keep only readings with at least three ASCII letters, without duplicates.
    val subjects = reads.map { it.display }.filter { s -> s.count { it.isLetter() && it.code < 128 } >= 3 }.distinct()
    if (text.isNotEmpty()) {
        val prefix = if (subjects.isNotEmpty()) subjects.joinToString(", ") + " — " else ""
        // Example: readings "ABC12", "ABC12" and typed text "why?" give "ABC12 — why?".
        ask(prefix + text, false)
    } else if (subjects.isNotEmpty()) {
        // With no typed text, only the first readable subject is asked about.
        ask(subjects.first(), false)
    }
}
