package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.e_2;

import t0.m_2;

public final class MainScreenText implements e_2 {
    public final int kind;
    public final String text;
    public final int changed;

    /**
     * Arguments arrive as (changed, kind, text). Kind 0 calls renderSecTitle, and any other kind
     * calls renderHeading in OtherScreensKt.
     */
    public MainScreenText(int changed, int kind, String text) {
        this.kind = kind;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        switch (this.kind) {
            case 0:
                return MainScreensKt.renderSecTitle(this.text, this.changed, (m_2) composer, (Integer) force);
            default:
                return OtherScreensKt.renderHeading(this.text, this.changed, (m_2) composer, (Integer) force);
        }
    }
}
