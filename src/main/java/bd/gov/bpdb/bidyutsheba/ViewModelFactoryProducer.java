package bd.gov.bpdb.bidyutsheba;

import N4.a_2;

import O4.k_2;

import androidx.lifecycle.Y_2;

import c.p_2;

/**
 * Supplies the owner's default view model factory each time it is invoked.
 */
public final class ViewModelFactoryProducer extends k_2 implements a_2 {
    final p_2 owner;

    @Override
    public final Y_2 invoke() {
        return owner.getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryProducer(p_2 owner) {
        super(0);
        this.owner = owner;
    }
}
