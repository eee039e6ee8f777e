/*
 * Exposes the three auth-screen bodies as static fields, each wrapped in a B0.c_2 with its own int
 * and false. lambda_1 and lambda_2 are N4.f_2 and wrap the scoped $1 and $2; lambda_3 is N4.e_2
 * and wraps $3. The fields are not final, and each getter returns the field's current value.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

/* compiled from: AuthScreens.kt */
public final class ComposableSingletons$AuthScreensKt {

    public static final ComposableSingletons$AuthScreensKt INSTANCE = new ComposableSingletons$AuthScreensKt();

    public static N4.f_2 lambda_1 = new B0.c_2(985271078, ComposableSingletons$AuthScreensKt$1.INSTANCE, false);

    public static N4.f_2 lambda_2 = new B0.c_2(1631909787, ComposableSingletons$AuthScreensKt$2.INSTANCE, false);

    public static N4.e_2 lambda_3 = new B0.c_2(-7066001, ComposableSingletons$AuthScreensKt$3.INSTANCE, false);

    public final N4.f_2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final N4.f_2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final N4.e_2 getLambda_3$app_release() {
        return lambda_3;
    }
}
