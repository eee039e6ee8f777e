/*
 * Builds the "Filled.Mic" vector once from one pathBuilder list, stores it in the static field
 * w3.j_2.a and reuses it afterwards. It passes the vector to p0.T_2.a with the Bengali label
 * "write by speaking" and ThemeColors' AI text color. When the low two bits of changed equal 2 and
 * B() is true, the composer's P() is called instead.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

import java.util.ArrayList;

/* compiled from: AiScreen.kt */
final class ComposableSingletons$AiScreenKt$8 implements N4.e_2 {

    public static final ComposableSingletons$AiScreenKt$8 INSTANCE = new ComposableSingletons$AiScreenKt$8();

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            // cached "Filled.Mic" icon, built on first use
            S0.f_2 icon = w3.j_2.a;
            // The null check is the only guard. Building happens on the first call that reaches
            // here while the field is unset, and the stored value is read on every call after
            // that.
            if (icon == null) {
                S0.e_2 imageVectorBuilder = new S0.e_2("Filled.Mic", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = S0.H_2.a;
                M0.O_2 solidColor = new M0.O_2(M0.t_2.b);
                j4.c_2 pathBuilder = new j4.c_2(13);
                // Two segments, each opened by J and closed by v(); the absolute points all lie
                // within the 24.0f bounds handed to the builder.
                pathBuilder.J(12.0f, 14.0f);
                pathBuilder.y(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f);
                pathBuilder.H(15.0f, 5.0f);
                pathBuilder.y(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f);
                pathBuilder.M(9.0f, 3.34f, 9.0f, 5.0f);
                pathBuilder.R(6.0f);
                pathBuilder.y(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f);
                pathBuilder.v();
                pathBuilder.J(17.3f, 11.0f);
                pathBuilder.y(0.0f, 3.0f, -2.54f, 5.1f, -5.3f, 5.1f);
                pathBuilder.M(6.7f, 14.0f, 6.7f, 11.0f);
                pathBuilder.H(5.0f, 11.0f);
                pathBuilder.y(0.0f, 3.41f, 2.72f, 6.23f, 6.0f, 6.72f);
                pathBuilder.H(11.0f, 21.0f);
                pathBuilder.G(2.0f);
                pathBuilder.R(-3.28f);
                pathBuilder.y(3.28f, -0.48f, 6.0f, -3.3f, 6.0f, -6.72f);
                pathBuilder.G(-1.7f);
                pathBuilder.v();
                S0.e_2.a(imageVectorBuilder, (ArrayList) pathBuilder.J, solidColor);
                icon = imageVectorBuilder.b();
                w3.j_2.a = icon;
            }
            // Here the label and tint slots are filled and the last int is 4, whereas $5 and $7
            // pass null, 0L and 12.
            p0.T_2.a(icon, "কথা বলে লিখুন", null, ThemeColors.INSTANCE.getAiText_0d7_KjU(), composer, 48, 4);
            return;
        }
        ((t0.p_2) composer).P();
    }

    public ComposableSingletons$AiScreenKt$8() {}
}
