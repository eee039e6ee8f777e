/*
 * Adapts aiLogo to a two-argument function: the int, the boolean and the two int values are fixed
 * at construction and supplied on every call, together with the composer and the Integer flags
 * that the caller passes.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

public final class AiScreenBiFunction implements N4.Function2 {
    public final int intArgument;
    public final boolean booleanArgument;
    public final int changed;
    public final int defaults;

    public AiScreenBiFunction(int intArgument, int changed, int defaults, boolean booleanArgument) {
        this.intArgument = intArgument;
        this.booleanArgument = booleanArgument;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // N4.Function2
    public final Object invoke(Object composer, Object flags) {
        return AiScreenKt.aiLogo(this.intArgument, this.booleanArgument, this.changed, this.defaults, (t0.Composer) composer, ((Integer) flags).intValue());
    }
}
