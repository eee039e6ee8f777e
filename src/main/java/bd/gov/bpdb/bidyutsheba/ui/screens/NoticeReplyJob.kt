package bd.gov.bpdb.bidyutsheba.ui.screens

import bd.gov.bpdb.bidyutsheba.data.Notice
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.tr
import t0.X_2

private suspend fun noticeReplyJob(
    model: AppViewModel,
    notice: Notice,
    busy: X_2<Boolean>,
    err: X_2<String>,
    text: X_2<String>,
    open: X_2<Boolean>,
) {
    // Clearing the previous error first means a failed retry shows only its own message.
    setNoticeBusy(busy, true)
    setNoticeErr(err, "")
    try {
        model.replyNotice(notice.id, getNoticeText(text).trim())
        // The draft and open state reset only after the reply succeeds, so a failed send keeps the
        // typed text.
        setNoticeText(text, "")
        setNoticeOpen(open, false)
    } catch (e: Exception) {
        // Used when the exception carries no message.
        setNoticeErr(err, tr(e.message ?: "\u09aa\u09be\u09a0\u09be\u09a8\u09cb \u09af\u09be\u09af\u09bc\u09a8\u09bf"))
    }
    setNoticeBusy(busy, false)
}
