/*
 * Draws a settings icon described as "সেটিংস" (Settings) and tinted with M0.Color.c_3. The vector,
 * named "Filled.Settings", is assembled from path commands only while the static w3.r_2.a is null.
 * It is then stored there, so later calls reuse the same object.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import java.util.ArrayList;

final class ComposableSingletons$OtherScreensKt$1 implements N4.Function2 {
    public static final ComposableSingletons$OtherScreensKt$1 INSTANCE = new ComposableSingletons$OtherScreensKt$1();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((t0.Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(t0.Composer composer, int changed) {
        if ((changed & 3) == 2) {
            t0.ComposerImpl composerImpl = (t0.ComposerImpl) composer;
            if (composerImpl.B()) {
                composerImpl.P();
                return;
            }
        }
        // Builds the settings icon on first use and caches it
        S0.f_2 icon = w3.r_2.a;
        if (icon == null) {
            // The name and the four 24f sizes go to the builder as given; the absolute points
            // below, such as (19.14, 12.94) and (12.0, 15.6), lie inside that 24-unit range.
            S0.e_2 builder = new S0.e_2("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int defaultFillType = S0.H_2.a;
            M0.O_2 fill = new M0.O_2(M0.Color.b);
            j4.c_2 path = new j4.c_2(13);
            // The first subpath starts at (19.14, 12.94), and its final H call returns to that
            // same point before v().
            path.J(19.14f, 12.94f);
            path.y(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f);
            path.y(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f);
            path.I(2.03f, -1.58f);
            path.y(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f);
            path.I(-1.92f, -3.32f);
            path.y(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f);
            path.I(-2.39f, 0.96f);
            path.y(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f);
            path.H(14.4f, 2.81f);
            path.y(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f);
            path.G(-3.84f);
            path.y(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f);
            path.H(9.25f, 5.35f);
            path.x(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f);
            path.H(5.24f, 5.33f);
            path.y(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f);
            path.H(2.74f, 8.87f);
            path.x(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f);
            path.I(2.03f, 1.58f);
            path.x(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f);
            path.N(0.02f, 0.64f, 0.07f, 0.94f);
            path.I(-2.03f, 1.58f);
            path.y(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f);
            path.I(1.92f, 3.32f);
            path.y(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f);
            path.I(2.39f, -0.96f);
            path.y(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f);
            path.I(0.36f, 2.54f);
            path.y(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f);
            path.G(3.84f);
            path.y(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f);
            path.I(0.36f, -2.54f);
            path.y(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f);
            path.I(2.39f, 0.96f);
            path.y(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f);
            path.I(1.92f, -3.32f);
            path.y(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f);
            path.H(19.14f, 12.94f);
            path.v();
            // The second subpath starts and ends at (12.0, 15.6); its offsets pair 1.98 with 1.62,
            // which sum to the 3.6 step used on each side.
            path.J(12.0f, 15.6f);
            path.y(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f);
            path.N(1.62f, -3.6f, 3.6f, -3.6f);
            path.N(3.6f, 1.62f, 3.6f, 3.6f);
            path.M(13.98f, 15.6f, 12.0f, 15.6f);
            path.v();
            // The point list held in path.J is handed to the builder together with the fill made
            // from M0.Color.b, and only after that is b() called to produce the icon.
            S0.e_2.a(builder, (ArrayList) path.J, fill);
            icon = builder.b();
            // Writing the field here means the building branch above runs only until the first
            // build completes; nothing in this lambda resets it.
            w3.r_2.a = icon;
        }
        // The description and tint are given explicitly, while the third argument is left null.
        p0.T_2.a(icon, "সেটিংস", null, M0.Color.c_3, composer, 3120, 4);
    }

    public ComposableSingletons$OtherScreensKt$1() {}
}
