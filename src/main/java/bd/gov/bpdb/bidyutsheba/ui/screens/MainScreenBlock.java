package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.e_2;

import t0.m_2;

public final class MainScreenBlock implements e_2 {
    public final int kind;
    public final boolean $enableCanWrite;
    /**
     * The long value is forwarded unchanged to both renderers, with no unit conversion here.
     */
    public final long $labelMs;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    /**
     * The changed and defaults values go to the renderers as given, after the four value fields
     * and before the call-time arguments.
     */
    public final int changed;
    public final int defaults;

    public MainScreenBlock(boolean enableCanWrite, long labelMs, boolean secondFlag, boolean thirdFlag, int changed, int defaults, int kind) {
        this.kind = kind;
        this.$enableCanWrite = enableCanWrite;
        this.$labelMs = labelMs;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        switch (this.kind) {
            case 0:
                return MainScreensKt.renderServerChip(this.$enableCanWrite, this.$labelMs, this.secondFlag, this.thirdFlag, this.changed, this.defaults, (m_2) composer, (Integer) force);
            default:
                return MainScreensKt.renderServerStatus(this.$enableCanWrite, this.$labelMs, this.secondFlag, this.thirdFlag, this.changed, this.defaults, (m_2) composer, (Integer) force);
        }
    }
}
