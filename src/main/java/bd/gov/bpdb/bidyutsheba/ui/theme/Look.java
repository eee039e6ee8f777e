/*
 * Process-wide appearance settings, held as Compose snapshot state in a singleton: a dark flag
 * starting true, an en flag starting false, and a font scale starting at 1.0. Because the values
 * live in snapshot state, composables that read them through the getters recompose when a setter
 * changes them. ThemeColors reads the dark flag this way.
 */
package bd.gov.bpdb.bidyutsheba.ui.theme;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

public final class Look {
    public static final int $stable = 0;
    public static final Look INSTANCE = new Look();
    private static final MutableState<Boolean> darkState;
    private static final MutableState<Boolean> enState;
    private static final MutableFloatState fontScaleState;

    private Look() {
    }

    static {
        // With structural equality, setting a Boolean equal to the current value records no
        // change, so no recomposition follows.
        SnapshotMutationPolicy<Boolean> policy = SnapshotStateKt.structuralEqualityPolicy();
        darkState = SnapshotStateKt.mutableStateOf(Boolean.TRUE, policy);
        enState = SnapshotStateKt.mutableStateOf(Boolean.FALSE, policy);
        // A float-specialised state holds the primitive directly, so getFontScale and setFontScale
        // avoid boxing.
        fontScaleState = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0f);
    }

    public final boolean getDark() {
        return darkState.getValue();
    }

    public final void setDark(boolean dark) {
        darkState.setValue(dark);
    }

    public final boolean getEn() {
        return enState.getValue();
    }

    public final void setEn(boolean en) {
        enState.setValue(en);
    }

    public final float getFontScale() {
        return fontScaleState.getFloatValue();
    }

    public final void setFontScale(float fontScale) {
        fontScaleState.setFloatValue(fontScale);
    }
}
