/*
 * Describes one certificate: its id and code, type, name, con, meter, address, tariff, `issued`
 * and `validUntil` strings, PDF and verify URLs, and a reused flag.
 */
package bd.gov.bpdb.bidyutsheba.data

data class CertInfo(
    val id: String,
    val code: String,
    val type: String,
    val name: String,
    val con: String,
    val meter: String,
    val addr: String,
    val tariff: String,
    val issued: String,
    val validUntil: String,
    val pdfUrl: String,
    val verifyUrl: String,
    val reused: Boolean,
)
