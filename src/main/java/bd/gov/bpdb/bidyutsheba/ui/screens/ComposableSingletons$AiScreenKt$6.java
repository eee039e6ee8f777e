/*
 * Passes the fixed Bengali text "from the gallery" to I18nKt.Text__4IGK_g. It calls P() on the
 * composer instead when the low two bits of changed equal 2 and B() returns true.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

/* compiled from: AiScreen.kt */
final class ComposableSingletons$AiScreenKt$6 implements N4.e_2 {

    public static final ComposableSingletons$AiScreenKt$6 INSTANCE = new ComposableSingletons$AiScreenKt$6();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            // Every slot between the string and the composer is null, 0, 0L or false; only the
            // trailing ints 6, 0 and 131070 carry values.
            I18nKt.Text__4IGK_g("গ্যালারি থেকে", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
        } else {
            ((t0.p_2) composer).P();
        }
    }

    public ComposableSingletons$AiScreenKt$6() {}
}
