package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import N4.c_2;

public final class ScreenNavAction implements a_2 {
    public final int kind;
    public final c_2 callback;

    /**
     * kind comes first here. Kinds 0 to 3 map to feeder and home clicks, while 4 and above, and
     * negatives, open the notices tab.
     */
    public ScreenNavAction(int kind, c_2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FeederScreenActions.onFeederClick(this.callback);
            case 1:
                return HomeScreenActions.onPrimaryClick(this.callback);
            case 2:
                return HomeScreenActions.onSecondaryClick(this.callback);
            case 3:
                return HomeScreenActions.onTertiaryClick(this.callback);
            default:
                return MainScreensKt.openNoticesTab(this.callback);
        }
    }
}
