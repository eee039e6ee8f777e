/*
 * Passes the Bengali hint "username (mobile number or ID)" to I18nKt.Text__4IGK_g with no color,
 * size or style, or calls P() when changed's low two bits are 2 and B() returns true. Unlike $1
 * and $2, it takes no scope and implements the two-argument N4.e_2.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;

/* compiled from: AuthScreens.kt */
final class ComposableSingletons$AuthScreensKt$3 implements N4.e_2 {

    public static final ComposableSingletons$AuthScreensKt$3 INSTANCE = new ComposableSingletons$AuthScreensKt$3();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            I18nKt.Text__4IGK_g("ইউজারনেম (মোবাইল নম্বর বা আইডি)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
        } else {
            ((t0.p_2) composer).P();
        }
    }

    public ComposableSingletons$AuthScreensKt$3() {}
}
