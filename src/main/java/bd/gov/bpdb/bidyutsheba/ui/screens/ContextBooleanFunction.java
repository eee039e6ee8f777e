/*
 * Routes one result to one of three AiScreenKt handlers, chosen by kind. The two Object fields
 * hold values of different types for each kind and are cast back at the call, so an instance must
 * be built with the types its kind expects. The argument is a Boolean for kind 0, an a_2 for kind
 * 1 and a Map for any other kind.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import f.a_2;

import java.util.Map;

import t0.X_2;

public final class ContextBooleanFunction implements N4.Function1 {
    // Selects the forwarded call.
    public final int kind;
    public final Object firstCapture;
    public final Object secondCapture;
    public final X_2 state;

    public ContextBooleanFunction(int kind, Object firstCapture, Object secondCapture, X_2 state) {
        this.kind = kind;
        this.firstCapture = firstCapture;
        this.secondCapture = secondCapture;
        this.state = state;
    }

    @Override // N4.Function1
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                boolean granted = ((Boolean) result).booleanValue();
                return AiScreenKt.onCameraPermission((Context) this.firstCapture, (d.h_2) this.secondCapture, this.state, granted);
            case 1:
                return AiScreenKt.onSpeechResult((AppViewModel) this.firstCapture, this.state, (X_2) this.secondCapture, (a_2) result);
            default:
                return AiScreenKt.geoResult((N4.Function1) this.firstCapture, (AppViewModel) this.secondCapture, (t0.V_2) this.state, (Map) result);
        }
    }

    /**
     * Fixes kind 1 and stores the view model as the first capture and the other state as the
     * second, which is the order in which case 1 casts them back.
     */
    public ContextBooleanFunction(AppViewModel viewModel, X_2 state, X_2 otherState) {
        this.kind = 1;
        this.firstCapture = viewModel;
        this.state = state;
        this.secondCapture = otherState;
    }
}
