/*
 * When invoked, opens an update for a captured context and AppVersion. Kind 0 goes through the
 * settings screen's handler, and any other kind goes through UpdateScreensKt.openUpdateAction.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.data.AppVersion;

public final class UpdateBlockSupplier implements Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final Context context;
    public final AppVersion version;

    public UpdateBlockSupplier(Context context, AppVersion version, int kind) {
        this.kind = kind;
        this.context = context;
        this.version = version;
    }

    @Override // N4.Function0
    public final Object invoke() {
        // Both branches get the same two values; for example, kind 1 and kind 4 both reach
        // openUpdateAction.
        switch (this.kind) {
            case 0:
                return SettingsScreenKt$UpdateBlock$1.onOpenUpdate(this.context, this.version);
            default:
                return UpdateScreensKt.openUpdateAction(this.context, this.version);
        }
    }
}
