/*
 * Holds a feeder's name and on flag; all other fields default to empty.
 */
package bd.gov.bpdb.bidyutsheba.data

data class FeederInfo(val name: String, val on: Boolean, val reason: String = "",
                      val since: String = "", val eta: String = "", val duration: String = "",
                      val area: String = "", val updates: List<FeederUpdate> = emptyList())
