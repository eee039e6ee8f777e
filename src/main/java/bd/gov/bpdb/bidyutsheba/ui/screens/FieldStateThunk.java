/*
 * Lets one zero-argument callback class stand in for eight screen actions. It pairs a shared state
 * object with an integer variant. invoke switches on the variant, passes the state to the matching
 * static helper and returns that helper's result.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import t0.X_2;

public final class FieldStateThunk implements a_2 {
    public final int variant;

    public final X_2 state;

    public FieldStateThunk(X_2 state, int i) {
        this.variant = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Only values 0 to 6 have their own case. Any other value, such as 7 or -1, falls to the
        // default branch.
        switch (this.variant) {
            case 0:
                return AuthScreensKt$PasswordField$3.toggleVisibility(this.state);
            case 1:
                return AiScreenKt.toggleAiInput(this.state);
            case 2:
                return AiScreenKt.showAiSheet(this.state);
            case 3:
                return AiScreenKt.hideAiSheet(this.state);
            case 4:
                return OtherScreensKt.showMaintenanceDialog(this.state);
            case 5:
                return OtherScreensKt.hideMaintenanceDialog(this.state);
            case 6:
                return OtherScreensKt.showProfileDialog(this.state);
            default:
                return OtherScreensKt.hideProfileDialog(this.state);
        }
    }
}
