/*
 * Holds CertScreen's single body, $1, wrapped in a B0.c_2 with a fixed int and false and returned
 * by the one getter.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

/* compiled from: CertScreen.kt */
public final class ComposableSingletons$CertScreenKt {

    public static final ComposableSingletons$CertScreenKt INSTANCE = new ComposableSingletons$CertScreenKt();

    public static N4.e_2 lambda_1 = new B0.c_2(1786697237, ComposableSingletons$CertScreenKt$1.INSTANCE, false);

    public final N4.e_2 getLambda_1$app_release() {
        return lambda_1;
    }
}
