package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import p0.T_2;

import t0.m_2;

import t0.p_2;

import w3.t_2;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

final class UpdateIcon implements e_2 {
    public static final UpdateIcon INSTANCE = new UpdateIcon();

    public UpdateIcon() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int i) {
        // This has the same early exit as the other singletons: low bits equal to 2 plus a true
        // B() lead to P() and no icon.
        if ((i & 3) == 2 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            return;
        }
        T_2.a(t_2.a(), null, null, ThemeColors.INSTANCE.getBrand_0d7_KjU(), composer, 48, 4);
    }
}
