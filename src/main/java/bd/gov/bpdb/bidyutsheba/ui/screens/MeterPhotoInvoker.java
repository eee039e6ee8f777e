/*
 * Bundles everything a meter-photo action needs into a no-argument callback. The constructor
 * captures a meter state, a context, a launcher, the session, the view model and seven X_2 state
 * holders. invoke() passes these references to MeterPhotoScreenKt.runMeterPhotoAction and returns
 * whatever that call returns. Each call reads the same captured holders, so repeated invocations
 * act on their contents at that moment.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.data.Session;
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

public final class MeterPhotoInvoker implements Function0 {
    public final X4.w_2 meterState;
    public final Context context;
    public final y.C_2 launcher;
    public final Session session;
    public final AppViewModel viewModel;
    public final X_2 stateOne;
    public final X_2 stateTwo;
    public final X_2 stateThree;
    public final X_2 stateFour;
    public final X_2 stateFive;
    public final X_2 stateSix;
    public final X_2 stateSeven;

    public MeterPhotoInvoker(X4.w_2 meterState, Context context, y.C_2 launcher, Session session, AppViewModel appViewModel, X_2 fieldState, X_2 fieldState2, X_2 fieldState3, X_2 fieldState4, X_2 fieldState5, X_2 fieldState6, X_2 fieldState7) {
        this.meterState = meterState;
        this.context = context;
        this.launcher = launcher;
        this.session = session;
        this.viewModel = appViewModel;
        this.stateOne = fieldState;
        this.stateTwo = fieldState2;
        this.stateThree = fieldState3;
        this.stateFour = fieldState4;
        this.stateFive = fieldState5;
        this.stateSix = fieldState6;
        this.stateSeven = fieldState7;
    }

    @Override
    public final Object invoke() {
        X4.w_2 meterState = this.meterState;
        Context context = this.context;
        y.C_2 launcher = this.launcher;
        Session session = this.session;
        AppViewModel appViewModel = this.viewModel;
        X_2 fieldState = this.stateOne;
        X_2 fieldState2 = this.stateTwo;
        X_2 fieldState3 = this.stateThree;
        // The argument order must match runMeterPhotoAction's parameter list. stateOne to
        // stateSeven follow the view model in sequence, so swapping two fields silently swaps
        // their roles.
        return MeterPhotoScreenKt.runMeterPhotoAction(meterState, context, launcher, session, appViewModel, fieldState, fieldState2, fieldState3, this.stateFour, this.stateFive, this.stateSix, this.stateSeven);
    }
}
