package bd.gov.bpdb.bidyutsheba;

import A4.r_2;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeKt;

import t0.m_2;
import t0.p_2;

/**
 * Second layer of the activity's content: wraps AppRootContent in BidyutTheme.
 */
final class ThemedContent implements N4.e_2 {
    final MainActivity activity;

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(m_2 composer, int changed) {
        // Same rule as the root lambda: the early return is only possible when (changed & 3) == 2.
        if ((changed & 3) == 2) {
            p_2 impl = (p_2) composer;
            if (impl.B()) {
                impl.P();
                return;
            }
        }
        ThemeKt.BidyutTheme(B0.h_2.b(423262679, new AppRootContent(activity), composer), composer, 6);
    }

    public ThemedContent(MainActivity activity) {
        this.activity = activity;
    }
}
