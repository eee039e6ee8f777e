/*
 * No-argument callback with two untyped slots, which invoke casts to the types of one of ten
 * targets chosen by variant. Values 0 to 8 each have their own case, and every other value reaches
 * SettingsScreenKt.invokeSegmentCallback. The two constructors differ only in which argument lands
 * in first and which in second.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;
import N4.Function1;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.data.CertInfo;
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

import t0.MutableState;
import t0.State;

public final class ScreenActionThunk implements Function0 {
    public final Object first;
    public final Object second;
    public final int variant;

    @Override // N4.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return AiScreenKt$AiScreen$5$2$3.askChip((AppViewModel) this.first, (String) this.second);
            case 1:
                return AiScreenKt$AiScreen$5$5$1$4.onGalleryPick((d.h_2) this.first, (MutableState) this.second);
            case 2:
                return MainScreensKt$FeederScreen$1$2.dialOfficePhone((Context) this.first, (State) this.second);
            case 3:
                return AiScreenKt.clearChat((AppViewModel) this.first, (D0.A_2) this.second);
            case 4:
                return CertScreenKt.onCertClick((CertInfo) this.first, (Context) this.second);
            // Cases 5 and 6 pass second before first. With the marker constructor, its second
            // argument lands in second, so for case 5 new ScreenActionThunk(5, "all", state, true)
            // passes "all" as the String and state as the MutableState.
            case 5:
                return MainScreensKt.setNoticeFilter((String) this.second, (MutableState) this.first);
            case 6:
                return MainScreensKt.requestBatteryExemption((Context) this.second, (AppViewModel) this.first);
            case 7:
                return MainScreensKt.dialOfficePhone((Context) this.first, (MutableState) this.second);
            case 8:
                return RegisterScreensKt.onRegisterLinkClick((Context) this.first, (String) this.second);
            default:
                // second is passed uncast, so it can be any value the stored Function1 accepts.
                return SettingsScreenKt.invokeSegmentCallback((Function1) this.first, this.second);
        }
    }

    public ScreenActionThunk(Object obj, int i, Object obj2) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * The boolean is never read; it only gives this overload a distinct signature. Here obj goes
     * to second and obj2 to first, the reverse of the other constructor.
     */
    public ScreenActionThunk(int i, Object obj, Object obj2, boolean marker) {
        this.variant = i;
        this.second = obj;
        this.first = obj2;
    }
}
