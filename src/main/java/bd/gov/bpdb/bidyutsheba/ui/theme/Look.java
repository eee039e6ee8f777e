package bd.gov.bpdb.bidyutsheba.ui.theme;

import t0.MutableState;
import t0.P_2;
import t0.U_2;
import t0.a0_2;
import t0.d_2;

/**
 * Process-wide display settings held in observable state. Dark defaults to on, en to off and font
 * scale to 1.0. Writes through the setters reach every reader of these values.
 */
public final class Look {
    public static final int $stable = 0;
    public static final Look INSTANCE = new Look();
    private static final MutableState darkState;
    private static final MutableState enState;
    private static final U_2 fontScaleState;

    private Look() {
    }

    static {
        Boolean darkDefault = Boolean.TRUE;
        P_2 policy = P_2.O;
        darkState = d_2.mutableStateOf(darkDefault, policy);
        enState = d_2.mutableStateOf(Boolean.FALSE, policy);
        fontScaleState = d_2.mutableFloatStateOf(1.0f);
    }

    public final boolean getDark() {
        return ((Boolean) darkState.getValue()).booleanValue();
    }

    public final void setDark(boolean z) {
        darkState.setValue(Boolean.valueOf(z));
    }

    public final boolean getEn() {
        return ((Boolean) enState.getValue()).booleanValue();
    }

    public final void setEn(boolean z) {
        enState.setValue(Boolean.valueOf(z));
    }

    public final float getFontScale() {
        return ((a0_2) fontScaleState).g();
    }

    public final void setFontScale(float f) {
        ((a0_2) fontScaleState).h(f);
    }
}
