package bd.gov.bpdb.bidyutsheba.data

import A4.j_2

/** One notice with its replies. */
data class Notice(val id: String, val type: NoticeType, val title: String, val body: String,
                  val time: String, val canReply: Boolean = false,
                  val replies: List<j_2> = emptyList())
