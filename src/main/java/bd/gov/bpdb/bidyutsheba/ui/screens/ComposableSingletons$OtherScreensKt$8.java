/*
 * Draws one fixed text label, in the theme's green ink color and with the l_2.O style argument, as
 * the content of a TextButton row scope; the bridge invoke unboxes its generic arguments for the
 * typed invoke and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.f_2;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

import s1.l_2;

import t0.m_2;

import t0.p_2;

import O4.j_2;

final class ComposableSingletons$OtherScreensKt$8 implements f_2 {
    public static final ComposableSingletons$OtherScreensKt$8 INSTANCE = new ComposableSingletons$OtherScreensKt$8();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((k0_2) scope, (m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(k0_2 rowScope, m_2 composer, int changed) {
        j_2.f(rowScope, "$this$TextButton");
        // Skip recomposition only when nothing changed and the composer allows it
        if ((changed & 17) != 16 || !((p_2) composer).B()) {
            // Worked case: changed 16 gives 16 & 17 = 16, so only then can a true B() send the
            // call to P(). Changed 17 gives 17 and always draws.
            I18nKt.Text__4IGK_g("\u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8 \u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09b0\u09c1\u09a8", null, ThemeColors.INSTANCE.getGreenInk_0d7_KjU(), 0L, null, l_2.O, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131034);
            return;
        }
        ((p_2) composer).P();
    }

    public ComposableSingletons$OtherScreensKt$8() {
    }
}
