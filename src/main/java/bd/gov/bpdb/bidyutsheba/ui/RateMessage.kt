/*
 * Forwards a chat message's fields and a good-or-bad verdict to Api.feedback.
 */
package bd.gov.bpdb.bidyutsheba.ui

import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.data.ChatMsg

suspend fun rateMessage(m: ChatMsg, good: Boolean) {
    Api.feedback(m.q, m.intent, m.rid, good)
}
