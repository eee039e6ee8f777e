/*
 * Runs one of three validate-and-submit actions, for identity, login or registration. Each action
 * receives a scope, five states, the view model and an onSuccess callback. Every branch passes the
 * fields in the same order, so kind alone decides which validator runs.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

public final class SwitchScreenSupplier implements N4.Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final X4.w_2 scope;
    public final X_2 firstState;
    public final X_2 secondState;
    public final X_2 thirdState;
    public final X_2 fourthState;
    public final AppViewModel viewModel;
    /**
     * Stored as given and handed to whichever validator runs; invoke here never calls it directly.
     */
    public final Function0 onSuccess;
    public final X_2 fifthState;

    /**
     * Has the same effect as the second constructor called with kind 1, which selects
     * AuthScreensKt.validateAndLogin; only the order of the field assignments differs.
     */
    public SwitchScreenSupplier(X4.w_2 scope, X_2 firstState, X_2 secondState, X_2 thirdState, AppViewModel viewModel, Function0 onSuccess, X_2 fourthState, X_2 fifthState) {
        this.kind = 1;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.viewModel = viewModel;
        this.onSuccess = onSuccess;
        this.fifthState = fifthState;
    }

    /**
     * Kind 0 selects the identity validator, kind 1 the login, and kind 2 or any other value the
     * registration.
     */
    public SwitchScreenSupplier(X4.w_2 scope, X_2 firstState, X_2 secondState, X_2 thirdState, AppViewModel viewModel, Function0 onSuccess, X_2 fourthState, X_2 fifthState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.viewModel = viewModel;
        this.onSuccess = onSuccess;
        this.fourthState = fourthState;
        this.fifthState = fifthState;
    }

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ActivationScreensKt.invokeIdentityValidate(this.scope, this.firstState, this.secondState, this.thirdState, this.viewModel, this.onSuccess, this.fourthState, this.fifthState);
            case 1:
                return AuthScreensKt.validateAndLogin(this.scope, this.firstState, this.secondState, this.thirdState, this.viewModel, this.onSuccess, this.fourthState, this.fifthState);
            default:
                return RegisterScreensKt.validateAndRegister(this.scope, this.firstState, this.secondState, this.thirdState, this.viewModel, this.onSuccess, this.fourthState, this.fifthState);
        }
    }
}
