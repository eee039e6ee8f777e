/*
 * Passes the vector from w3.k_2.a() to p0.T_2.a with the Bengali description "notice", the value
 * c_2.j(n_2.a, 26) and tint M0.t_2.c_3. Otherwise it calls P() on the composer.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import F0.n_2;

/* compiled from: MainScreens.kt */
final class ComposableSingletons$MainScreensKt$1 implements N4.e_2 {

    public static final ComposableSingletons$MainScreensKt$1 INSTANCE = new ComposableSingletons$MainScreensKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            // Unlike the AI screen vectors, this one comes from a method call rather than a
            // null-checked static field, so this class does no caching of its own.
            S0.f_2 icon = w3.k_2.a();
            long tint = M0.t_2.c_3;
            p0.T_2.a(icon, "নোটিশ", androidx.compose.foundation.layout.c_2.j(n_2.a, 26), tint, composer, 3504, 0);
        } else {
            ((t0.p_2) composer).P();
        }
    }

    public ComposableSingletons$MainScreensKt$1() {}
}
