/*
 * Runs one of three form-submit actions with captured screen state. Two constructors share the
 * three Object fields but fill them with different types. The first puts the scope, the fifth
 * state and the V_2 state there for kinds 0 and 1. The second puts the session, the c5.c_2 scope
 * and the callback there and fixes kind at 2. Invoke casts the fields back according to kind, so a
 * kind that does not match the constructor ends in a ClassCastException.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import bd.gov.bpdb.bidyutsheba.data.Session;
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

public final class SessionScreenSupplier implements Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final Object firstCapture;
    public final AppViewModel viewModel;
    public final X_2 firstState;
    public final X_2 secondState;
    public final X_2 thirdState;
    public final X_2 fourthState;
    public final Object secondCapture;
    public final Object thirdCapture;

    /**
     * Suits kind 0 or 1. Kind 2 or any larger value reaches the default branch, which would cast
     * the scope to Session.
     */
    public SessionScreenSupplier(X4.w_2 scope, AppViewModel viewModel, X_2 firstState, X_2 secondState, X_2 thirdState, X_2 fourthState, X_2 fifthState, t0.V_2 extraState, int kind) {
        this.kind = kind;
        this.firstCapture = scope;
        this.viewModel = viewModel;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.secondCapture = fifthState;
        this.thirdCapture = extraState;
    }

    /**
     * Here the session takes the first slot and the scope the second, while the first constructor
     * puts its scope in the first slot.
     */
    public SessionScreenSupplier(Session session, c5.c_2 scope, X_2 firstState, X_2 secondState, X_2 thirdState, AppViewModel viewModel, Function0 onDone, X_2 fourthState) {
        this.kind = 2;
        this.firstCapture = session;
        this.secondCapture = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.viewModel = viewModel;
        this.thirdCapture = onDone;
        this.fourthState = fourthState;
    }

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return RegisterScreensKt.submitRegistration((X4.w_2) this.firstCapture, this.viewModel, this.firstState, this.secondState, this.thirdState, this.fourthState, (X_2) this.secondCapture, (t0.V_2) this.thirdCapture);
            case 1:
                return RegisterScreensKt.submitRegistrationAlt((X4.w_2) this.firstCapture, this.viewModel, this.firstState, this.secondState, this.thirdState, this.fourthState, (X_2) this.secondCapture, (t0.V_2) this.thirdCapture);
            default:
                return ActivationScreensKt.invokePasswordValidate((Session) this.firstCapture, (c5.c_2) this.secondCapture, this.firstState, this.secondState, this.thirdState, this.viewModel, (Function0) this.thirdCapture, this.fourthState);
        }
    }
}
