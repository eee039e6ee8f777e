/*
 * TextButton content lambda showing the Bengali word for "Change" in FontWeight.O, with the other
 * style arguments left at defaults.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

final class ComposableSingletons$OtherScreensKt$2 implements N4.Function3 {
    public static final ComposableSingletons$OtherScreensKt$2 INSTANCE = new ComposableSingletons$OtherScreensKt$2();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((k0_2) obj, (t0.Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(k0_2 TextButton, t0.Composer composer, int changed) {
        // The TextButton receiver is handed to Intrinsics.f by name first, though the label never
        // reads it.
        O4.Intrinsics.f(TextButton, "$this$TextButton");
        if ((changed & 0x11) == 16) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        s1.FontWeight weight = s1.FontWeight.K;
        // Only the weight differs from the defaults here; colour and size are passed as 0L.
        I18nKt.Text__4IGK_g("বদলান", null, 0L, 0L, null, s1.FontWeight.O, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
    }

    public ComposableSingletons$OtherScreensKt$2() {}
}
