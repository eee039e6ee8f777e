package bd.gov.bpdb.bidyutsheba.ui.screens;

import H4.a_2;

import v3.t0_2;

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
    private static final a_2 ENTRIES;

    static {
        Ocr[] values = Ocr.values();
        ENTRIES = t0_2.a(values);
    }

    public static a_2 getEntries() {
        return ENTRIES;
    }
}
