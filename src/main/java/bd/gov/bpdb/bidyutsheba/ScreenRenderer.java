/*
 * Gives four composable entry points one two-argument callable. invoke casts its first argument to
 * m_2 and unboxes the second as an int. It passes both, with the stored view model and changed
 * value, to the function picked by which; any value other than 0 to 2 goes to the settings block.
 */
package bd.gov.bpdb.bidyutsheba;

import N4.e_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;
import bd.gov.bpdb.bidyutsheba.ui.screens.AiScreenKt;
import bd.gov.bpdb.bidyutsheba.ui.screens.MainScreensKt;
import bd.gov.bpdb.bidyutsheba.ui.screens.SettingsScreenKt;

import t0.m_2;

public final class ScreenRenderer implements e_2 {
    public final int which;
    public final AppViewModel viewModel;
    public final int changed;

    /**
     * The second int is stored as changed and the third as which, the reverse of the field order.
     */
    public ScreenRenderer(AppViewModel appViewModel, int i, int i2) {
        this.which = i2;
        this.viewModel = appViewModel;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        m_2 composer = (m_2) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.which) {
            case 0:
                return MainActivityKt.recomposeAppRoot(this.viewModel, this.changed, composer, intValue);
            case 1:
                return AiScreenKt.aiScreen(this.viewModel, this.changed, composer, intValue);
            case 2:
                return MainScreensKt.renderNoticesScreen(this.viewModel, this.changed, composer, intValue);
            default:
                return SettingsScreenKt.recomposeUpdateBlock(this.viewModel, this.changed, composer, intValue);
        }
    }
}
