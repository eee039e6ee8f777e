package bd.gov.bpdb.bidyutsheba.data

data class Session(
    val token: String = "",
    val meter: String = "",
    val name: String = "",
    val office: String = "",
    val feeder: String = "",
    val brand: String = "",
    val brandHint: String = "",
    val officePhone: String = "",
    val activated: Boolean = false,
    val mustChangePassword: Boolean = false,
    val identityDone: Boolean = false,
    val mobile: String = "",
    val nidLast: String = "",
    val admin: Boolean = false,
    val adminName: String = "",
    val canActivate: Boolean = true,
    // "pre" prepaid · "post" postpaid
    val kind: String = "pre",
    val postMeter: String = "",
    val billGroup: String = "",   // postpaid — gates billPhotoOk
) {
    /**
     * Only a kind of exactly "post" is postpaid; any other value, even empty, is not.
     */
    val postpaid get() = kind == "post"
    /** True for postpaid accounts whose bill group is 22, ignoring leading zeros. */
    val billPhotoOk get() = postpaid && billGroup.trimStart('0') == "22"
    /**
     * Login depends only on token; a default Session() is logged out.
     */
    val loggedIn get() = token.isNotEmpty()
}
