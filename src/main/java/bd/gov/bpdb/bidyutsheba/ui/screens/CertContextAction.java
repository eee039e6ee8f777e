/*
 * Adapts a one-argument callback to two screen helpers that share one Android context, and kind
 * picks the target on each call.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import android.content.Context;

import N4.c_2;

import t0.F_2;

public final class CertContextAction implements c_2 {
    public final int kind;
    public final Context context;

    public CertContextAction(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 expects a String argument and any other kind expects an F_2, so an argument of
        // the wrong type fails with a ClassCastException.
        switch (this.kind) {
            case 0:
                return CertScreenKt.copyCertText(this.context, (String) value);
            default:
                return MeterPhotoScreenKt.meterPhotoEffect(this.context, (F_2) value);
        }
    }
}
