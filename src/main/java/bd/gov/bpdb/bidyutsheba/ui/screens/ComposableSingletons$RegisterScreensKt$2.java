/*
 * Draws one fixed, comparatively long text label with default styling as scope-free content; the
 * bridge invoke unboxes the flags, delegates, and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$2 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$2 INSTANCE = new ComposableSingletons$RegisterScreensKt$2();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Skip recomposition when nothing changed
        if ((changed & 3) == 2 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            // Changed 2 with B() true ends here after P(), so nothing is drawn on that pass.
            return;
        }
        // Only the text literal differs from the sibling labels; the 6 and 131070 arguments match
        // theirs.
        I18nKt.Text__4IGK_g("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u0997\u09be\u09af\u09bc\u09c7 \u09ac\u09be \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c\u09c7\u09b0 \u09b0\u09b8\u09bf\u09a6\u09c7 \u09b2\u09c7\u0996\u09be \u09a8\u09ae\u09cd\u09ac\u09b0", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$2() {
    }
}
