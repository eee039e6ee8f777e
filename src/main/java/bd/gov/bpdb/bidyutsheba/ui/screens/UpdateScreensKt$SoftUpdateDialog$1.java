/*
 * Emits the confirm button of the soft update dialog on each composition. It caches one click
 * action per set of captured inputs and hands it, with a shared label lambda, to I0_2.f. The three
 * fields are fixed at construction and feed both that cached action and openAndDismiss.
 * openAndDismiss first calls UpdateScreensKt.openUpdate and then onLater.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import N4.Function0;
import N4.Function2;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.data.AppVersion;

import p0.I0_2;

import t0.Composer;
import t0.ComposerImpl;

/** Confirm button of the soft update dialog: opens the update link, then dismisses. */
final class UpdateScreensKt$SoftUpdateDialog$1 implements Function2 {
    final Context $ctx;
    final AppVersion $v;
    final Function0 $onLater;

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.a;
    }

    public final void invoke(Composer composer, int $changed) {
        // When the low two bits of $changed equal 2 and B() returns true, P() is called and
        // nothing else runs. Any other flag value emits the button again.
        if (($changed & 3) == 2) {
            ComposerImpl skipComposer = (ComposerImpl) composer;
            if (skipComposer.B()) {
                skipComposer.P();
                return;
            }
        }
        ComposerImpl $this$TextButton = (ComposerImpl) composer;
        $this$TextButton.U(-1879312148);
        // The bitwise | evaluates all three calls on every pass. Unlike ||, it does not stop after
        // an earlier call returns true.
        boolean inputsChanged = $this$TextButton.h($ctx) | $this$TextButton.f($v) | $this$TextButton.f($onLater);
        Context context = $ctx;
        AppVersion appVersion = $v;
        Function0 function0 = $onLater;
        Object slot = $this$TextButton.K();
        // A new HomeScreenAction is built only when an input changed or the slot still holds the
        // empty marker t0.l_2.a. Otherwise the value read from K() is reused.
        if (inputsChanged || slot == t0.l_2.a) {
            slot = new HomeScreenAction(context, appVersion, function0, 2);
            $this$TextButton.e0(slot);
        }
        Function0 onClick = (Function0) slot;
        $this$TextButton.p(false);
        I0_2.f(onClick, null, false, null, null, null, null, null, null,
                ComposableSingletons$UpdateScreensKt.INSTANCE.getLambda_1$app_release(), $this$TextButton, 805306368, 510);
    }

    public UpdateScreensKt$SoftUpdateDialog$1(Context context, AppVersion appVersion, Function0 function0) {
        $ctx = context;
        $v = appVersion;
        $onLater = function0;
    }

    public static Unit openAndDismiss(Context ctx, AppVersion v, Function0 onLater) {
        return invoke$lambda$1$lambda$0(ctx, v, onLater);
    }

    /**
     * The link is opened before onLater closes the dialog. openUpdate catches launch exceptions,
     * so onLater still runs when no app can open the link.
     */
    private static final Unit invoke$lambda$1$lambda$0(Context ctx, AppVersion v, Function0 onLater) {
        UpdateScreensKt.openUpdate(ctx, v);
        onLater.invoke();
        return Unit.a;
    }
}
