/*
 * Innermost layer of the activity's composition. On each run it reads the activity's current view
 * model and hands it to AppRoot, unless the composer lets it skip.
 */
package bd.gov.bpdb.bidyutsheba;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

final class AppRootContent implements Function2<Composer, Integer, Unit> {
    final MainActivity activity;

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The body is skipped only when the low two bits of changed equal 2 and the composer is
        // skipping. Otherwise AppRoot is called again.
        if ((changed & 3) == 2) {
            ComposerImpl impl = (ComposerImpl) composer;
            if (impl.getSkipping()) {
                impl.skipToGroupEnd();
                return;
            }
        }
        MainActivityKt.AppRoot(activity.getVm(), composer, AppViewModel.$stable);
    }

    public AppRootContent(MainActivity activity) {
        this.activity = activity;
    }
}
