/*
 * Builds the "Filled.PhotoCamera" vector once and passes it to p0.T_2.a. The untyped invoke
 * unboxes its arguments and forwards to the typed invoke, which casts the composer to t0.p_2 for
 * B() and P(). The vector is made from two lists added to imageVectorBuilder in order. It is then
 * stored in the static field w3.o_2.a, so later calls reuse the same object instead of rebuilding
 * it.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.r_2;

import S0.n_2;

import java.util.ArrayList;

/* compiled from: AiScreen.kt */
final class ComposableSingletons$AiScreenKt$5 implements N4.e_2 {

    /**
     * ComposableSingletons$AiScreenKt wraps this instance in lambda_3; the class keeps no fields
     * of its own, so one object serves every use.
     */
    public static final ComposableSingletons$AiScreenKt$5 INSTANCE = new ComposableSingletons$AiScreenKt$5();

    @Override
    public Object invoke(Object composer, Object changed) {
        // A composer that is not a t0.m_2, or a changed value that is not a Number, throws
        // ClassCastException here; the return value is always r_2.a.
        invoke((t0.m_2) composer, ((Number) changed).intValue());
        return r_2.a;
    }

    public final void invoke(t0.m_2 composer, int changed) {
        // The body runs unless the low two bits of changed equal 2 and B() also returns true. For
        // example, changed = 0 gives 0 != 2 and the body runs, while changed = 2 runs it only if
        // B() is false; otherwise control falls to P().
        if ((changed & 3) != 2 || !((t0.p_2) composer).B()) {
            // cached "Filled.PhotoCamera" icon, built on first use
            S0.f_2 icon = w3.o_2.a;
            if (icon == null) {
                S0.e_2 imageVectorBuilder = new S0.e_2("Filled.PhotoCamera", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = S0.H_2.a;
                M0.O_2 solidColor = new M0.O_2(M0.t_2.b);
                ArrayList arrayList = new ArrayList(32);
                // The first list is filled by hand. The two r_2 entries end at offsets 6.4 and
                // -6.4, which cancel, and 6.4 is twice the 3.2 passed as their first two values.
                arrayList.add(new n_2(12.0f, 12.0f));
                arrayList.add(new S0.v_2(-3.2f, 0.0f));
                arrayList.add(new S0.r_2(3.2f, 3.2f, 0.0f, true, true, 6.4f, 0.0f));
                arrayList.add(new S0.r_2(3.2f, 3.2f, 0.0f, true, true, -6.4f, 0.0f));
                S0.e_2.a(imageVectorBuilder, arrayList, solidColor);
                M0.O_2 solidColor2 = new M0.O_2(M0.t_2.b);
                // The second shape goes through pathBuilder. Its J list is added after the
                // hand-built list, so the two are layered in that order, each with its own color
                // object.
                j4.c_2 pathBuilder = new j4.c_2(13);
                pathBuilder.J(9.0f, 2.0f);
                pathBuilder.H(7.17f, 4.0f);
                pathBuilder.H(4.0f, 4.0f);
                pathBuilder.y(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
                pathBuilder.R(12.0f);
                pathBuilder.y(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                pathBuilder.G(16.0f);
                pathBuilder.y(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                pathBuilder.H(22.0f, 6.0f);
                pathBuilder.y(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
                pathBuilder.G(-3.17f);
                pathBuilder.H(15.0f, 2.0f);
                pathBuilder.H(9.0f, 2.0f);
                pathBuilder.v();
                pathBuilder.J(12.0f, 17.0f);
                pathBuilder.y(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f);
                pathBuilder.N(2.24f, -5.0f, 5.0f, -5.0f);
                pathBuilder.N(5.0f, 2.24f, 5.0f, 5.0f);
                pathBuilder.N(-2.24f, 5.0f, -5.0f, 5.0f);
                pathBuilder.v();
                S0.e_2.a(imageVectorBuilder, (ArrayList) pathBuilder.J, solidColor2);
                icon = imageVectorBuilder.b();
                // The field is assigned before p0.T_2.a is called, so a failure in that call still
                // leaves the built vector cached.
                w3.o_2.a = icon;
            }
            // Passes null as the second argument and 0L as the fourth; the Mic vector in $8 fills
            // both with a Bengali label and a theme color.
            p0.T_2.a(icon, null, null, 0L, composer, 48, 12);
            return;
        }
        ((t0.p_2) composer).P();
    }

    public ComposableSingletons$AiScreenKt$5() {}
}
