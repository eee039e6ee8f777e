package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

public final class MainScreenAction implements a_2 {
    public final int kind;
    public final AppViewModel model;

    public MainScreenAction(AppViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 calls triggerRefresh. Every other kind calls onPullRefresh with the same
        // model.
        switch (this.kind) {
            case 0:
                return MainScreensKt.triggerRefresh(this.model);
            default:
                return MainScreensKt.onPullRefresh(this.model);
        }
    }
}
