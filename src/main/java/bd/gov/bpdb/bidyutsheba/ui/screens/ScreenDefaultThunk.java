/*
 * No-argument callback that returns the result of one of six fixed no-argument functions, chosen
 * by the variant it was built with. Values 0 to 4 each name a target, and any other value uses
 * UpdateScreensKt.noOp.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

public final class ScreenDefaultThunk implements Function0 {
    public final int variant;

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AuthScreensKt.doNothingDefault();
            case 1:
                return AuthScreensKt.doNothing();
            case 2:
                return OtherScreensKt.noOpAdmin();
            case 3:
                return OtherScreensKt.noOpProfile();
            case 4:
                return OtherScreensKt.noOpSettings();
            default:
                return UpdateScreensKt.noOp();
        }
    }

    public ScreenDefaultThunk(int i) {
        this.variant = i;
    }
}
