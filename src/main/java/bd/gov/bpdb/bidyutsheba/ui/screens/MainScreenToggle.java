package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import N4.c_2;

import android.content.Context;

import O.k_2;

public final class MainScreenToggle implements c_2 {
    public final int kind;
    public final Object target;

    public MainScreenToggle(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // A null argument here throws a NullPointerException when it is unboxed.
                return MainScreensKt.onBatteryPromptResult((a_2) this.target, ((Boolean) value).booleanValue());
            default:
                return MeterPhotoScreenKt.buildPhotoView((k_2) this.target, (Context) value);
        }
    }
}
