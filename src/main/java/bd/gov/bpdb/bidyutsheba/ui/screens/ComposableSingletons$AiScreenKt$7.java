/*
 * Builds the "Filled.PhotoLibrary" vector once from a single pathBuilder list and caches it in the
 * static field w3.p_2.a, so later calls go straight to p0.T_2.a. The untyped invoke forwards to
 * the typed one. That method uses the vector only when the low two bits of changed differ from 2
 * or B() returns false; otherwise it calls P().
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import java.util.ArrayList;

/* compiled from: AiScreen.kt */
final class ComposableSingletons$AiScreenKt$7 implements N4.e_2 {

    public static final ComposableSingletons$AiScreenKt$7 INSTANCE = new ComposableSingletons$AiScreenKt$7();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        // For example, changed = 3 gives 3 & 3 = 3, which differs from 2, so the vector is used
        // without asking B().
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            // cached "Filled.PhotoLibrary" icon, built on first use
            S0.f_2 icon = w3.p_2.a;
            if (icon == null) {
                S0.e_2 imageVectorBuilder = new S0.e_2("Filled.PhotoLibrary", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = S0.H_2.a;
                M0.O_2 solidColor = new M0.O_2(M0.t_2.b);
                // Unlike the camera vector in $5, everything here goes into one pathBuilder list.
                // Its three segments, each opened by J and ended by v(), share the single
                // solidColor object.
                j4.c_2 pathBuilder = new j4.c_2(13);
                pathBuilder.J(22.0f, 16.0f);
                pathBuilder.H(22.0f, 4.0f);
                pathBuilder.y(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                pathBuilder.H(8.0f, 2.0f);
                pathBuilder.y(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                pathBuilder.R(12.0f);
                pathBuilder.y(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                pathBuilder.G(12.0f);
                pathBuilder.y(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                pathBuilder.v();
                pathBuilder.J(11.0f, 12.0f);
                pathBuilder.I(2.03f, 2.71f);
                pathBuilder.H(16.0f, 11.0f);
                pathBuilder.I(4.0f, 5.0f);
                pathBuilder.H(8.0f, 16.0f);
                pathBuilder.I(3.0f, -4.0f);
                pathBuilder.v();
                pathBuilder.J(2.0f, 6.0f);
                pathBuilder.R(14.0f);
                pathBuilder.y(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                pathBuilder.G(14.0f);
                pathBuilder.R(-2.0f);
                pathBuilder.H(4.0f, 20.0f);
                pathBuilder.H(4.0f, 6.0f);
                pathBuilder.H(2.0f, 6.0f);
                pathBuilder.v();
                // The cast throws ClassCastException if pathBuilder.J holds anything other than an
                // ArrayList.
                S0.e_2.a(imageVectorBuilder, (ArrayList) pathBuilder.J, solidColor);
                icon = imageVectorBuilder.b();
                w3.p_2.a = icon;
            }
            // Same argument pattern as $5: null second, 0L fourth, and 48 and 12 at the end.
            p0.T_2.a(icon, null, null, 0L, composer, 48, 12);
            return;
        }
        ((t0.p_2) composer).P();
    }

    public ComposableSingletons$AiScreenKt$7() {}
}
