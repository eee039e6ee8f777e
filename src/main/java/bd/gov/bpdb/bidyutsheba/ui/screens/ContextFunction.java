/*
 * Forwards one argument to one of three AiScreenKt calls. The four Object fields change type with
 * kind. Each constructor fixes kind and spreads its parameters over the fields so that invoke
 * hands them back in the constructor's parameter order.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

public final class ContextFunction implements N4.Function1 {
    // Selects the forwarded call.
    public final int kind;
    public final Object firstCapture;
    public final Object thirdCapture;
    public final Object secondCapture;
    public final Object fourthCapture;

    /**
     * Kind 1 needs an Integer argument, which is unboxed and passed after the context, the
     * callback and the two other captures.
     */
    public ContextFunction(Context context, N4.Function1 onResult, d.h_2 launcher, t0.V_2 extraState) {
        this.kind = 1;
        this.fourthCapture = context;
        this.firstCapture = onResult;
        this.secondCapture = launcher;
        this.thirdCapture = extraState;
    }

    @Override // N4.Function1
    public final Object invoke(Object argument) {
        switch (this.kind) {
            case 0:
                return AiScreenKt.fetchGeo((X4.w_2) this.firstCapture, (X_2) this.secondCapture, (Context) this.fourthCapture, (AppViewModel) this.thirdCapture, ((Integer) argument).intValue());
            case 1:
                return AiScreenKt.requestLocation((Context) this.fourthCapture, (N4.Function1) this.firstCapture, (d.h_2) this.secondCapture, (t0.V_2) this.thirdCapture, ((Integer) argument).intValue());
            default:
                // This branch passes the argument as a g0.X_2 instead of unboxing an Integer, so a
                // number given here fails the cast.
                return AiScreenKt.sendOnKeyboard((D0.x_2) this.firstCapture, (AppViewModel) this.thirdCapture, (X_2) this.secondCapture, (X_2) this.fourthCapture, (g0.X_2) argument);
        }
    }

    public ContextFunction(D0.x_2 inputHolder, AppViewModel viewModel, X_2 message, X_2 isTyping) {
        this.kind = 2;
        this.firstCapture = inputHolder;
        this.thirdCapture = viewModel;
        this.secondCapture = message;
        this.fourthCapture = isTyping;
    }

    /**
     * Kind 0 also unboxes an Integer argument. As in kind 1, fourthCapture holds the context,
     * while thirdCapture holds the view model.
     */
    public ContextFunction(X4.w_2 scope, X_2 state, Context context, AppViewModel viewModel) {
        this.kind = 0;
        this.firstCapture = scope;
        this.secondCapture = state;
        this.fourthCapture = context;
        this.thirdCapture = viewModel;
    }
}
