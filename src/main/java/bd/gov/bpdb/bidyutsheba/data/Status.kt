/*
 * Pairs nullable feeder info and next shutdown with a required fetchedAt string.
 */
package bd.gov.bpdb.bidyutsheba.data

data class Status(
    val feeder: FeederInfo?,
    val nextShutdown: Shutdown?,
    val fetchedAt: String,
)
