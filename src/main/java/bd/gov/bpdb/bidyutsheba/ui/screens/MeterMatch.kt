package bd.gov.bpdb.bidyutsheba.ui.screens

data class MeterMatch(
    val ok: Boolean,
    val byBarcode: Boolean,
    val byText: Boolean,
    val read: String,
    val forced: String = "",
) {
    /** How the reading was obtained: the forced value if set, otherwise
     *  derived from whether the barcode, the text reading, or both matched. */
    val method: String
        get() = forced.ifEmpty {
            // Both flags are checked first, so a double match reports "both" rather than one
            // method.
            when {
                byBarcode && byText -> "both"
                byBarcode -> "barcode"
                byText -> "ocr"
                else -> "none"
            }
        }
}
