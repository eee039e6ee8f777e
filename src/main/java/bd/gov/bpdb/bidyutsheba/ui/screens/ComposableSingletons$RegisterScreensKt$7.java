/*
 * Draws one fixed text label with default styling as scope-free content; the bridge invoke unboxes
 * the flags and returns r_2.a whichever branch the typed invoke took.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$7 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$7 INSTANCE = new ComposableSingletons$RegisterScreensKt$7();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Skip recomposition when nothing changed
        if ((changed & 3) == 2 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            // The skip needs both conditions: changed & 3 equal to 2, and B() true. If either
            // fails, the label draws.
            return;
        }
        I18nKt.Text__4IGK_g("\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 (\u098f\u09a8\u0986\u0987\u09a1\u09bf) \u09a8\u09ae\u09cd\u09ac\u09b0", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$7() {
    }
}
