/*
 * TextButton content lambda that shows a fixed English label coloured M0.Color.c_3 and weighted
 * FontWeight.O, leaving size and the remaining style at defaults.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

final class ComposableSingletons$OtherScreensKt$5 implements N4.Function3 {
    public static final ComposableSingletons$OtherScreensKt$5 INSTANCE = new ComposableSingletons$OtherScreensKt$5();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((k0_2) obj, (t0.Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(k0_2 TextButton, t0.Composer composer, int changed) {
        O4.Intrinsics.f(TextButton, "$this$TextButton");
        if ((changed & 0x11) == 16) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        int colorConstant = M0.Color.h;
        long textColor = M0.Color.c_3;
        s1.FontWeight weight = s1.FontWeight.K;
        // The colour passed is M0.Color.c_3, the same constant that tints the settings icon in the
        // $1 lambda, and the weight is FontWeight.O.
        I18nKt.Text__4IGK_g("Example Assistant", null, textColor, 0L, null, s1.FontWeight.O, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
    }

    public ComposableSingletons$OtherScreensKt$5() {}
}
