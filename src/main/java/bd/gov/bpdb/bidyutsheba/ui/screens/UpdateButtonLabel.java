package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.f_2;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import s1.l_2;

import t0.m_2;

import t0.p_2;

import O4.j_2;

final class UpdateButtonLabel implements f_2 {
    public static final UpdateButtonLabel INSTANCE = new UpdateButtonLabel();

    public UpdateButtonLabel() {}

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((k0_2) scope, (m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(k0_2 buttonScope, m_2 composer, int i) {
        j_2.f(buttonScope, "$this$TextButton");
        // For example, i = 16 gives 16 & 17 = 16, so a true B() leads to P() and no label, while i
        // = 17 gives 17 and the label is always drawn.
        if ((i & 17) == 16 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            return;
        }
        l_2 weight = l_2.K;
        // The label goes to I18nKt.Text__4IGK_g with l_2.O in the sixth slot, and every other
        // optional slot is left at null, zero or false.
        I18nKt.Text__4IGK_g(
                "আপডেট করুন",
                null,
                0L,
                0L,
                null,
                l_2.O,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                196614,
                0,
                131038);
    }
}
