package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.e_2;

import t0.m_2;

public final class CertDetailContent implements e_2 {
    public final int kind;
    public final String $title;
    public final String value;
    public final int changed;

    /**
     * Parameters come as (changed, kind, title, value), not in field order. Swapping the two ints
     * still compiles.
     */
    public CertDetailContent(int changed, int kind, String title, String value) {
        this.kind = kind;
        this.$title = title;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object force) {
        // Only kind 0 renders the title. Every other value, negatives included, renders a field.
        switch (this.kind) {
            case 0:
                return CertScreenKt.renderCertTitle(this.$title, this.value, this.changed, (m_2) composer, (Integer) force);
            default:
                return CertScreenKt.renderCertField(this.$title, this.value, this.changed, (m_2) composer, (Integer) force);
        }
    }
}
