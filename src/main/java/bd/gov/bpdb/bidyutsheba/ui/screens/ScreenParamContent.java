package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import N4.c_2;

import N4.e_2;

import F0.q_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import java.util.List;

import t0.m_2;

public final class ScreenParamContent implements e_2 {
    public final int kind;
    public final Object $paramOne;
    public final Object $paramTwo;
    public final Object $paramThree;
    public final int $$changed;

    public ScreenParamContent(Object paramOne, Object paramTwo, Object paramThree, int changed, int kind) {
        this.kind = kind;
        this.$paramOne = paramOne;
        this.$paramTwo = paramTwo;
        this.$paramThree = paramThree;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        switch (this.kind) {
            case 0:
                return MainScreensKt.renderDarkInfo((String) this.$paramOne, (String) this.$paramTwo, (q_2) this.$paramThree, this.$$changed, (m_2) composer, (Integer) force);
            case 1:
                return MainScreensKt.renderFeederScreen((AppViewModel) this.$paramOne, (a_2) this.$paramTwo, (c_2) this.$paramThree, this.$$changed, (m_2) composer, (Integer) force);
            default:
                // Here paramTwo stays an Object and is passed without a cast, so any value, null
                // included, reaches recomposeSegments.
                return SettingsScreenKt.recomposeSegments((List) this.$paramOne, this.$paramTwo, (c_2) this.$paramThree, this.$$changed, (m_2) composer, (Integer) force);
        }
    }
}
