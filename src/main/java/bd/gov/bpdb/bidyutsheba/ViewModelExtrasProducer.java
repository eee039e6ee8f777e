package bd.gov.bpdb.bidyutsheba;

import N4.a_2;

import O4.k_2;

import c.p_2;

/**
 * Creation extras: the explicit producer wins when it returns non-null extras.
 */
public final class ViewModelExtrasProducer extends k_2 implements a_2 {
    final a_2 extrasProducer;
    final p_2 owner;

    @Override
    public final f2.b_2 invoke() {
        a_2 producer = extrasProducer;
        f2.b_2 extras;
        if (producer != null) {
            extras = (f2.b_2) producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // Fall back to the activity's default creation extras
        extras = owner.getDefaultViewModelCreationExtras();
        return extras;
    }

    public ViewModelExtrasProducer(a_2 extrasProducer, p_2 owner) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.owner = owner;
    }
}
