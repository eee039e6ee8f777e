/*
 * Draws a short prefix label whose text comes from I18nKt.L given two literal forms, the second
 * being "+88 ". The bridge invoke unboxes the flags and returns r_2.a.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

final class ComposableSingletons$RegisterScreensKt$4 implements e_2 {
    public static final ComposableSingletons$RegisterScreensKt$4 INSTANCE = new ComposableSingletons$RegisterScreensKt$4();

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
        // I18nKt.L runs on every drawing pass; this call passes 0 where the literal-text siblings
        // pass 6.
        I18nKt.Text__4IGK_g(I18nKt.L("+\u09ee\u09ee ", "+88 "), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
    }

    public ComposableSingletons$RegisterScreensKt$4() {
    }
}
