/*
 * Passes the vector returned by s7.a() to p0.T_2.a with the Bengali description "back" and tint
 * M0.t_2.c_3. When the low two bits of changed equal 2 and B() returns true, it calls P() on the
 * composer instead.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import v3.s7;

/* compiled from: CertScreen.kt */
final class ComposableSingletons$CertScreenKt$1 implements N4.e_2 {

    public static final ComposableSingletons$CertScreenKt$1 INSTANCE = new ComposableSingletons$CertScreenKt$1();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            p0.T_2.a(s7.a(), "পেছনে", null, M0.t_2.c_3, composer, 3120, 4);
        } else {
            ((t0.p_2) composer).P();
        }
    }

    public ComposableSingletons$CertScreenKt$1() {}
}
