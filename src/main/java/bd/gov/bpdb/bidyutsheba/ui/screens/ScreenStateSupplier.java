/*
 * Runs one of two ActivationScreensKt identity-send actions with nine captured values: a scope, a
 * flag, the view model, five states and one V_2 state.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

public final class ScreenStateSupplier implements Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final X4.w_2 scope;
    public final boolean flag;
    public final AppViewModel viewModel;
    public final X_2 firstState;
    public final X_2 secondState;
    public final X_2 thirdState;
    public final X_2 fourthState;
    public final X_2 fifthState;
    public final t0.V_2 extraState;

    /**
     * Every constructor parameter is stored as given. Kind is the last parameter, although it is
     * the value the switch reads first.
     */
    public ScreenStateSupplier(X4.w_2 scope, boolean flag, AppViewModel viewModel, X_2 firstState, X_2 secondState, X_2 thirdState, X_2 fourthState, X_2 fifthState, t0.V_2 extraState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.flag = flag;
        this.viewModel = viewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
        this.extraState = extraState;
    }

    @Override // N4.Function0
    public final Object invoke() {
        // Kind 0 calls invokeIdentitySendAction and every other value calls invokeIdentitySend.
        // Both receive the same fields in the same order, so changing kind changes only which
        // function runs.
        switch (this.kind) {
            case 0:
                return ActivationScreensKt.invokeIdentitySendAction(this.scope, this.flag, this.viewModel, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.extraState);
            default:
                return ActivationScreensKt.invokeIdentitySend(this.scope, this.flag, this.viewModel, this.firstState, this.secondState, this.thirdState, this.fourthState, this.fifthState, this.extraState);
        }
    }
}
