/*
 * Carries a bill check result: an ok flag, a message, the per-row results, an optional month and
 * an unavailable flag.
 */
package bd.gov.bpdb.bidyutsheba.data

data class BillCheck(
    val ok: Boolean,
    val msg: String,
    val rows: List<BillRow>,
    val month: String = "",
    val unavailable: Boolean = false,
)
