package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.e_2;

import N4.f_2;

import B0.c_2;

/**
 * The three wrappers are built once at class load, each with its own integer constant. The fields
 * stay reassignable and the getters read them live.
 */
public final class UpdateSingletons {
    public static final UpdateSingletons INSTANCE = new UpdateSingletons();
    public static f_2 lambda_1 = new c_2(-1141141064, UpdateButtonLabel.INSTANCE, false);
    public static f_2 lambda_2 = new c_2(-1570799370, UpdateCancelLabel.INSTANCE, false);
    public static e_2 lambda_3 = new c_2(-1230814478, UpdateIcon.INSTANCE, false);

    public final f_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final f_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final e_2 getLambda_3$app_release() {
        return lambda_3;
    }
}
