package bd.gov.bpdb.bidyutsheba.data

/** Meter lookup result */
data class AdminLookup(
    val meter: String,
    val name: String,
    val office: String,
    val feeder: String,
    val activated: Boolean
)
