package bd.gov.bpdb.bidyutsheba.data;

import O4.e_2;
import O4.j_2;

import java.util.Locale;

import v3.t0_2;

/**
 * Each constant carries the Bengali text shown for that notice type.
 */
public enum NoticeType {
    OFF("ফিডার বন্ধ"),
    ON("ফিডার চালু"),
    SHUTDOWN("শাটডাউন"),
    EMERGENCY("জরুরি বিজ্ঞপ্তি"),
    INFO("অফিসের নোটিশ");
    
    private static final H4.a_2 $ENTRIES = t0_2.a(values());
    public static final Companion Companion;
    private final String label;

    public static final class Companion {

        private Companion() {
        }

        public Companion(e_2 marker) {
            this();
        }

        public final NoticeType of(String s) {
            j_2.f(s, "s");
            // Locale.ROOT keeps matching independent of device locale, so "OFF" lowercases to
            // "off" everywhere.
            String lowerCase = s.toLowerCase(Locale.ROOT);
            j_2.e(lowerCase, "toLowerCase(...)");
            // Unknown or empty input maps to EMERGENCY, e.g. "Outage" or "". Matching ignores
            // case, so "Feeder_ON" gives ON.
            NoticeType noticeType = NoticeType.EMERGENCY;
            return switch (lowerCase) {
                case "feeder_on", "on" -> NoticeType.ON;
                case "feeder_off", "off" -> NoticeType.OFF;
                case "shutdown", "sd" -> NoticeType.SHUTDOWN;
                case "info", "notice" -> NoticeType.INFO;
                default -> noticeType;
            };
        }
    }

    static {
        Companion = new Companion((e_2) null);
    }

    private NoticeType(String label) {
        this.label = label;
    }

    public static H4.a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
