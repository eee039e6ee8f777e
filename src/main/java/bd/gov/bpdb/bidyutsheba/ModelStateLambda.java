/*
 * Packs two no-argument actions over a view model and a nav value into one callable. A which of 0
 * calls clearRegAndPop, and any other value calls clearMigrateMeterAndPop.
 */
package bd.gov.bpdb.bidyutsheba;

import N4.a_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import i2.z_2;

public final class ModelStateLambda implements a_2 {
    public final int which;
    public final AppViewModel viewModel;
    public final z_2 nav;

    /**
     * Parameters arrive as view model, then nav, then the selector.
     */
    public ModelStateLambda(AppViewModel appViewModel, z_2 nav, int i) {
        this.which = i;
        this.viewModel = appViewModel;
        this.nav = nav;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return MainActivityKt$AppRoot$2$1$2$1$1$2.clearRegAndPop(this.viewModel, this.nav);
            default:
                return MainActivityKt$AppRoot$2$1$2$1$1$3.clearMigrateMeterAndPop(this.viewModel, this.nav);
        }
    }
}
