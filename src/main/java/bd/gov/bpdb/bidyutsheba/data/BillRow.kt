/*
 * One checked row: key, label, pass flag, and the `bill` string set beside the `want` string.
 */
package bd.gov.bpdb.bidyutsheba.data

data class BillRow(
    val k: String,
    val label: String,
    val ok: Boolean,
    val bill: String,
    val want: String,
)
