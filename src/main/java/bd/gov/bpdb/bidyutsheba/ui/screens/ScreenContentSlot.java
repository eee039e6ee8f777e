package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.m_2;

public final class ScreenContentSlot implements e_2 {
    public final int kind;
    public final AppViewModel model;
    public final a_2 action;
    public final int changed;

    /**
     * The model, the action and the changed mask pass unchanged to whichever renderer kind
     * selects, ahead of the call-time m_2 and Integer.
     */
    public ScreenContentSlot(AppViewModel model, a_2 action, int changed, int kind) {
        this.kind = kind;
        this.model = model;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        switch (this.kind) {
            case 0:
                return CertScreenKt.renderCertScreen(this.model, this.action, this.changed, (m_2) composer, (Integer) force);
            case 1:
                return OtherScreensKt.renderOtherScreen(this.model, this.action, this.changed, (m_2) composer, (Integer) force);
            case 2:
                return RegisterScreensKt.renderRegisterScreen(this.model, this.action, this.changed, (m_2) composer, (Integer) force);
            default:
                return SettingsScreenKt.renderSettingsScreen(this.model, this.action, this.changed, (m_2) composer, (Integer) force);
        }
    }
}
