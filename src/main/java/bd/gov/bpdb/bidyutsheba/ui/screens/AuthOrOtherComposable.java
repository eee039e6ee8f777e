/*
 * A restartable composable callback that calls one of two screen functions again. The constructor
 * used fixes variant, and invoke casts the four Object-typed slots back to that variant's
 * parameter types when it receives the composer and flag. Variant 0 calls
 * AuthScreensKt.recomposePasswordField with three strings and a one-argument callback. Variant 1
 * calls OtherScreensKt.recomposeProfileScreen with a view model and three no-argument callbacks.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Function;

import N4.Function0;
import N4.Function1;
import N4.Function2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.Composer;

public final class AuthOrOtherComposable implements Function2 {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Typed as Function so it can hold either the Function1 of variant 0 or the last Function0 of
     * variant 1.
     */
    public final Function fourth;
    public final int changed;
    public final int defaults;
    public final int variant;

    @Override
    // N4.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The callback stored in fourth is passed second, ahead of the strings in second
                // and third. This follows the constructor's parameter order, not the field names.
                return AuthScreensKt.recomposePasswordField((String) this.first, (Function1) this.fourth, (String) this.second, (String) this.third, this.changed, this.defaults, (Composer) obj, (Integer) obj2);
            default:
                return OtherScreensKt.recomposeProfileScreen((AppViewModel) this.first, (Function0) this.second, (Function0) this.third, (Function0) this.fourth, this.changed, this.defaults, (Composer) obj, (Integer) obj2);
        }
    }

    /**
     * The three strings go into first, second and third in parameter order, and the callback goes
     * into fourth.
     */
    public AuthOrOtherComposable(String str, Function1 callback, String str2, String str3, int i, int i2) {
        this.variant = 0;
        this.first = str;
        this.fourth = callback;
        this.second = str2;
        this.third = str3;
        this.changed = i;
        this.defaults = i2;
    }

    public AuthOrOtherComposable(AppViewModel appViewModel, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.variant = 1;
        this.first = appViewModel;
        this.second = function0;
        this.third = function02;
        this.fourth = function03;
        this.changed = i;
        this.defaults = i2;
    }
}
