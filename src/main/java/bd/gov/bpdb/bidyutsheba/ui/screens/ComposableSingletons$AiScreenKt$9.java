/*
 * Calls a0.n_2.a with a value built in three nested steps. It calls P() on the composer instead
 * when the low two bits of changed are 2 and B() returns true.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import F0.n_2;

import androidx.compose.foundation.a_2;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

/* compiled from: AiScreen.kt */
final class ComposableSingletons$AiScreenKt$9 implements N4.e_2 {

    public static final ComposableSingletons$AiScreenKt$9 INSTANCE = new ComposableSingletons$AiScreenKt$9();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            // Evaluated inside-out: c_2.j takes n_2.a and 15, a_2.a adds ThemeColors' AI
            // background color and f0.e_2.b(3), and the result goes to a0.n_2.a with 0 as the last
            // argument.
            a0.n_2.a(a_2.a(androidx.compose.foundation.layout.c_2.j(n_2.a, 15), ThemeColors.INSTANCE.getAiBg_0d7_KjU(), f0.e_2.b(3)), composer, 0);
        } else {
            ((t0.p_2) composer).P();
        }
    }

    public ComposableSingletons$AiScreenKt$9() {}
}
