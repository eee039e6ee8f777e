/*
 * Draws one fixed text label with default styling, as scope-free content; the bridge invoke
 * converts the boxed flags and always answers r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$10 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$10 INSTANCE = new ComposableSingletons$RegisterScreensKt$10();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Skip recomposition when nothing changed
        if ((changed & 3) == 2 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            // Worked case: changed 2 or 6 both give changed & 3 = 2, so only those can skip, and
            // only if B() also agrees.
            return;
        }
        I18nKt.Text__4IGK_g("\u09a8\u09a4\u09c1\u09a8 \u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$10() {
    }
}
