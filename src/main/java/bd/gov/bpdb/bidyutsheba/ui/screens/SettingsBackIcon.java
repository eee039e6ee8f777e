package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import N4.e_2;

import M0.t_2;

import p0.T_2;

import t0.m_2;

import t0.p_2;

import v3.s7;

final class SettingsBackIcon implements e_2 {
    public static final SettingsBackIcon INSTANCE = new SettingsBackIcon();

    public SettingsBackIcon() {}

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int i) {
        // When the low two bits of i equal 2 and B() on the composer returns true, it calls P()
        // and returns without drawing.
        if ((i & 3) == 2 && ((p_2) composer).B()) {
            ((p_2) composer).P();
            return;
        }
        T_2.a(s7.a(), "পেছনে", null, t_2.c_3, composer, 3120, 4);
    }
}
