/*
 * Holds fixed integer resource ids grouped by resource type in nested holder classes. Each holder
 * has a private constructor, so only the static fields are used. The numbers work only while they
 * equal the ids assigned to the matching entries in the packaged resources; editing one makes
 * lookups with it reach a different resource or none.
 */
package bd.gov.bpdb.bidyutsheba;

public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class string {

        public static int gcm_defaultSenderId = 2131623995;

        public static int google_api_key = 2131623996;

        public static int google_app_id = 2131623997;

        public static int google_crash_reporting_api_key = 2131623998;

        public static int google_storage_bucket = 2131623999;

        public static int project_id = 2131624061;

        private string() {
        }
    }

    /**
     * Ids in a group need not follow declaration order: here file_paths is one below
     * network_security_config.
     */
    public static final class xml {

        public static int network_security_config = 2131820545;

        public static int file_paths = 2131820544;

        private xml() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131492864;

        public static int ic_launcher_foreground = 2131492865;

        private mipmap() {
        }
    }

    public static final class drawable {

        public static int bpdb_ai = 2131165263;

        public static int bpdb_logo = 2131165264;

        public static int ic_notify = 2131165300;

        public static int logo = 2131165301;

        private drawable() {
        }
    }

    public static final class color {

        public static int brand = 2131034145;

        public static int icon_bg = 2131034177;

        private color() {
        }
    }

    public static final class style {

        public static int Theme_BidyutSheba = 2131689743;

        private style() {
        }
    }
}
