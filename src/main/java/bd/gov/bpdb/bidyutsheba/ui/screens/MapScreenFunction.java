/*
 * Passes one argument and three captured states either to the permission-result handler or to the
 * meter-input handler. Kind 0 takes a Map and goes to the permission-result handler; any other
 * kind takes a String and goes to the meter-input handler.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import java.util.Map;

import t0.X_2;

public final class MapScreenFunction implements N4.Function1 {
    // Selects the forwarded call.
    public final int kind;
    public final X_2 validations;
    public final X_2 errorMessage;
    public final X_2 inProgress;

    public MapScreenFunction(X_2 validations, X_2 errorMessage, X_2 inProgress, int kind) {
        this.kind = kind;
        this.validations = validations;
        this.errorMessage = errorMessage;
        this.inProgress = inProgress;
    }

    @Override // N4.Function1
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return ActivationScreensKt.invokePermissionResult(this.validations, this.errorMessage, this.inProgress, (Map) argument);
            default:
                // The argument comes first in this call, while the states lead in the kind 0 call.
                // A Map passed with kind 1 fails the String cast.
                return OtherScreensKt.onMeterInputChanged((String) argument, this.validations, this.errorMessage, this.inProgress);
        }
    }
}
