/*
 * Wraps a Context into a no-argument action, and its kind picks one of four helpers from different
 * screen files.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import android.content.Context;

public final class ContextSupplier implements Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final Context context;

    public ContextSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override // N4.Function0
    public final Object invoke() {
        // Kinds 0 and 2 both open app settings, through different helpers. Kind 3 and any larger
        // value finish through UpdateScreensKt.finishActivityAction.
        switch (this.kind) {
            case 0:
                return ActivationScreensKt$PermissionScreen$2$1$3.openAppSettings(this.context);
            case 1:
                return MainScreensKt.openComplaintPage(this.context);
            case 2:
                return OtherScreensKt.openAppSettings(this.context);
            default:
                return UpdateScreensKt.finishActivityAction(this.context);
        }
    }
}
