/*
 * Composable lambda showing the Bengali label "Prepaid meter / Postpaid customer number" with all
 * styling left at defaults.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

final class ComposableSingletons$OtherScreensKt$7 implements N4.Function2 {
    public static final ComposableSingletons$OtherScreensKt$7 INSTANCE = new ComposableSingletons$OtherScreensKt$7();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((t0.Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(t0.Composer composer, int changed) {
        // Same skip rule as the other two-argument lambdas: when the mask bits equal 2 and B()
        // passes, P() is called and the label is not emitted.
        if ((changed & 3) == 2) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        I18nKt.Text__4IGK_g("প্রিপেইড মিটার / পোস্টপেইড গ্রাহক নম্বর", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$OtherScreensKt$7() {}
}
