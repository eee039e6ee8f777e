/*
 * Builds a colour scheme and a typography once, during static initialisation, from ThemeColors'
 * fixed values. BidyutTheme passes both, together with content, to V_2.a. It follows the Compose
 * restartable-group pattern: it works out whether content changed, skips when nothing changed and
 * the composer allows skipping, and registers a restart block that calls back through
 * recomposeBidyutTheme.
 */
package bd.gov.bpdb.bidyutsheba.ui.theme;

import A4.Unit;

import K2.ThemeUpdateLambda;

import M0.t_2;

import N4.Function2;

import O4.Intrinsics;

import n1.TextStyle;

import p0.ColorScheme;
import p0.D_2;
import p0.Typography;
import p0.V_2;

import s1.FontWeight;

import t0.Composer;
import t0.ComposerImpl;
import t0.RecomposeScopeImpl;
import t0.d_2;

import w3.l4_2;

public final class ThemeKt {
    private static final ColorScheme scheme;
    private static final Typography type;

    static {
        // Values are read from ThemeColors only when this class loads, and only fixed getters are
        // used, so the scheme does not follow Look's dark flag.
        long brand = ThemeColors.INSTANCE.getBrand_0d7_KjU();
        long fixedColor = t_2.c_3;
        long brandSoft = ThemeColors.INSTANCE.getBrandSoft_0d7_KjU();
        long brand2 = ThemeColors.INSTANCE.getBrand_0d7_KjU();
        long amber = ThemeColors.INSTANCE.getAmber_0d7_KjU();
        long bg = ThemeColors.INSTANCE.getBg_0d7_KjU();
        long ink = ThemeColors.INSTANCE.getInk_0d7_KjU();
        long ink2 = ThemeColors.INSTANCE.getInk_0d7_KjU();
        long bg2 = ThemeColors.INSTANCE.getBg_0d7_KjU();
        long muted = ThemeColors.INSTANCE.getMuted_0d7_KjU();
        long field = ThemeColors.INSTANCE.getField_0d7_KjU();
        long line = ThemeColors.INSTANCE.getLine_0d7_KjU();
        // Arguments are positional: brand, ink and bg each appear twice and fixedColor fills two
        // slots, so reordering them changes which position gets which colour. The final int is
        // passed as written.
        scheme = D_2.e(brand, fixedColor, brandSoft, brand2, amber, bg, ink, fixedColor, ink2, bg2, muted,
                ThemeColors.INSTANCE.getRed_0d7_KjU(), field, line, -206037040);
        FontWeight weight;
        // The first three styles pass weight with l4_2.b of 26/34, 21/28 and 17/24. The next three
        // pass null in its place with 16/25, 15/23 and 13/19. The last passes weight with 16 and
        // 0L. weight is assigned inside the first call and reused, so that call must stay first.
        type = new Typography(new TextStyle(0L, l4_2.b(26), weight = FontWeight.O, 0L, 0, l4_2.b(34), 16646137),
                new TextStyle(0L, l4_2.b(21), weight, 0L, 0, l4_2.b(28), 16646137),
                new TextStyle(0L, l4_2.b(17), weight, 0L, 0, l4_2.b(24), 16646137),
                new TextStyle(0L, l4_2.b(16), null, 0L, 0, l4_2.b(25), 16646141),
                new TextStyle(0L, l4_2.b(15), null, 0L, 0, l4_2.b(23), 16646141),
                new TextStyle(0L, l4_2.b(13), null, 0L, 0, l4_2.b(19), 16646141),
                new TextStyle(0L, l4_2.b(16), weight, 0L, 0, 0L, 16777209), 24879);
    }

    public static final void BidyutTheme(Function2 content, Composer composer, int i) {
        Intrinsics.checkNotNullParameter(content, "content");
        int i2;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-866605867);
        // Bits 1 and 2 of i describe content. When both are zero the caller supplied no answer, so
        // 4 or 2 is ORed in according to composerImpl.h(content); for example, i = 0 with a false
        // result gives i2 = 2.
        if ((i & 6) == 0) {
            i2 = (composerImpl.h(content) ? 4 : 2) | i;
        } else {
            i2 = i;
        }
        // The group is skipped only when the low two bits equal exactly 2 and the composer allows
        // skipping. With i2 = 4 the theme call runs again.
        if ((i2 & 3) != 2 || !composerImpl.getSkipping()) {
            // Content's flag bits move up nine places to their position in the callee's flags, and
            // 390 is then ORed in. For example, i2 = 6 gives (6 << 9) & 7168 = 3072, then 3072 |
            // 390 = 3462.
            V_2.a(scheme, null, type, content, composerImpl, ((i2 << 9) & 7168) | 390);
        } else {
            composerImpl.skipToGroupEnd();
        }
        RecomposeScopeImpl scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // The block captures the original i, not i2, so a restart begins from the caller's
            // flags.
            scope.block = new ThemeUpdateLambda(i, 0, content);
        }
    }

    private static final Unit BidyutTheme$lambda$0(Function2 content, int changed, Composer composer, int ignored) {
        // Sets bit 0 of the saved flags before updateChangedFlags, as Compose restart calls do.
        // The trailing Integer passed by the composer is ignored.
        BidyutTheme(content, composer, d_2.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    // Restart entry used by the recompose scope set in BidyutTheme.
    public static Unit recomposeBidyutTheme(Function2 content, int changed, Composer composer, int ignored) {
        return BidyutTheme$lambda$0(content, changed, composer, ignored);
    }
}
