/*
 * Composable lambda that shows one fixed Bengali prompt asking the user to write what they want to
 * tell the office, with all styling left at defaults.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

final class ComposableSingletons$MainScreensKt$5 implements N4.Function2 {
    public static final ComposableSingletons$MainScreensKt$5 INSTANCE = new ComposableSingletons$MainScreensKt$5();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((t0.Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(t0.Composer composer, int changed) {
        if ((changed & 3) == 2) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // Every colour, size and style argument is 0, 0L or null, so the appearance comes from
        // Text__4IGK_g's own defaults. The prompt ends in a single ellipsis character.
        I18nKt.Text__4IGK_g("অফিসকে যা জানাতে চান লিখুন…", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
    }

    public ComposableSingletons$MainScreensKt$5() {}
}
