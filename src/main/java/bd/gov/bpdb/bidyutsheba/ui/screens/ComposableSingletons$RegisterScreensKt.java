/*
 * Holds eleven shared wrappers, each a c_2 built once at class load around one singleton lambda
 * class of the register screen group. Ten are typed e_2, for content taking a composer and change
 * flags, and lambda_3 is typed f_2 because its Button label also takes a row scope. The getters
 * return the fields as they stand when called.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import B0.c_2;

import N4.e_2;

import N4.f_2;

public final class ComposableSingletons$RegisterScreensKt {
    public static final ComposableSingletons$RegisterScreensKt INSTANCE = new ComposableSingletons$RegisterScreensKt();
    /**
     * Each wrapper pairs a distinct int key with one instance; lambda_1 is the only field whose
     * number matches its class suffix.
     */
    public static e_2 lambda_1 = new c_2(-1451014437, ComposableSingletons$RegisterScreensKt$1.INSTANCE, false);
    /**
     * From here the mapping shifts: lambda_2 wraps $4, lambda_3 wraps $5, and so on up to lambda_9
     * wrapping $11. Look up the wrapped class before editing a label reached through a getter.
     */
    public static e_2 lambda_2 = new c_2(514014954, ComposableSingletons$RegisterScreensKt$4.INSTANCE, false);
    public static f_2 lambda_3 = new c_2(511971148, ComposableSingletons$RegisterScreensKt$5.INSTANCE, false);
    public static e_2 lambda_4 = new c_2(502802047, ComposableSingletons$RegisterScreensKt$6.INSTANCE, false);
    public static e_2 lambda_5 = new c_2(702347090, ComposableSingletons$RegisterScreensKt$7.INSTANCE, false);
    public static e_2 lambda_6 = new c_2(1046910449, ComposableSingletons$RegisterScreensKt$8.INSTANCE, false);
    public static e_2 lambda_7 = new c_2(-1790278453, ComposableSingletons$RegisterScreensKt$9.INSTANCE, false);
    public static e_2 lambda_8 = new c_2(-278868228, ComposableSingletons$RegisterScreensKt$10.INSTANCE, false);
    public static e_2 lambda_9 = new c_2(355430781, ComposableSingletons$RegisterScreensKt$11.INSTANCE, false);
    /**
     * lambda_10 and lambda_11 wrap classes $2 and $3, the two labels skipped in the shifted run
     * above.
     */
    public static e_2 lambda_10 = new c_2(-1308066097, ComposableSingletons$RegisterScreensKt$2.INSTANCE, false);
    public static e_2 lambda_11 = new c_2(1787051621, ComposableSingletons$RegisterScreensKt$3.INSTANCE, false);

    /**
     * The fields are public and not final, so each getter returns whatever is stored at the time
     * of the call.
     */
    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    /**
     * The only getter typed f_2; callers must supply a scope as well as composer and flags.
     */
    public final f_2 getLambda_3$app_release() {
        return lambda_3;
    }

    public final e_2 getLambda_4$app_release() {
        return lambda_4;
    }

    public final e_2 getLambda_5$app_release() {
        return lambda_5;
    }

    public final e_2 getLambda_6$app_release() {
        return lambda_6;
    }

    public final e_2 getLambda_7$app_release() {
        return lambda_7;
    }

    public final e_2 getLambda_8$app_release() {
        return lambda_8;
    }

    public final e_2 getLambda_9$app_release() {
        return lambda_9;
    }

    public final e_2 getLambda_10$app_release() {
        return lambda_10;
    }

    public final e_2 getLambda_11$app_release() {
        return lambda_11;
    }
}
