/*
 * Composable lambda that draws nothing: whether or not the skip branch is taken, invoke returns
 * without emitting any content.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

final class ComposableSingletons$MainScreensKt$4 implements N4.Function2 {
    public static final ComposableSingletons$MainScreensKt$4 INSTANCE = new ComposableSingletons$MainScreensKt$4();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((t0.Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(t0.Composer composer, int changed) {
        // Even with an empty body, the skip test is kept, so P() is still called when the mask
        // bits equal 2 and B() passes.
        if ((changed & 3) == 2) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
    }

    public ComposableSingletons$MainScreensKt$4() {}
}
