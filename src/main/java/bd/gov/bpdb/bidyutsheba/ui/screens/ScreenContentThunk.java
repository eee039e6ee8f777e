/*
 * No-argument callback for five screen actions, chosen by variant: 0 to 3 each have a case, and
 * any other value reaches RegisterScreensKt.onRegisterSubmit. Three constructors fix variant at 0,
 * 2 or 3 and put typed values into the untyped first, second and third slots. The six-argument
 * constructor takes variant from the caller and is the only way to reach cases 1 and 4. invoke
 * casts each slot back to the type its case expects, so the constructor used must match the case.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.MutableState;

public final class ScreenContentThunk implements Function0 {
    public final Object first;
    public final Object second;
    public final MutableState state;
    public final MutableState state2;
    public final Object third;
    public final int variant;

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Case 0 passes state first and state2 last, with the two d.h_2 values from second
                // and third between the context and state2.
                return AiScreenKt$AiScreen$5$5$1$4.onTakePhoto(this.state, (Context) this.first, (d.h_2) this.second, (d.h_2) this.third, this.state2);
            case 1:
                return AiScreenKt.sendAndStick((D0.x_2) this.first, (AppViewModel) this.second, this.state, this.state2, (MutableState) this.third);
            case 2:
                return AiScreenKt.startNewChat((AppViewModel) this.first, (D0.x_2) this.second, (D0.A_2) this.third, this.state, this.state2);
            case 3:
                // Case 3 reads the view model from second, because its constructor stores the
                // X4.w_2 value in first.
                return CertScreenKt.onCertSubmit((X4.w_2) this.first, this.state, this.state2, (AppViewModel) this.second, (MutableState) this.third);
            default:
                return RegisterScreensKt.onRegisterSubmit((AppViewModel) this.first, (Function0) this.second, this.state, this.state2, (MutableState) this.third);
        }
    }

    public ScreenContentThunk(X4.w_2 scope, MutableState state, MutableState state2, AppViewModel model, MutableState third) {
        this.variant = 3;
        this.first = scope;
        this.state = state;
        this.state2 = state2;
        this.second = model;
        this.third = third;
    }

    public ScreenContentThunk(MutableState state, Context context, d.h_2 launcher, d.h_2 launcher2, MutableState state2) {
        this.variant = 0;
        this.state = state;
        this.first = context;
        this.second = launcher;
        this.third = launcher2;
        this.state2 = state2;
    }

    public ScreenContentThunk(AppViewModel model, D0.x_2 controller, D0.A_2 holder, MutableState state, MutableState state2) {
        this.variant = 2;
        this.first = model;
        this.second = controller;
        this.third = holder;
        this.state = state;
        this.state2 = state2;
    }

    /**
     * For case 1, first is a D0.x_2 and second an AppViewModel. For case 4, first is an
     * AppViewModel and second a Function0. In both, third is the MutableState passed last before
     * i.
     */
    public ScreenContentThunk(Object obj, Object obj2, MutableState state, MutableState state2, MutableState state3, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
        this.state = state;
        this.state2 = state2;
        this.third = state3;
    }
}
