/*
 * Sends a reply to a notice while driving four Compose states: a busy flag around the call, an
 * error message, the draft text and the open flag.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import bd.gov.bpdb.bidyutsheba.data.Notice
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.tr
import androidx.compose.runtime.MutableState

internal suspend fun noticeReplyJob(
    model: AppViewModel,
    notice: Notice,
    busy: MutableState<Boolean>,
    err: MutableState<String>,
    text: MutableState<String>,
    open: MutableState<Boolean>,
) {
    busy.value = true
    err.value = ""
    try {
        // The draft is sent trimmed and cleared only on success, so a failed send keeps the typed
        // text for a retry.
        model.replyNotice(notice.id, text.value.trim())
        text.value = ""
        open.value = false
    } catch (e: Exception) {
        err.value = tr(e.message ?: "\u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09af\u09be\u09af\u09bc\u09a8\u09bf")
    }
    busy.value = false
}
