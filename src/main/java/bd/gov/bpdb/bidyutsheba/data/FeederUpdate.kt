package bd.gov.bpdb.bidyutsheba.data

/** One status update for a feeder: a time and its text. */
data class FeederUpdate(val time: String, val text: String)
