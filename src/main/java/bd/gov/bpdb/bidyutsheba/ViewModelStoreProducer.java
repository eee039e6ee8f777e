/*
 * Returns the activity's ViewModelStore to ViewModelLazy, so the cached AppViewModel lives in that
 * store and is kept across configuration changes along with it.
 */
package bd.gov.bpdb.bidyutsheba;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProducer extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {
    final ComponentActivity owner;

    @Override
    public final ViewModelStore invoke() {
        return owner.getViewModelStore();
    }

    public ViewModelStoreProducer(ComponentActivity owner) {
        super(0);
        this.owner = owner;
    }
}
