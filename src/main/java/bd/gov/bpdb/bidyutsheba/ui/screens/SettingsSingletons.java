package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.e_2;

import B0.c_2;

public final class SettingsSingletons {
    public static final SettingsSingletons INSTANCE = new SettingsSingletons();
    /**
     * This field is public and not final, so the getter returns whatever was last assigned here.
     */
    public static e_2 lambda_1 = new c_2(-1614698891, SettingsBackIcon.INSTANCE, false);

    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }
}
