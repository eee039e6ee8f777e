/*
 * Draws one fixed text label with default styling as scope-free content; the bridge invoke unboxes
 * the flags and returns r_2.a once drawing or skipping is done.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$3 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$3 INSTANCE = new ComposableSingletons$RegisterScreensKt$3();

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
        // Changed 3 gives 3 & 3 = 3, which is not 2, so B() is not consulted and the label draws.
        I18nKt.Text__4IGK_g("\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\u099f\u09bf \u0986\u09ac\u09be\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$3() {
    }
}
