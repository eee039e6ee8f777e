/*
 * Passes the Bengali label "verify again" to I18nKt.Text__4IGK_g in ThemeColors' warning-ink
 * color, using s1.l_2.O in the sixth slot, or calls P() on the composer. The typed invoke first
 * hands the TextButton scope to O4.j_2.f, so that call happens on both branches, and only then
 * tests changed.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

/* compiled from: AuthScreens.kt */
final class ComposableSingletons$AuthScreensKt$1 implements N4.f_2 {

    public static final ComposableSingletons$AuthScreensKt$1 INSTANCE = new ComposableSingletons$AuthScreensKt$1();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((k0_2) scope, (t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(k0_2 textButtonScope, t0.m_2 composer, int changed) {
        O4.j_2.f(textButtonScope, "$this$TextButton");
        // Mask 17 covers bits 0 and 4. For example, changed = 16 leaves 16 and the result depends
        // on B(), while changed = 17 or 0 gives a value other than 16 and the text call runs
        // directly.
        if ((changed & 17) != 16 || !((t0.p_2) composer).B()) {
            s1.l_2 unusedWeight = s1.l_2.K;
            I18nKt.Text__4IGK_g("আবার যাচাই করুন", null, ThemeColors.INSTANCE.getWarnInk_0d7_KjU(), 0L, null, s1.l_2.O, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131034);
        } else {
            ((t0.p_2) composer).P();
        }
    }

    public ComposableSingletons$AuthScreensKt$1() {}
}
