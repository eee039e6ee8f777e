/*
 * Renders an empty-state block inside a list item scope. An outer node laid out with columnPolicy
 * holds a 72-unit box on the theme card colour with a 34-unit muted icon, then a Bengali title
 * ("No notices") and a hint that new notices will appear here and to pull down to refresh. Both
 * nodes are emitted by hand through the composer in the same order, and the two p(true) calls end
 * them, inner first.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import F0.a_2;
import F0.g_2;
import F0.n_2;

import bd.gov.bpdb.bidyutsheba.ui.I18nKt;
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

import w3.l4_2;

final class ComposableSingletons$MainScreensKt$3 implements N4.Function3 {
    public static final ComposableSingletons$MainScreensKt$3 INSTANCE = new ComposableSingletons$MainScreensKt$3();

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((b0.b_2) obj, (t0.Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(b0.b_2 item, t0.Composer composer, int changed) {
        // The item receiver is passed to Intrinsics.f with its name before any drawing, though the
        // body never reads it.
        O4.Intrinsics.f(item, "$this$item");
        // Three-argument lambdas test the mask with 0x11 against 16 instead of the 3 and 2 used by
        // the two-argument lambdas; skipping still also needs B() to pass.
        if ((changed & 0x11) == 16) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        n_2 companion = n_2.a;
        F0.Modifier modifier = androidx.compose.foundation.layout.b_2.k(androidx.compose.foundation.layout.c_2.a, 0.0f, 60, 0.0f, 0.0f, 13);
        g_2 alignment = F0.b_2.W;
        a0.u_2 columnPolicy = a0.s_2.a(a0.j_2.h(12), alignment, composer, 54);
        t0.ComposerImpl composerImpl2 = (t0.ComposerImpl) composer;
        int compoundKeyHash = composerImpl2.P;
        t0.h0_2 localMap = composerImpl2.m();
        F0.Modifier materializedModifier = a_2.d(modifier, composer);
        e1.k_2.H.getClass();
        e1.i ctor = e1.j_2.b;
        F2.t_2 applier = composerImpl2.a;
        // Each node follows one sequence: Y(), then l(ctor) when O is set or h0() otherwise, then
        // writes of measure policy, composition locals, compound key and modifier. The box below
        // repeats this exact order.
        composerImpl2.Y();
        if (composerImpl2.O) {
            composerImpl2.l(ctor);
        } else {
            composerImpl2.h0();
        }
        e1.h_2 setMeasurePolicy = e1.j_2.f;
        t0.d_2.W(setMeasurePolicy, columnPolicy, composer);
        e1.h_2 setCompositionLocals = e1.j_2.e;
        t0.d_2.W(setCompositionLocals, localMap, composer);
        e1.h_2 setCompoundKeyHash = e1.j_2.g;
        // The key hash is rewritten only when O is set or K() differs from the captured value, so
        // an unchanged hash causes no write.
        if (composerImpl2.O || !O4.Intrinsics.a(composerImpl2.K(), compoundKeyHash)) {
            A.e_2.r(compoundKeyHash, composerImpl2, compoundKeyHash, setCompoundKeyHash);
        }
        e1.h_2 setModifier = e1.j_2.d;
        t0.d_2.W(setModifier, materializedModifier, composer);
        F0.Modifier iconBoxSize = androidx.compose.foundation.layout.c_2.j(companion, 72);
        ThemeColors colors = ThemeColors.INSTANCE;
        F0.Modifier cardBackground = androidx.compose.foundation.a_2.a(iconBoxSize, colors.getHCard_0d7_KjU(), f0.e_2.a);
        c1.F_2 boxPolicy = a0.n_2.e(F0.b_2.N, false);
        int compoundKeyHash2 = composerImpl2.P;
        t0.h0_2 localMap2 = composerImpl2.m();
        F0.Modifier materializedModifier2 = a_2.d(cardBackground, composer);
        composerImpl2.Y();
        if (composerImpl2.O) {
            composerImpl2.l(ctor);
        } else {
            composerImpl2.h0();
        }
        t0.d_2.W(setMeasurePolicy, boxPolicy, composer);
        t0.d_2.W(setCompositionLocals, localMap2, composer);
        if (composerImpl2.O || !O4.Intrinsics.a(composerImpl2.K(), compoundKeyHash2)) {
            A.e_2.r(compoundKeyHash2, composerImpl2, compoundKeyHash2, setCompoundKeyHash);
        }
        t0.d_2.W(setModifier, materializedModifier2, composer);
        // The 34-unit icon sits in the 72-unit box, leaving 38 units of slack between them.
        S0.f_2 icon = w3.k_2.a();
        long mutedColor = colors.getHMuted_0d7_KjU();
        F0.Modifier iconSize = androidx.compose.foundation.layout.c_2.j(companion, 34);
        p0.T_2.a(icon, null, iconSize, mutedColor, composer, 432, 0);
        // This p(true) ends the box node, so the two texts that follow become siblings of the box
        // in the outer node rather than its children.
        composerImpl2.p(true);
        I18nKt.Text__4IGK_g("কোনো নোটিশ নেই", null, colors.getHText_0d7_KjU(), l4_2.b(17), null, s1.FontWeight.O, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131026);
        // Unlike the title, the hint keeps the default weight and sets TextAlign(3); both take
        // their colour from ThemeColors.
        I18nKt.Text__4IGK_g("নতুন নোটিশ এলে এখানে দেখাবে — নিচে টেনে রিফ্রেশ করুন", null, colors.getHMuted_0d7_KjU(), l4_2.b(13), null, null, null, 0L, null, new y1.TextAlign(3), 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 130546);
        // Ends the outer node; it must stay after both texts so they remain inside it.
        composerImpl2.p(true);
    }

    public ComposableSingletons$MainScreensKt$3() {}
}
