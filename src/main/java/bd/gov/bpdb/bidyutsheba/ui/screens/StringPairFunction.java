/*
 * Routes edited text to one of four setters, each taking the text first and the two captured
 * states after it. Kind 0 goes to ActivationScreensKt, while kinds 1, 2 and 3 or more go to
 * RegisterScreensKt.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import t0.X_2;

public final class StringPairFunction implements N4.Function1 {
    // Selects the forwarded call.
    public final int kind;
    public final X_2 onCodeSent;
    public final X_2 mobile;

    public StringPairFunction(X_2 onCodeSent, X_2 mobile, int kind) {
        this.kind = kind;
        this.onCodeSent = onCodeSent;
        this.mobile = mobile;
    }

    @Override // N4.Function1
    public final Object invoke(Object text) {
        switch (this.kind) {
            case 0:
                // Only the text changes between calls; both states stay fixed for the instance.
                return ActivationScreensKt.invokeSetMobile((String) text, this.onCodeSent, this.mobile);
            case 1:
                return RegisterScreensKt.setRegisterFirst((String) text, this.onCodeSent, this.mobile);
            case 2:
                return RegisterScreensKt.setRegisterSecond((String) text, this.onCodeSent, this.mobile);
            default:
                return RegisterScreensKt.setRegisterPair((String) text, this.onCodeSent, this.mobile);
        }
    }
}
