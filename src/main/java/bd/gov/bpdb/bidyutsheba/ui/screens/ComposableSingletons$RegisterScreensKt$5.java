/*
 * Draws one fixed text label with the l_2.O style argument as the content of a Button row scope.
 * The bridge invoke casts the scope and composer, unboxes the flags and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.f_2;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import s1.l_2;

import t0.m_2;

import t0.p_2;

import O4.j_2;

final class ComposableSingletons$RegisterScreensKt$5 implements f_2 {
    public static final ComposableSingletons$RegisterScreensKt$5 INSTANCE = new ComposableSingletons$RegisterScreensKt$5();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((k0_2) scope, (m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(k0_2 rowScope, m_2 composer, int changed) {
        j_2.f(rowScope, "$this$Button");
        // Skip recomposition only when nothing changed and the composer allows it
        if ((changed & 17) != 16 || !((p_2) composer).B()) {
            // Unlike the TextButton label in ComposableSingletons$OtherScreensKt$8, this leaves
            // the color at 0L, and its last argument is 131038, not 131034.
            I18nKt.Text__4IGK_g("\u0995\u09cb\u09a1 \u09aa\u09be\u09a0\u09be\u09a8", null, 0L, 0L, null, l_2.O, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
            return;
        }
        ((p_2) composer).P();
    }

    public ComposableSingletons$RegisterScreensKt$5() {
    }
}
