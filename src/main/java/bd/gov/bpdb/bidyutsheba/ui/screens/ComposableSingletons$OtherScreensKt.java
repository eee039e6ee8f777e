/*
 * Holds eight shared wrappers, each a c_2 built once at class load around one singleton lambda
 * class of the same screen group. Fields typed e_2 hold content taking a composer and change
 * flags, and fields typed f_2 hold content that also takes a scope. Each getter returns the field
 * as it stands when called.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import B0.c_2;

import N4.e_2;

import N4.f_2;

public final class ComposableSingletons$OtherScreensKt {
    public static final ComposableSingletons$OtherScreensKt INSTANCE = new ComposableSingletons$OtherScreensKt();
    /**
     * Each wrapper pairs a distinct int key with one instance; here lambda_n wraps class $n for
     * every n from 1 to 8.
     */
    public static e_2 lambda_1 = new c_2(822042811, ComposableSingletons$OtherScreensKt$1.INSTANCE, false);
    public static f_2 lambda_2 = new c_2(1922503437, ComposableSingletons$OtherScreensKt$2.INSTANCE, false);
    public static f_2 lambda_3 = new c_2(1377630863, ComposableSingletons$OtherScreensKt$3.INSTANCE, false);
    public static e_2 lambda_4 = new c_2(1691486676, ComposableSingletons$OtherScreensKt$4.INSTANCE, false);
    public static f_2 lambda_5 = new c_2(1553569855, ComposableSingletons$OtherScreensKt$5.INSTANCE, false);
    public static f_2 lambda_6 = new c_2(-211016970, ComposableSingletons$OtherScreensKt$6.INSTANCE, false);
    public static e_2 lambda_7 = new c_2(-1731829432, ComposableSingletons$OtherScreensKt$7.INSTANCE, false);
    /**
     * Only this one wraps the TextButton label in ComposableSingletons$OtherScreensKt$8.
     */
    public static f_2 lambda_8 = new c_2(884416907, ComposableSingletons$OtherScreensKt$8.INSTANCE, false);

    /**
     * The fields are public and not final, so a reassigned field is what later callers receive.
     */
    public final e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final f_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final f_2 getLambda_3$app_release() {
        return lambda_3;
    }

    public final e_2 getLambda_4$app_release() {
        return lambda_4;
    }

    public final f_2 getLambda_5$app_release() {
        return lambda_5;
    }

    public final f_2 getLambda_6$app_release() {
        return lambda_6;
    }

    public final e_2 getLambda_7$app_release() {
        return lambda_7;
    }

    public final f_2 getLambda_8$app_release() {
        return lambda_8;
    }
}
