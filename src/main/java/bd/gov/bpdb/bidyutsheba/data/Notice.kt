package bd.gov.bpdb.bidyutsheba.data


/** One notice with its replies. */
data class Notice(val id: String, val type: NoticeType, val title: String, val body: String,
                  val time: String, val canReply: Boolean = false,
                  val replies: List<Pair<String, String>> = emptyList())
