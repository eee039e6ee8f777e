/*
 * Seventeen string constants used as navigation route names. Because they are static final
 * strings, Java inlines their values where they are used, so callers must be recompiled after a
 * value changes.
 */
package bd.gov.bpdb.bidyutsheba.ui;

/** Navigation route names. */
public final class Routes {

    /**
     * The members are all static, so this sole instance, guaranteed by the private constructor,
     * carries no state.
     */
    public static final Routes INSTANCE = new Routes();

    private Routes() {}

    public static final String HOME          = "home";
    public static final String FEEDER        = "feeder";
    public static final String LOGIN         = "login";
    /**
     * The value differs from the constant name: REG is "register", and CERT and MIGRATE follow the
     * same pattern below. Every value here is distinct.
     */
    public static final String REG           = "register";
    public static final String REG_DONE      = "register_done";
    public static final String PROFILE       = "profile";
    public static final String NOTICES       = "notices";
    public static final String CERT          = "certificate";
    public static final String SETTINGS      = "settings";
    public static final String ADMIN_LOGIN   = "admin_login";
    public static final String ADMIN         = "admin";
    public static final String ACT_PHOTO     = "act_photo";
    public static final String ACT_IDENTITY  = "act_identity";
    public static final String ACT_PERMISSION= "act_permission";
    public static final String ACT_PASSWORD  = "act_password";

    public static final String MIGRATE       = "migrate_prepaid";
    public static final String AI            = "ai";
}
