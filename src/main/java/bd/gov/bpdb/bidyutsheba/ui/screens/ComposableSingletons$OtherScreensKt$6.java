/*
 * TextButton content lambda showing the Bengali word for "Logout" in the theme's yellow and
 * FontWeight.O, with size and the remaining style at defaults.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import a0.k0_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

final class ComposableSingletons$OtherScreensKt$6 implements N4.Function3 {
    public static final ComposableSingletons$OtherScreensKt$6 INSTANCE = new ComposableSingletons$OtherScreensKt$6();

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
        // The yellow is read from ThemeColors.INSTANCE on every run of invoke, so whatever
        // getYellow_0d7_KjU returns at that moment is the colour used.
        long yellow = ThemeColors.INSTANCE.getYellow_0d7_KjU();
        s1.FontWeight weight = s1.FontWeight.K;
        I18nKt.Text__4IGK_g("লগআউট", null, yellow, 0L, null, s1.FontWeight.O, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131034);
    }

    public ComposableSingletons$OtherScreensKt$6() {}
}
