/*
 * Holds the state a dialog or form needs and, when invoked, runs one of four submit-style actions
 * chosen by kind. Three constructors fill the same seven fields in different parameter orders, and
 * each order matches the argument order of the branch it serves. The extra field is typed Object
 * and is cast at the call to a Function0, a Notice or an X_2, depending on kind.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import bd.gov.bpdb.bidyutsheba.data.Notice;
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

public final class DialogSupplier implements Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final X4.w_2 scope;
    public final X_2 firstState;
    public final X_2 secondState;
    public final AppViewModel viewModel;
    public final X_2 thirdState;
    public final X_2 fourthState;
    public final Object extra;

    /**
     * Fixes kind 3, which reaches the default branch, so extra must be an X_2 there.
     */
    public DialogSupplier(X4.w_2 scope, X_2 firstState, X_2 secondState, AppViewModel viewModel, X_2 thirdState, X_2 fourthState, X_2 extra) {
        this.kind = 3;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.viewModel = viewModel;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
        this.extra = extra;
    }

    /**
     * Fixes kind 0, whose branch casts extra to Function0.
     */
    public DialogSupplier(X4.w_2 scope, X_2 firstState, X_2 secondState, X_2 thirdState, AppViewModel viewModel, Function0 extra, X_2 fourthState) {
        this.kind = 0;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.viewModel = viewModel;
        this.extra = extra;
        this.fourthState = fourthState;
    }

    /**
     * The c5.c_2 value is stored in the X4.w_2 field and cast back in branches 1 and 2. Pass kind
     * 1 with a Function0 extra or kind 2 with a Notice, because the cast on extra follows the
     * kind.
     */
    public DialogSupplier(c5.c_2 scope, AppViewModel viewModel, Object extra, X_2 firstState, X_2 secondState, X_2 thirdState, X_2 fourthState, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.viewModel = viewModel;
        this.extra = extra;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
        this.fourthState = fourthState;
    }

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return OtherScreensKt$ChangePasswordDialog$1.validateAndSubmit(this.scope, this.firstState, this.secondState, this.thirdState, this.viewModel, (Function0) this.extra, this.fourthState);
            case 1:
                return AuthScreensKt.launchAdminLogin((c5.c_2) this.scope, this.viewModel, (Function0) this.extra, this.firstState, this.secondState, this.thirdState, this.fourthState);
            case 2:
                return MainScreensKt.submitReply((c5.c_2) this.scope, this.viewModel, (Notice) this.extra, this.firstState, this.secondState, this.thirdState, this.fourthState);
            default:
                return OtherScreensKt.submitMeterLookup(this.scope, this.firstState, this.secondState, this.viewModel, this.thirdState, this.fourthState, (X_2) this.extra);
        }
    }
}
