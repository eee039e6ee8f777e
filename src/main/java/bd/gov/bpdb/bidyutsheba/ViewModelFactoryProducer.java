/*
 * Returns the activity's default ViewModelProvider.Factory each time ViewModelLazy asks, so
 * AppViewModel is built by that factory on first access.
 */
package bd.gov.bpdb.bidyutsheba;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProducer extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    final ComponentActivity owner;

    @Override
    public final ViewModelProvider.Factory invoke() {
        return owner.getDefaultViewModelProviderFactory();
    }

    public ViewModelFactoryProducer(ComponentActivity owner) {
        // super(0) gives the Kotlin lambda base an arity of zero, matching Function0.
        super(0);
        this.owner = owner;
    }
}
