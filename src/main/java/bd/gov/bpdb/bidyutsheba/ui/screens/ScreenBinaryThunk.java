/*
 * Lets one two-argument callback class serve two screen restarts. It stores an id, a modifier and
 * two integers along with the variant. invoke forwards these and its two call-time arguments to a
 * static restart function.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

public final class ScreenBinaryThunk implements N4.e_2 {
    public final int variant;

    public final int screenId;

    public final F0.q_2 modifier;

    public final int uiState;

    public final int useDarkTheme;

    /**
     * The variant is the last constructor argument.
     */
    public ScreenBinaryThunk(int i, F0.q_2 modifier, int i2, int i3, int i4) {
        this.variant = i4;
        this.screenId = i;
        this.modifier = modifier;
        this.uiState = i2;
        this.useDarkTheme = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 selects the login restart, and every other value selects the auth restart.
        switch (this.variant) {
            case 0:
                // The first argument must be a t0.m_2 and the second an Integer, or the casts
                // throw ClassCastException.
                return AuthScreensKt.restartLoginContent(this.screenId, this.modifier, this.uiState, this.useDarkTheme, (t0.m_2) obj, ((Integer) obj2).intValue());
            default:
                return AuthScreensKt.restartAuthContent(this.screenId, this.modifier, this.uiState, this.useDarkTheme, (t0.m_2) obj, ((Integer) obj2).intValue());
        }
    }
}
