package bd.gov.bpdb.bidyutsheba.data

/** A photo reading plus a separate guess, each with its own confidence. */
data class PhotoRead(val display: String = "", val conf: Int = 0, val meaning: String = "",
                     val guess: String = "", val guessConf: Int = 0,
                     val meter: String = "", val meterFrom: String = "",
                     val brand: String = "", val model: String = "", val unavailable: Boolean = false)
