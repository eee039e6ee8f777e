package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

final class ComposableSingletons$OtherScreensKt$4 implements N4.Function2 {
    public static final ComposableSingletons$OtherScreensKt$4 INSTANCE = new ComposableSingletons$OtherScreensKt$4();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((t0.Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(t0.Composer composer, int changed) {
        // Skipped only when the low two mask bits equal 2 and B() passes; otherwise the label is
        // emitted again.
        if ((changed & 3) == 2) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // The escaped text is passed unchanged, so changing the label means editing the escape
        // sequence itself; the other arguments match the plain-text labels.
        I18nKt.Text__4IGK_g("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ac\u09a6\u09b2\u09be\u09a8", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$OtherScreensKt$4() {}
}
