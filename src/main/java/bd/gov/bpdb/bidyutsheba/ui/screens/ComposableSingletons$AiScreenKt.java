/*
 * Holds the AI screen's bodies as eleven public static fields, each wrapping one singleton class
 * in a B0.c_2 with its own int and false, plus one getter per field. Field numbers do not follow
 * class numbers: lambda_1 wraps $1, lambda_2 wraps $4, lambda_3 to lambda_9 wrap $5 to $11,
 * lambda_10 wraps $2 and lambda_11 wraps $3. All fields are typed N4.e_2, whose invoke takes a
 * composer and changed, except lambda_11. That field is typed N4.f_2, whose invoke also takes a
 * scope first.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

/* compiled from: AiScreen.kt */
public final class ComposableSingletons$AiScreenKt {

    public static final ComposableSingletons$AiScreenKt INSTANCE = new ComposableSingletons$AiScreenKt();

    /**
     * The fields are not final, so each getter returns whatever the field holds at call time, not
     * necessarily the value assigned here.
     */
    public static N4.e_2 lambda_1 = new B0.c_2(-170480081, ComposableSingletons$AiScreenKt$1.INSTANCE, false);

    public static N4.e_2 lambda_2 = new B0.c_2(-904243252, ComposableSingletons$AiScreenKt$4.INSTANCE, false);

    public static N4.e_2 lambda_3 = new B0.c_2(-596812273, ComposableSingletons$AiScreenKt$5.INSTANCE, false);

    public static N4.e_2 lambda_4 = new B0.c_2(819286979, ComposableSingletons$AiScreenKt$6.INSTANCE, false);

    public static N4.e_2 lambda_5 = new B0.c_2(-92285626, ComposableSingletons$AiScreenKt$7.INSTANCE, false);

    public static N4.e_2 lambda_6 = new B0.c_2(-954172342, ComposableSingletons$AiScreenKt$8.INSTANCE, false);

    public static N4.e_2 lambda_7 = new B0.c_2(-423658225, ComposableSingletons$AiScreenKt$9.INSTANCE, false);

    public static N4.e_2 lambda_8 = new B0.c_2(51357894, ComposableSingletons$AiScreenKt$10.INSTANCE, false);

    public static N4.e_2 lambda_9 = new B0.c_2(1770388262, ComposableSingletons$AiScreenKt$11.INSTANCE, false);

    public static N4.e_2 lambda_10 = new B0.c_2(1783352130, ComposableSingletons$AiScreenKt$2.INSTANCE, false);

    /**
     * The only field of the three-argument type; its getter below returns N4.f_2 to match.
     */
    public static N4.f_2 lambda_11 = new B0.c_2(-1376484035, ComposableSingletons$AiScreenKt$3.INSTANCE, false);

    public final N4.e_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final N4.e_2 getLambda_10$app_release() {
        return lambda_10;
    }

    public final N4.f_2 getLambda_11$app_release() {
        return lambda_11;
    }

    public final N4.e_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final N4.e_2 getLambda_3$app_release() {
        return lambda_3;
    }

    public final N4.e_2 getLambda_4$app_release() {
        return lambda_4;
    }

    public final N4.e_2 getLambda_5$app_release() {
        return lambda_5;
    }

    public final N4.e_2 getLambda_6$app_release() {
        return lambda_6;
    }

    public final N4.e_2 getLambda_7$app_release() {
        return lambda_7;
    }

    public final N4.e_2 getLambda_8$app_release() {
        return lambda_8;
    }

    public final N4.e_2 getLambda_9$app_release() {
        return lambda_9;
    }
}
