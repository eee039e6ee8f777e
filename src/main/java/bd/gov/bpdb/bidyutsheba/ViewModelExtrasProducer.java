/*
 * Supplies CreationExtras for ViewModelLazy. A non-null wrapped producer is asked first, and its
 * result is used unless it is null. In that case, and when no producer is given, the activity's
 * default creation extras are returned. MainActivity passes a null producer, so there it yields
 * the defaults.
 */
package bd.gov.bpdb.bidyutsheba;
import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelExtrasProducer extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    final Function0<CreationExtras> extrasProducer;
    final ComponentActivity owner;

    @Override
    public final CreationExtras invoke() {
        Function0<CreationExtras> producer = extrasProducer;
        CreationExtras extras;
        if (producer != null) {
            extras = producer.invoke();
            if (extras != null) {
                return extras;
            }
        }
        // Fall back to the activity's default creation extras
        extras = owner.getDefaultViewModelCreationExtras();
        return extras;
    }

    public ViewModelExtrasProducer(Function0<CreationExtras> extrasProducer, ComponentActivity owner) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.owner = owner;
    }
}
