package bd.gov.bpdb.bidyutsheba;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final boolean DEMO = false;

    public static final String BASE_URL = "https://service.example";

    public static final String BUILD_TYPE = "release";

    public static final String APPLICATION_ID = "bd.gov.bpdb.bidyutsheba";

    public static final int VERSION_CODE = 4;

    public static final String VERSION_NAME = "1.1.2";
}
