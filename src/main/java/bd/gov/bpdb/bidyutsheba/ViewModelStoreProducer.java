package bd.gov.bpdb.bidyutsheba;

import N4.a_2;

import O4.k_2;

import androidx.lifecycle.b0_2;

import c.p_2;

/**
 * Supplies the owner's ViewModelStore, which decides the view model's lifetime.
 */
public final class ViewModelStoreProducer extends k_2 implements a_2 {
    final p_2 owner;

    @Override
    public final b0_2 invoke() {
        return owner.getViewModelStore();
    }

    public ViewModelStoreProducer(p_2 owner) {
        super(0);
        this.owner = owner;
    }
}
