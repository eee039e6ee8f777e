/*
 * Holds the main screens' five shared composable lambdas as static fields, each created at class
 * initialisation by wrapping a numbered singleton in B0.c_2 with a fixed integer key and false.
 * The getters return the current field values, so all callers receive the same wrapper objects.
 * lambda_3 alone is a Function3, matching the list-item placeholder it wraps.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

public final class ComposableSingletons$MainScreensKt {
    public static final ComposableSingletons$MainScreensKt INSTANCE = new ComposableSingletons$MainScreensKt();

    public static N4.Function2 lambda_1 = new B0.c_2(1832948935, ComposableSingletons$MainScreensKt$1.INSTANCE, false);

    public static N4.Function2 lambda_2 = new B0.c_2(-145882166, ComposableSingletons$MainScreensKt$2.INSTANCE, false);

    public static N4.Function3 lambda_3 = new B0.c_2(1225078073, ComposableSingletons$MainScreensKt$3.INSTANCE, false);

    public static N4.Function2 lambda_4 = new B0.c_2(1991859246, ComposableSingletons$MainScreensKt$4.INSTANCE, false);

    public static N4.Function2 lambda_5 = new B0.c_2(254014057, ComposableSingletons$MainScreensKt$5.INSTANCE, false);

    public final N4.Function2 getLambda_1$app_release() {
        return lambda_1;
    }

    public final N4.Function2 getLambda_2$app_release() {
        return lambda_2;
    }

    public final N4.Function3 getLambda_3$app_release() {
        return lambda_3;
    }

    public final N4.Function2 getLambda_4$app_release() {
        return lambda_4;
    }

    public final N4.Function2 getLambda_5$app_release() {
        return lambda_5;
    }
}
