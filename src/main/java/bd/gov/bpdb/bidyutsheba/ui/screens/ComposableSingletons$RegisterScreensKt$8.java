/*
 * Draws one fixed text label with default styling as scope-free content; the bridge invoke unboxes
 * the flags and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$8 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$8 INSTANCE = new ComposableSingletons$RegisterScreensKt$8();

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
        // Runs for every flag value except those whose low two bits are 2 while B() is true.
        I18nKt.Text__4IGK_g("\u09e7\u09e6, \u09e7\u09e9 \u09ac\u09be \u09e7\u09ed \u0985\u0999\u09cd\u0995", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$8() {
    }
}
