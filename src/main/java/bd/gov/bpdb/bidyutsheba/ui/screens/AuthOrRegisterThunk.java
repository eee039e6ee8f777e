/*
 * No-argument callback that passes a captured string and three states to
 * AuthScreensKt.onPhaseChanged when variant is 0, or to RegisterScreensKt.onRegisterPhaseChanged
 * for any other variant.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import t0.MutableState;

public final class AuthOrRegisterThunk implements Function0 {
    public final String text;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableState thirdState;
    public final int variant;

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AuthScreensKt.onPhaseChanged(this.text, this.firstState, this.secondState, this.thirdState);
            default:
                return RegisterScreensKt.onRegisterPhaseChanged(this.text, this.firstState, this.secondState, this.thirdState);
        }
    }

    /**
     * Variant is taken from i as given. The states are forwarded in constructor order, so state
     * becomes the first state argument of either target.
     */
    public AuthOrRegisterThunk(String str, MutableState state, MutableState state2, MutableState state3, int i) {
        this.variant = i;
        this.text = str;
        this.firstState = state;
        this.secondState = state2;
        this.thirdState = state3;
    }
}
