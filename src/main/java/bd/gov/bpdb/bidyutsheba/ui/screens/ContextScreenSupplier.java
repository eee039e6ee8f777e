/*
 * Supplies a no-argument action that calls AiScreenKt.startVoice for kind 0 and restartVoice for
 * any other kind, giving both the same launcher, context and two states captured at construction.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

import android.content.Context;

import t0.X_2;

public final class ContextScreenSupplier implements Function0 {
    // Selects the forwarded call.
    public final int kind;
    public final d.h_2 launchSpeech;
    public final Context context;
    public final X_2 listening;
    public final X_2 text;

    public ContextScreenSupplier(d.h_2 launchSpeech, Context context, X_2 listening, X_2 text, int kind) {
        this.kind = kind;
        this.launchSpeech = launchSpeech;
        this.context = context;
        this.listening = listening;
        this.text = text;
    }

    @Override // N4.Function0
    public final Object invoke() {
        // Both branches take identical arguments, so kind alone tells the two actions apart; for
        // example, kind 1 or kind 3 both restart.
        switch (this.kind) {
            case 0:
                return AiScreenKt.startVoice(this.launchSpeech, this.context, this.listening, this.text);
            default:
                return AiScreenKt.restartVoice(this.launchSpeech, this.context, this.listening, this.text);
        }
    }
}
