/*
 * Middle layer of the activity's composition. It wraps an AppRootContent for the same activity in
 * BidyutTheme, so AppRoot is composed inside that theme.
 */
package bd.gov.bpdb.bidyutsheba;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeKt;

final class ThemedContent implements Function2<Composer, Integer, Unit> {
    final MainActivity activity;

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // As in AppRootContent, the theme call is skipped only when the low two bits of changed
        // equal 2 and the composer is skipping.
        if ((changed & 3) == 2) {
            ComposerImpl impl = (ComposerImpl) composer;
            if (impl.getSkipping()) {
                impl.skipToGroupEnd();
                return;
            }
        }
        // rememberComposableLambda returns the same remembered lambda object across recompositions
        // and updates its block with the new AppRootContent.
        ThemeKt.BidyutTheme((Function2) ComposableLambdaKt.rememberComposableLambda(423262679, true, new AppRootContent(activity), composer, 54), composer, 6);
    }

    public ThemedContent(MainActivity activity) {
        this.activity = activity;
    }
}
