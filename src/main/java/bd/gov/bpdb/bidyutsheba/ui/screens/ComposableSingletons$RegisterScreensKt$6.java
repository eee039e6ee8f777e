/*
 * Draws one fixed text label with default styling as scope-free content; the bridge invoke
 * converts the boxed flags to an int, delegates, and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$6 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$6 INSTANCE = new ComposableSingletons$RegisterScreensKt$6();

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
        // Flags 0 give 0 & 3 = 0, so this call always runs and draws the label.
        I18nKt.Text__4IGK_g("\u098f\u09b8\u098f\u09ae\u098f\u09b8\u09c7 \u0986\u09b8\u09be \u09ec \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0995\u09cb\u09a1", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$6() {
    }
}
