/*
 * No-argument callback with two fixed shapes. The constructor taking an X4.w_2 sets variant 0,
 * which calls AiScreenKt$AiScreen$5$3$2.scrollToBottom. The four-MutableState constructor sets
 * variant 1, which calls OtherScreensKt.resetAdminForm. Loosely typed fields let one class serve
 * both.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import t0.MutableState;
import t0.State;

public final class ScreenBuilderThunk implements Function0 {
    public final MutableState state;
    public final Object first;
    /**
     * Declared as State so variant 0 can hold a read-only state. Variant 1 stores a MutableState
     * here, and invoke casts it back.
     */
    public final State last;
    public final Object second;
    public final int variant;

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Arguments go in the order first, state, second, last, which is not the order the
                // fields are declared in.
                return AiScreenKt$AiScreen$5$3$2.scrollToBottom((X4.w_2) this.first, this.state, (b0.z_2) this.second, this.last);
            default:
                return OtherScreensKt.resetAdminForm(this.state, (MutableState) this.first, (MutableState) this.second, (MutableState) this.last);
        }
    }

    public ScreenBuilderThunk(X4.w_2 scope, MutableState state, b0.z_2 listState, State last) {
        this.variant = 0;
        this.first = scope;
        this.state = state;
        this.second = listState;
        this.last = last;
    }

    public ScreenBuilderThunk(MutableState state, MutableState state2, MutableState state3, MutableState state4) {
        this.variant = 1;
        this.state = state;
        this.first = state2;
        this.second = state3;
        this.last = state4;
    }
}
