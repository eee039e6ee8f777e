/*
 * Stateless composable lambda shared through its INSTANCE field. When it is not skipped, it draws
 * AiScreenKt.AiLogo with the arguments 40 and false.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

final class ComposableSingletons$MainScreensKt$2 implements N4.Function2 {
    public static final ComposableSingletons$MainScreensKt$2 INSTANCE = new ComposableSingletons$MainScreensKt$2();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((t0.Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(t0.Composer composer, int changed) {
        // The body is skipped only when the changed mask's low two bits equal 2 and the composer's
        // B() check also passes; in every other case AiLogo runs.
        if ((changed & 3) == 2) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        AiScreenKt.AiLogo(40, false, composer, 54, 0);
    }

    public ComposableSingletons$MainScreensKt$2() {}
}
