package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.data.AppVersion;
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.X_2;

import X4.w_2;

import b0.z_2;

public final class HomeScreenAction implements a_2 {
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;

    /**
     * This constructor takes the third value as an X_2; both constructors store each argument
     * under the field of the same name and differ only in parameter order.
     */
    public HomeScreenAction(int kind, Object first, Object second, X_2 third) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    public HomeScreenAction(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        // Kinds 1 and 3 pass third before second to their helpers, so callers must fill the fields
        // to match, and any kind above 2 falls to the AI scroll branch.
        switch (this.kind) {
            case 0:
                return HomeScreenActions.launchHomeAction((w_2) this.first, (AppViewModel) this.second, (X_2) this.third);
            case 1:
                return AdminScreenActions.applyAdminInput((String) this.first, (X_2) this.third, (X_2) this.second);
            case 2:
                return SoftUpdateDialogActions.openUpdate((Context) this.first, (AppVersion) this.second, (a_2) this.third);
            default:
                return AiScreenKt.launchAiScroll((w_2) this.first, (X_2) this.third, (z_2) this.second);
        }
    }
}
