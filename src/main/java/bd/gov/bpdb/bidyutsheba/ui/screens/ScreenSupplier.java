/*
 * Runs a zero-argument action on one captured target. Kind 0 casts it to d.h_2 for
 * invokePermissionLaunch, and any other kind casts it to b0.z_2 for isNotAtBottom, so the target's
 * type must match kind.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

public final class ScreenSupplier implements Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final Object target;

    public ScreenSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ActivationScreensKt.invokePermissionLaunch((d.h_2) this.target);
            default:
                return AiScreenKt.isNotAtBottom((b0.z_2) this.target);
        }
    }
}
