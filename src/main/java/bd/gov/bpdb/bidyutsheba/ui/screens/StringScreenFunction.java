/*
 * Binds one captured state to one of eighteen field-update handlers chosen by kind. The handlers
 * come from the password dialog, activation, AI, login, reply, meter photo, OtherScreensKt check
 * and register code. Text handlers receive the value first and the state second, while the Boolean
 * handlers take the state first.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import t0.X_2;

public final class StringScreenFunction implements N4.Function1 {
    // Selects the forwarded call.
    public final int kind;
    public final X_2 state;

    /**
     * The state is fixed for the instance's life, and only the value passed to invoke varies.
     */
    public StringScreenFunction(X_2 state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // N4.Function1
    public final Object invoke(Object value) {
        // Kinds 6, 12, 13, 14 and 15 expect a Boolean and unbox it. Every other kind expects a
        // String, so a Boolean passed with kind 7 throws a ClassCastException.
        switch (this.kind) {
            case 0:
                return OtherScreensKt$ChangePasswordDialog$3.onNewPasswordChange((String) value, this.state);
            case 1:
                return OtherScreensKt$ChangePasswordDialog$3.onConfirmPasswordChange((String) value, this.state);
            case 2:
                return ActivationScreensKt.invokeSetPasswordConfirm((String) value, this.state);
            case 3:
                return ActivationScreensKt.invokeSetPassword((String) value, this.state);
            case 4:
                return ActivationScreensKt.invokeSetOtpCode((String) value, this.state);
            case 5:
                return ActivationScreensKt.invokeSetNidDigits((String) value, this.state);
            case 6:
                return ActivationScreensKt.invokeSetConsent(this.state, ((Boolean) value).booleanValue());
            case 7:
                return AiScreenKt.updateInput((String) value, this.state);
            case 8:
                return AuthScreensKt.updateAdminField((String) value, this.state);
            case 9:
                return AuthScreensKt.updateAdminPassword((String) value, this.state);
            case 10:
                return AuthScreensKt.updateLoginField((String) value, this.state);
            case 11:
                return MainScreensKt.setReplyText((String) value, this.state);
            case 12:
                return MeterPhotoScreenKt.setCameraOk(this.state, ((Boolean) value).booleanValue());
            case 13:
                return OtherScreensKt.setLoginCheck(this.state, ((Boolean) value).booleanValue());
            case 14:
                return OtherScreensKt.setGpsCheck(this.state, ((Boolean) value).booleanValue());
            case 15:
                return OtherScreensKt.setMobileCheck(this.state, ((Boolean) value).booleanValue());
            case 16:
                return RegisterScreensKt.updateRegisterText((String) value, this.state);
            // Kind 17 and any larger value, such as 20, end here.
            default:
                return RegisterScreensKt.updateRegisterDigits((String) value, this.state);
        }
    }
}
