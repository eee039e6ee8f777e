/*
 * Converts a settings choice into a view-model update. Kind 0 unboxes a Float for the font
 * setting, and kind 1 or any other value passes a String to the theme or language handler.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;

public final class SettingsFloatFunction implements N4.Function1 {
    // Selects the forwarded call.
    public final int kind;
    public final AppViewModel viewModel;

    public SettingsFloatFunction(AppViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // N4.Function1
    public final Object invoke(Object value) {
        // A value of the wrong boxed type, such as a String given with kind 0, fails the cast.
        switch (this.kind) {
            case 0:
                return SettingsScreenKt$SettingsScreen$1$2$1.onFontSelected(this.viewModel, ((Float) value).floatValue());
            case 1:
                return SettingsScreenKt$SettingsScreen$1$2$2.onThemeSelected(this.viewModel, (String) value);
            default:
                return SettingsScreenKt$SettingsScreen$1$2$3.onLangSelected(this.viewModel, (String) value);
        }
    }
}
