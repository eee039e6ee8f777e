/*
 * Adapts one of six screen-drawing functions to a two-argument function of composer and flags.
 * Each instance fixes the view model, two callbacks and the changed value. On each call the
 * composer is cast to t0.Composer and flags is unboxed from Integer, and all six branches receive
 * the same argument list.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

public final class ScreenPairFunction implements N4.Function2 {
    // Selects the forwarded call.
    public final int kind;
    public final AppViewModel viewModel;
    public final Function0 firstAction;
    public final Function0 secondAction;
    /**
     * Passed through unchanged on every call, unlike flags, which the caller supplies each time.
     */
    public final int changed;

    public ScreenPairFunction(AppViewModel viewModel, Function0 firstAction, Function0 secondAction, int changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.changed = changed;
    }

    @Override // N4.Function2
    public final Object invoke(Object composer, Object flags) {
        // Kinds 0 and 1 reach ActivationScreensKt, kind 2 the admin login, kind 3 the meter photo
        // screen and kind 4 the register entry screen. Kind 5 and any larger value reach the
        // register step screen.
        switch (this.kind) {
            case 0:
                return ActivationScreensKt.invokeIdentityScreen(this.viewModel, this.firstAction, this.secondAction, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
            case 1:
                return ActivationScreensKt.invokePasswordScreen(this.viewModel, this.firstAction, this.secondAction, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
            case 2:
                return AuthScreensKt.recomposeAdminLoginScreen(this.viewModel, this.firstAction, this.secondAction, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
            case 3:
                return MeterPhotoScreenKt.restartMeterPhotoScreen(this.viewModel, this.firstAction, this.secondAction, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
            case 4:
                return RegisterScreensKt.registerEntryScreen(this.viewModel, this.firstAction, this.secondAction, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
            default:
                return RegisterScreensKt.registerStepScreen(this.viewModel, this.firstAction, this.secondAction, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
        }
    }
}
