/*
 * Adapts two screen pieces to a function of composer and flags. The constructor used fixes both
 * kind and the type held in content.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.Function0;

public final class ToggleScreenFunction implements N4.Function2 {
    // Selects the forwarded call.
    public final int kind;
    public final Object content;
    public final boolean flag;
    public final int changed;

    /**
     * Kind 0 stores a String, which invokeRule receives before the flag.
     */
    public ToggleScreenFunction(int changed, String content, boolean flag) {
        this.kind = 0;
        this.content = content;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * Kind 1 stores a Function0, which topBar receives after the flag, so the argument order
     * differs between the two branches.
     */
    public ToggleScreenFunction(boolean flag, Function0 content, int changed) {
        this.kind = 1;
        this.flag = flag;
        this.content = content;
        this.changed = changed;
    }

    @Override // N4.Function2
    public final Object invoke(Object composer, Object flags) {
        switch (this.kind) {
            case 0:
                return ActivationScreensKt.invokeRule((String) this.content, this.flag, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
            default:
                return AiScreenKt.topBar(this.flag, (Function0) this.content, this.changed, (t0.Composer) composer, ((Integer) flags).intValue());
        }
    }
}
