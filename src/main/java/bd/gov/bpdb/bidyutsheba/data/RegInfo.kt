/*
 * Registration record: token, id, kind and name are required, and the other fields default to
 * empty strings or false.
 */
package bd.gov.bpdb.bidyutsheba.data

data class RegInfo(
    val token: String,
    val id: String,
    val kind: String,        // "pre" | "post"
    val name: String,
    val billGroup: String = "",
    val postMeter: String = "",
    val brand: String = "",
    val identityDone: Boolean = false,
)
