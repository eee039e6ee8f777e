package bd.gov.bpdb.bidyutsheba.data

/** AI answer. */
data class AiAnswer(
    val text: String,
    val rid: String,
    val intent: String,
    val geo: Boolean
)
