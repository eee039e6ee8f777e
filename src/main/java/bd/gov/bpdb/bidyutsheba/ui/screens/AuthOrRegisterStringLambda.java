/*
 * Text-change callback: the String it receives goes, with the captured flag and state, to
 * AuthScreensKt.updateDigitsField when variant is 0 and to RegisterScreensKt.updateRegisterField
 * otherwise.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import t0.MutableState;

public final class AuthOrRegisterStringLambda implements N4.Function1 {
    public final int variant;
    public final boolean flag;
    public final MutableState state;

    @Override // N4.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return AuthScreensKt.updateDigitsField(this.flag, this.state, (String) obj);
            default:
                return RegisterScreensKt.updateRegisterField(this.flag, this.state, (String) obj);
        }
    }

    /**
     * Variant comes straight from the caller, so any non-zero i selects the register path.
     */
    public AuthOrRegisterStringLambda(boolean z, MutableState state, int i) {
        this.variant = i;
        this.flag = z;
        this.state = state;
    }
}
