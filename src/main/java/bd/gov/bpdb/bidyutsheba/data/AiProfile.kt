package bd.gov.bpdb.bidyutsheba.data

/**
 * Personalized AI profile.
 */
data class AiProfile(
    val kind: String,
    val kindLabel: String,
    val category: String,
    val brand: String,
    val meter: String
)
