package bd.gov.bpdb.bidyutsheba;

import A4.r_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.m_2;
import t0.p_2;

/**
 * Innermost content layer: renders AppRoot with the activity's view model.
 */
final class AppRootContent implements N4.e_2 {
    final MainActivity activity;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        if ((changed & 3) == 2) {
            p_2 impl = (p_2) composer;
            if (impl.B()) {
                impl.P();
                return;
            }
        }
        // The view model comes from getVm on every invocation, not from a copy held here.
        MainActivityKt.AppRoot(activity.getVm(), composer, AppViewModel.$stable);
    }

    public AppRootContent(MainActivity activity) {
        this.activity = activity;
    }
}
