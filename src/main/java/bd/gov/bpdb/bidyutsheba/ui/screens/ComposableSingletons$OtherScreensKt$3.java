/*
 * TextButton content lambda showing the Bengali word for "Cancel" with every style argument at its
 * default, unlike the FontWeight.O labels in the $2, $5 and $6 lambdas.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

final class ComposableSingletons$OtherScreensKt$3 implements N4.Function3 {
    public static final ComposableSingletons$OtherScreensKt$3 INSTANCE = new ComposableSingletons$OtherScreensKt$3();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((k0_2) obj, (t0.Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(k0_2 TextButton, t0.Composer composer, int changed) {
        O4.Intrinsics.f(TextButton, "$this$TextButton");
        // As in the other receiver lambdas, skipping needs the 0x11 mask to equal 16 and B() to
        // pass; otherwise the label is emitted.
        if ((changed & 0x11) == 16) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        I18nKt.Text__4IGK_g("বাতিল", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$OtherScreensKt$3() {}
}
