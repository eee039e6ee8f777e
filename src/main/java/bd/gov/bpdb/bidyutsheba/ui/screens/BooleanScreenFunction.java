/*
 * Turns a toggle's Boolean into one of three OtherScreensKt updates, and each of them gets the
 * same view model and state captured at construction.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

public final class BooleanScreenFunction implements N4.Function1 {
    // Selects the forwarded call.
    public final int kind;
    public final AppViewModel viewModel;
    public final X_2 state;

    public BooleanScreenFunction(AppViewModel viewModel, X_2 state, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override // N4.Function1
    public final Object invoke(Object checked) {
        // Kind 0 calls updateFeederNotif and kind 1 calls updateShutdownNotif. Any other value,
        // such as 2 or 5, calls updateEmergencyNotif. The argument must be a Boolean, or the
        // unboxing cast fails.
        switch (this.kind) {
            case 0:
                return OtherScreensKt.updateFeederNotif(this.viewModel, this.state, ((Boolean) checked).booleanValue());
            case 1:
                return OtherScreensKt.updateShutdownNotif(this.viewModel, this.state, ((Boolean) checked).booleanValue());
            default:
                return OtherScreensKt.updateEmergencyNotif(this.viewModel, this.state, ((Boolean) checked).booleanValue());
        }
    }
}
