/*
 * Hosts the whole Compose interface in one activity and ties it to an AppViewModel. The view model
 * comes from ViewModelLazy, fed by the store, factory and extras producers built over this
 * activity, so it is created on first use and then reused. onCreate copies font scale and language
 * from the view model's prefs into Look. It then installs a composition that sets Look's dark
 * flag, scales the font density and nests ThemedContent, BidyutTheme, AppRootContent and finally
 * AppRoot. onStart and onStop report app open and close to the view model.
 */
package bd.gov.bpdb.bidyutsheba;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DensityKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;
import bd.gov.bpdb.bidyutsheba.ui.theme.Look;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class MainActivity extends ComponentActivity {

    /**
     * Resolved on the first getVm call. ComponentActivity refuses to hand out its ViewModelStore
     * before the activity is attached, so getVm must not run from the constructor.
     */
    private final Lazy<AppViewModel> vm;

    public MainActivity() {
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this);
        KClass<AppViewModel> viewModelClass = Reflection.getOrCreateKotlinClass(AppViewModel.class);
        ViewModelStoreProducer storeProducer = new ViewModelStoreProducer(this);
        ViewModelExtrasProducer extrasProducer = new ViewModelExtrasProducer(null, this);
        this.vm = new ViewModelLazy<>(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    final AppViewModel getVm() {
        return this.vm.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Draw edge to edge with system bar styles that follow the dark mode: transparent status
        // bar, navigation bar with the default light and dark scrims.
        EdgeToEdge.enable(this);
        Look look = Look.INSTANCE;
        // Look is filled from prefs before setContent, so the first composition already sees the
        // saved font scale and language.
        look.setFontScale(getVm().getPrefs().getFontScale());
        look.setEn(Intrinsics.areEqual(getVm().getPrefs().getLang(), "en"));
        Function2<Composer, Integer, Unit> rootContent = new Function2<Composer, Integer, Unit>() {
            @Override
            public Unit invoke(Composer composer, Integer changed) {
                invoke(composer, changed.intValue());
                return Unit.INSTANCE;
            }

            public final void invoke(Composer composer, int changed) {
                if ((changed & 3) == 2) {
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (impl.getSkipping()) {
                        impl.skipToGroupEnd();
                        return;
                    }
                }
                ProvidableCompositionLocal<Configuration> localConfiguration = AndroidCompositionLocals_androidKt.getLocalConfiguration();
                ComposerImpl impl = (ComposerImpl) composer;
                // Reading the configuration through the composer makes this lambda recompose when
                // it changes, so a night-mode switch re-evaluates the flag.
                boolean systemDark = (impl.consume(localConfiguration).uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                Look look = Look.INSTANCE;
                // For example, a themeMode of "light" gives false and "dark" gives true whatever
                // the system says. Any other value, null included, copies systemDark.
                String themeMode = MainActivity.this.getVm().getThemeMode().getValue();
                // "light" and "dark" override the system setting
                look.setDark(!Intrinsics.areEqual(themeMode, "light") ? Intrinsics.areEqual(themeMode, "dark") ? true : systemDark : false);
                ProvidableCompositionLocal<Density> localDensity = CompositionLocalsKt.getLocalDensity();
                Density density = impl.consume(localDensity);
                float densityValue = density.getDensity();
                float fontScale = density.getFontScale();
                // The user's scale multiplies the system one rather than replacing it. A Look
                // scale of 1.2 with a system scale of 1.1 gives 1.32, while the pixel density
                // passes through unchanged.
                float scaledFontScale = look.getFontScale() * fontScale;
                // Everything composed inside ThemedContent sees this substituted density, so
                // sp-based text sizes follow the combined scale.
                CompositionLocalKt.CompositionLocalProvider(localDensity.provides(DensityKt.Density(densityValue, scaledFontScale)),
                        (Function2) ComposableLambdaKt.rememberComposableLambda(-474657958, true, new ThemedContent(MainActivity.this), impl, 54), impl, 56);
            }
        };
        Function2 content = (Function2) ComposableLambdaKt.composableLambdaInstance(-771336166, true, rootContent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // If the content frame already holds a ComposeView as its first child, only that view's
        // content is replaced. Otherwise a new ComposeView is built and installed.
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView existingView = childAt instanceof ComposeView ? (ComposeView) childAt : null;
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
            // The reused view is already in the window, so owner registration and setContentView
            // are skipped.
            return;
        }
        ComposeView composeView = new ComposeView(this);
        composeView.setParentCompositionContext(null);
        composeView.setContent(content);
        View decorView = getWindow().getDecorView();
        // Register this activity as the owners of the view tree
        if (ViewTreeLifecycleOwner.get(decorView) == null) {
            ViewTreeLifecycleOwner.set(decorView, this);
        }
        if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
            ViewTreeViewModelStoreOwner.set(decorView, this);
        }
        if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
            ViewTreeSavedStateRegistryOwner.set(decorView, this);
        }
        // The owners are set on the decor view before setContentView, because a ComposeView looks
        // them up in the view tree when it is attached.
        setContentView(composeView, layoutParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        getVm().onAppOpen();
    }

    @Override
    public void onStop() {
        getVm().onAppClose();
        super.onStop();
    }
}
