package bd.gov.bpdb.bidyutsheba.ui.screens;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum Ocr {
    IDLE,
    CHECKING,
    OK,
    NOMATCH,
    UNREAD,
    BILLBAD;

    /**
     * This is built once from values(). Reordering the constants changes their ordinals and this
     * order.
     */
    private static final EnumEntries<Ocr> ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries<Ocr> getEntries() {
        return ENTRIES;
    }
}
