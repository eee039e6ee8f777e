/*
 * Stores a scope and a view model. When invoked with no arguments, it passes both to one of two
 * static launch helpers chosen by the variant.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

public final class ViewModelThunk implements a_2 {
    public final int variant;

    public final X4.w_2 scope;

    public final AppViewModel viewModel;

    public ViewModelThunk(X4.w_2 scope, AppViewModel viewModel, int i) {
        this.variant = i;
        this.scope = scope;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        // Only variant 0 reaches the login helper, and any other value reaches the profile helper.
        switch (this.variant) {
            case 0:
                return AuthScreensKt$LoginScreen$3$2$7.launchLogin(this.scope, this.viewModel);
            default:
                return OtherScreensKt.launchProfileAction(this.scope, this.viewModel);
        }
    }
}
