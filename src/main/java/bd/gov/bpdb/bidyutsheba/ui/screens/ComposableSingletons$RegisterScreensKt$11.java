/*
 * Draws one fixed text label with default styling as scope-free content, returning r_2.a from the
 * bridge invoke after the typed invoke has run.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$11 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$11 INSTANCE = new ComposableSingletons$RegisterScreensKt$11();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Skip recomposition when nothing changed
        if ((changed & 3) == 2 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            return;
        }
        // Any flags whose low two bits are not 2, such as 1 or 3, always reach this call and draw
        // the label.
        I18nKt.Text__4IGK_g("\u09e7\u09e7\u2013\u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$11() {
    }
}
