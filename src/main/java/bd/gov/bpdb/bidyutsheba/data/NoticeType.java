/*
 * Defines the notice kinds, each with a Bengali display label, and parses incoming type strings
 * into them. Parsing lower-cases the text, then matches known aliases, and any string that matches
 * none of them becomes EMERGENCY.
 */
package bd.gov.bpdb.bidyutsheba.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public enum NoticeType {
    OFF("ফিডার বন্ধ"),
    ON("ফিডার চালু"),
    SHUTDOWN("শাটডাউন"),
    EMERGENCY("জরুরি বিজ্ঞপ্তি"),
    INFO("অফিসের নোটিশ");
    
    /**
     * Built once from values(), so getEntries() returns the same list object on every call.
     */
    private static final EnumEntries<NoticeType> $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final Companion Companion;
    private final String label;

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NoticeType of(String s) {
            Intrinsics.checkNotNullParameter(s, "s");
            // Locale.ROOT makes case folding independent of the device language, so "FEEDER_ON"
            // becomes "feeder_on" and therefore ON under every locale.
            String lowerCase = s.toLowerCase(Locale.ROOT);
            return switch (lowerCase) {
                case "feeder_on", "on" -> NoticeType.ON;
                case "feeder_off", "off" -> NoticeType.OFF;
                case "shutdown", "sd" -> NoticeType.SHUTDOWN;
                case "info", "notice" -> NoticeType.INFO;
                // Every other input, for example "outage" or "", maps to EMERGENCY rather than
                // throwing.
                default -> NoticeType.EMERGENCY;
            };
        }
    }

    static {
        // Created in the static initializer, so NoticeType.of can use it as soon as the enum class
        // has loaded.
        Companion = new Companion(null);
    }

    private NoticeType(String label) {
        this.label = label;
    }

    /** Kotlin's calling form, NoticeType.of(s), for Companion.of. */
    public static NoticeType of(String s) {
        return Companion.of(s);
    }

    public static EnumEntries<NoticeType> getEntries() {
        return $ENTRIES;
    }

    public final String getLabel() {
        return this.label;
    }
}
