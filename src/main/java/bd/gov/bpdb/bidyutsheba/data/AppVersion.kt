/*
 * Holds the latest and minimum version codes, the latest name, notes and a url; every field has a
 * default.
 */
package bd.gov.bpdb.bidyutsheba.data

data class AppVersion(
    val latestCode: Int = 0,
    val latestName: String = "",
    val minCode: Int = 0,
    val notes: String = "",
    val url: String = "",
)
