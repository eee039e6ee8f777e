/*
 * Passes the Bengali label "office login (portal username)" to I18nKt.Text__4IGK_g in ThemeColors'
 * brand color, at the size from l4_2.b(15). It makes the same O4.j_2.f call on the scope and the
 * same test of changed against mask 17 as $1.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

import w3.l4_2;

/* compiled from: AuthScreens.kt */
final class ComposableSingletons$AuthScreensKt$2 implements N4.f_2 {

    public static final ComposableSingletons$AuthScreensKt$2 INSTANCE = new ComposableSingletons$AuthScreensKt$2();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((k0_2) scope, (t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(k0_2 textButtonScope, t0.m_2 composer, int changed) {
        O4.j_2.f(textButtonScope, "$this$TextButton");
        if ((changed & 17) != 16 || !((t0.p_2) composer).B()) {
            // Computed first and passed in the fourth slot, which $1 leaves as 0L. The sixth slot
            // gets s1.l_2.N instead of $1's s1.l_2.O, and the trailing ints are 199686 and 131026
            // where $1 has 196614 and 131034.
            long fontSize = l4_2.b(15);
            s1.l_2 unusedWeight = s1.l_2.K;
            I18nKt.Text__4IGK_g("অফিস লগইন (পোর্টালের ইউজারনেম)", null, ThemeColors.INSTANCE.getBrand_0d7_KjU(), fontSize, null, s1.l_2.N, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
        } else {
            ((t0.p_2) composer).P();
        }
    }

    public ComposableSingletons$AuthScreensKt$2() {}
}
