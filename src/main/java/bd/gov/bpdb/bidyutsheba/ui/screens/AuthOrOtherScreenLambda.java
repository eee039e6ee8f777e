/*
 * Composable callback that carries a label, a boolean and a one-argument callback. By variant, it
 * dispatches to AuthScreensKt.recomposeConsentRow or OtherScreensKt.recomposeCheck with the same
 * argument list.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function1;
import N4.Function2;

import t0.Composer;

public final class AuthOrOtherScreenLambda implements Function2 {
    public final int variant;
    public final boolean flag;
    public final Function1 callback;
    public final String text;
    public final int changed;

    @Override
    // N4.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return AuthScreensKt.recomposeConsentRow(this.text, this.flag, this.callback, this.changed, (Composer) obj, (Integer) obj2);
            default:
                return OtherScreensKt.recomposeCheck(this.text, this.flag, this.callback, this.changed, (Composer) obj, (Integer) obj2);
        }
    }

    /**
     * Selects variant 0. The two constructors differ only in where the String parameter sits,
     * which is how overload resolution tells them apart.
     */
    public AuthOrOtherScreenLambda(boolean z, Function1 callback, String str, int i) {
        this.variant = 0;
        this.flag = z;
        this.callback = callback;
        this.text = str;
        this.changed = i;
    }

    /**
     * Selects variant 1, the recomposeCheck call in invoke's default branch.
     */
    public AuthOrOtherScreenLambda(String str, boolean z, Function1 callback, int i) {
        this.variant = 1;
        this.text = str;
        this.flag = z;
        this.callback = callback;
        this.changed = i;
    }
}
