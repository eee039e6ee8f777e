/*
 * A two-way composable callback: invoke takes the composer and an Integer flag and passes them,
 * with the stored subject and both stored int flags, to one of two render functions chosen by
 * variant.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function2;

import t0.Composer;

public final class AiOrMainScreenLambda implements Function2 {
    public final int variant;
    public final Object subject;
    public final int changed;
    public final int defaults;

    public AiOrMainScreenLambda(Object subject, int changed, int defaults, int variant) {
        this.variant = variant;
        this.subject = subject;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // N4.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Variant 0 casts subject to String for AiScreenKt.renderThumb; any other value casts it
        // to F0.q_2 for MainScreensKt.renderPowerScene.
        switch (this.variant) {
            case 0:
                return AiScreenKt.renderThumb((String) this.subject, this.changed, this.defaults, (Composer) obj, (Integer) obj2);
            default:
                return MainScreensKt.renderPowerScene((F0.q_2) this.subject, this.changed, this.defaults, (Composer) obj, (Integer) obj2);
        }
    }
}
