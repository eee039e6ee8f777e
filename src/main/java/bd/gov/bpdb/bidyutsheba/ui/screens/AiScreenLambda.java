/*
 * Holds the eight values the AI screen captures. When invoked with one argument, it passes all of
 * them, plus that argument cast to b0.s_2, to AiScreenKt.populateChat and returns its result.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;
import N4.Function1;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.MutableState;

public final class AiScreenLambda implements N4.Function1 {
    public final MutableState state;
    public final Function0 action;
    public final AppViewModel model;
    public final D0.A_2 holder;
    public final Function1 callback;
    public final MutableState state2;
    public final t0.V_2 extra;
    public final Context context;

    public AiScreenLambda(MutableState state, Function0 action, AppViewModel model, D0.A_2 holder, Function1 callback, MutableState state2, t0.V_2 extra, Context context) {
        this.state = state;
        this.action = action;
        this.model = model;
        this.holder = holder;
        this.callback = callback;
        this.state2 = state2;
        this.extra = extra;
        this.context = context;
    }

    @Override
    // N4.Function1
    public final Object invoke(Object obj) {
        // Argument order must match populateChat's parameter list. The two MutableState fields sit
        // in different positions, so swapping state and state2 would pass each in the other's
        // place.
        return AiScreenKt.populateChat(this.state, this.action, this.model, this.holder, this.callback, this.state2, this.extra, this.context, (b0.s_2) obj);
    }
}
