/*
 * Draws through T_2.a, not through the text helper, passing the value from M7.a(), a literal run
 * through I18nKt.tr, and the theme brand color, as scope-free content.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

import p0.T_2;

import t0.m_2;

import t0.p_2;

import v3.M7;

final class ComposableSingletons$RegisterScreensKt$9 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$9 INSTANCE = new ComposableSingletons$RegisterScreensKt$9();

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
        // Because tr is called inside invoke, its lookup repeats on every pass that draws, not
        // once at load.
        T_2.a(M7.a(), I18nKt.tr("\u0995\u09aa\u09bf \u0995\u09b0\u09c1\u09a8"), null, ThemeColors.INSTANCE.getBrand_0d7_KjU(), composer, 0, 4);
    }

    public ComposableSingletons$RegisterScreensKt$9() {
    }
}
