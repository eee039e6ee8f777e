package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.f_2;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

import t0.m_2;

import t0.p_2;

import O4.j_2;

final class UpdateCancelLabel implements f_2 {
    public static final UpdateCancelLabel INSTANCE = new UpdateCancelLabel();

    public UpdateCancelLabel() {}

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((k0_2) scope, (m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(k0_2 buttonScope, m_2 composer, int i) {
        j_2.f(buttonScope, "$this$TextButton");
        // For example, i = 16 gives 16 & 17 = 16, so if B() is also true it calls P() and draws
        // nothing, while i = 17 gives 17 and always draws.
        if ((i & 17) == 16 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            return;
        }
        // Every optional argument is left at null, zero or false, so only the text and the
        // composer carry values.
        I18nKt.Text__4IGK_g(
                "পরে",
                null,
                0L,
                0L,
                null,
                null,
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
                6,
                0,
                131070);
    }
}
