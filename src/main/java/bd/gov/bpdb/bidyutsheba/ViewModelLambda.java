/*
 * Bundles eight no-argument actions into one callable; each action needs the c_2 callback and the
 * view model. which picks the helper: indexes 0 to 6 are explicit, and any other number runs
 * openRegisterDoneOrHome. Two constructors take the callback and view model in either order and
 * store them the same way, with the selector always last.
 */
package bd.gov.bpdb.bidyutsheba;

import N4.a_2;
import N4.c_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

public final class ViewModelLambda implements a_2 {
    public final int which;
    public final c_2 callback;
    public final AppViewModel viewModel;

    public ViewModelLambda(c_2 callback, AppViewModel appViewModel, int i) {
        this.which = i;
        this.callback = callback;
        this.viewModel = appViewModel;
    }

    /**
     * Gives the same result as the constructor above; only the parameter order differs.
     */
    public ViewModelLambda(AppViewModel appViewModel, c_2 callback, int i) {
        this.which = i;
        this.viewModel = appViewModel;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                return MainActivityKt$AppRoot$2$1$2$1$1$1.resetToNextRoute(this.callback, this.viewModel);
            case 1:
                // These local copies read the same field as the direct uses in cases 0 and 5, so
                // the branches behave alike.
                AppViewModel appViewModel = this.viewModel;
                return MainActivityKt$AppRoot$2$1$2$1$1$15.logoutToLogin(this.callback, appViewModel);
            case 2:
                AppViewModel appViewModel2 = this.viewModel;
                return MainActivityKt$AppRoot$2$1$2$1$1$17.logoutToLogin(this.callback, appViewModel2);
            case 3:
                AppViewModel appViewModel3 = this.viewModel;
                return MainActivityKt$AppRoot$2$1$2$1$1$4.clearRegToLogin(this.callback, appViewModel3);
            case 4:
                AppViewModel appViewModel4 = this.viewModel;
                return MainActivityKt$AppRoot$2$1$2$1$1$6.logoutToLogin(this.callback, appViewModel4);
            case 5:
                return MainActivityKt$AppRoot$2$1$2$1$1$6.resetToNextRoute(this.callback, this.viewModel);
            case 6:
                AppViewModel appViewModel5 = this.viewModel;
                return MainActivityKt$AppRoot$2$1$2$1$1$7.logoutToLogin(this.callback, appViewModel5);
            default:
                return MainActivityKt$AppRoot$2$1$2$1$1$9.openRegisterDoneOrHome(this.callback, this.viewModel);
        }
    }
}
