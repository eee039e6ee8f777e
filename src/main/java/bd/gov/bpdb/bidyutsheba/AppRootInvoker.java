/*
 * Holds a kind code and a payload; invoke() passes the payload to one of two functions, choosing
 * by kind.
 */
package bd.gov.bpdb.bidyutsheba;

import N4.a_2;
import N4.c_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

public final class AppRootInvoker implements a_2 {
    public final int kind;
    public final Object payload;

    public AppRootInvoker(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        // Only 0 is matched explicitly, so any other kind, such as 1 or -3, takes the default
        // branch, which casts the payload to AppViewModel.
        switch (this.kind) {
            case 0:
                return MainActivityKt$AppRoot$2$1$2$1$1$5.openAdmin$lambda$15((c_2) this.payload);
            default:
                return MainActivityKt.AppRoot$lambda$1((AppViewModel) this.payload);
        }
    }
}
