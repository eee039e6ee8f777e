/*
 * Palette singleton with two kinds of colour. The fixed colours are computed once into static
 * longs when the class loads. The Ai and H getters choose between two literals on every call
 * according to Look's dark flag. Each value is a long produced by passing a literal to I_2.d.
 * Because the switching getters read Look's snapshot state, a composable that calls them during
 * composition recomposes when the flag is toggled. The fixed colours ignore that flag.
 */
package bd.gov.bpdb.bidyutsheba.ui.theme;

import M0.I_2;

public final class ThemeColors {
    public static final int $stable = 0;
    public static final ThemeColors INSTANCE = new ThemeColors();
    /**
     * Fixed colours are unaffected by Look's dark and en values. Editing one changes it in both
     * modes, and for those that ThemeKt reads, also in the scheme it builds when it loads.
     */
    private static final long Brand = I_2.d(4278930054L);
    private static final long BrandDark = I_2.d(4278661982L);
    private static final long BrandSoft = I_2.d(4293456121L);
    private static final long Bg = I_2.d(4294244347L);
    /**
     * Uses the same literal as the light-mode value of getHText, so the two match only while the
     * dark flag is false.
     */
    private static final long Ink = I_2.d(4279180077L);
    private static final long Ink2 = I_2.d(4281549402L);
    private static final long Muted = I_2.d(4283128430L);
    private static final long Line = I_2.d(4292995055L);
    private static final long Field = I_2.d(4291153883L);
    private static final long Yellow = I_2.d(4294955366L);
    private static final long Red = I_2.d(4289995544L);
    private static final long RedSoft = I_2.d(4294831338L);
    private static final long RedInk = I_2.d(4287241234L);
    private static final long RedLine = I_2.d(4294030766L);
    private static final long Green = I_2.d(4278613575L);
    private static final long GreenSoft = I_2.d(4293326060L);
    private static final long GreenInk = I_2.d(4278538033L);
    private static final long GreenLine = I_2.d(4289124796L);
    private static final long Amber = I_2.d(4290007817L);
    private static final long AmberSoft = I_2.d(4294832611L);
    private static final long AmberInk = I_2.d(4287248903L);
    private static final long Warn = I_2.d(4294965216L);
    private static final long WarnInk = I_2.d(4284235008L);
    private static final long WarnLine = I_2.d(4293510250L);
    private static final long AiAccent = I_2.d(4294093115L);

    private ThemeColors() {
    }

    /**
     * Reads Look's snapshot state on every call, so each switching getter reflects the flag at the
     * moment it is called, not at class load.
     */
    private final boolean isDark() {
        return Look.INSTANCE.getDark();
    }

    public final long getBrand_0d7_KjU() {
        return Brand;
    }

    public final long getBrandDark_0d7_KjU() {
        return BrandDark;
    }

    public final long getBrandSoft_0d7_KjU() {
        return BrandSoft;
    }

    public final long getBg_0d7_KjU() {
        return Bg;
    }

    public final long getInk_0d7_KjU() {
        return Ink;
    }

    public final long getInk2_0d7_KjU() {
        return Ink2;
    }

    public final long getMuted_0d7_KjU() {
        return Muted;
    }

    public final long getLine_0d7_KjU() {
        return Line;
    }

    public final long getField_0d7_KjU() {
        return Field;
    }

    public final long getYellow_0d7_KjU() {
        return Yellow;
    }

    public final long getRed_0d7_KjU() {
        return Red;
    }

    public final long getRedSoft_0d7_KjU() {
        return RedSoft;
    }

    public final long getRedInk_0d7_KjU() {
        return RedInk;
    }

    public final long getRedLine_0d7_KjU() {
        return RedLine;
    }

    public final long getGreen_0d7_KjU() {
        return Green;
    }

    public final long getGreenSoft_0d7_KjU() {
        return GreenSoft;
    }

    public final long getGreenInk_0d7_KjU() {
        return GreenInk;
    }

    public final long getGreenLine_0d7_KjU() {
        return GreenLine;
    }

    public final long getAmber_0d7_KjU() {
        return Amber;
    }

    public final long getAmberSoft_0d7_KjU() {
        return AmberSoft;
    }

    public final long getAmberInk_0d7_KjU() {
        return AmberInk;
    }

    public final long getWarn_0d7_KjU() {
        return Warn;
    }

    public final long getWarnInk_0d7_KjU() {
        return WarnInk;
    }

    public final long getWarnLine_0d7_KjU() {
        return WarnLine;
    }

    /**
     * AiAccent is the only Ai-prefixed colour that is fixed; every other Ai getter switches with
     * the dark flag.
     */
    public final long getAiAccent_0d7_KjU() {
        return AiAccent;
    }

    /**
     * The first literal is used while the dark flag is true, which is the default, and the second
     * while it is false. With Look untouched this returns I_2.d(4279374871L); after
     * Look.INSTANCE.setDark(false) it returns I_2.d(4294967295L). A value stored by a caller will
     * not follow later toggles.
     */
    public final long getAiBg_0d7_KjU() {
        return I_2.d(isDark() ? 4279374871L : 4294967295L);
    }

    public final long getAiCard_0d7_KjU() {
        return I_2.d(isDark() ? 4280098853L : 4294440952L);
    }

    public final long getAiBubble_0d7_KjU() {
        return I_2.d(isDark() ? 4281086006L : 4293783539L);
    }

    public final long getAiChip_0d7_KjU() {
        return I_2.d(isDark() ? 4280493611L : 4294046709L);
    }

    public final long getAiLine_0d7_KjU() {
        return I_2.d(isDark() ? 4281349179L : 4293060073L);
    }

    public final long getAiText_0d7_KjU() {
        return I_2.d(isDark() ? 4294178038L : 4279310375L);
    }

    public final long getAiBody_0d7_KjU() {
        return I_2.d(isDark() ? 4293257195L : 4280232247L);
    }

    public final long getAiSub_0d7_KjU() {
        return I_2.d(isDark() ? 4291415766L : 4283127139L);
    }

    public final long getAiMuted_0d7_KjU() {
        return I_2.d(isDark() ? 4288324527L : 4285231744L);
    }

    /**
     * The H getters follow the same dark/light choice as the Ai getters but form a separate set,
     * so changing an Ai value leaves the H values unchanged.
     */
    public final long getHBg_0d7_KjU() {
        return I_2.d(isDark() ? 4279178790L : 4294112762L);
    }

    /**
     * In light mode this shares its literal with getAiBg and getHCard.
     */
    public final long getHNav_0d7_KjU() {
        return I_2.d(isDark() ? 4279573808L : 4294967295L);
    }

    /**
     * In light mode this gives the same literal as the fixed Ink colour.
     */
    public final long getHText_0d7_KjU() {
        return I_2.d(isDark() ? 4293455351L : 4279180077L);
    }

    public final long getHMuted_0d7_KjU() {
        return I_2.d(isDark() ? 4288325309L : 4284115584L);
    }

    public final long getHBar_0d7_KjU() {
        return I_2.d(isDark() ? 4281298920L : 4280247254L);
    }

    public final long getHCard_0d7_KjU() {
        return I_2.d(isDark() ? 4279902776L : 4294967295L);
    }

    public final long getHCard2_0d7_KjU() {
        return I_2.d(isDark() ? 4280363845L : 4293850105L);
    }

    public final long getHLine_0d7_KjU() {
        return I_2.d(isDark() ? 4280824658L : 4292666606L);
    }

    /**
     * HRed through HGreen switch with the dark flag, unlike the fixed Red, Green and Amber
     * families above.
     */
    public final long getHRed_0d7_KjU() {
        return I_2.d(isDark() ? 4293876571L : 4292422944L);
    }

    public final long getHTeal_0d7_KjU() {
        return I_2.d(isDark() ? 4281054916L : 4279147175L);
    }

    public final long getHBlue_0d7_KjU() {
        return I_2.d(isDark() ? 4284190191L : 4280246225L);
    }

    public final long getHPurple_0d7_KjU() {
        return I_2.d(isDark() ? 4288375791L : 4286204888L);
    }

    public final long getHAmber_0d7_KjU() {
        return I_2.d(isDark() ? 4294288676L : 4292441862L);
    }

    public final long getHGreen_0d7_KjU() {
        return I_2.d(isDark() ? 4281649019L : 4278686805L);
    }
}
