package bd.gov.bpdb.bidyutsheba;

import A4.g_2;

import O4.d_2;
import O4.j_2;
import O4.v_2;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.P_2;

import bd.gov.bpdb.bidyutsheba.ui.AppViewModel;
import bd.gov.bpdb.bidyutsheba.ui.theme.Look;

import c.H_2;
import c.I_2;
import c.p_2;
import c.q_2;
import c.r_2;
import c.s_2;
import c.t_2;
import c.u_2;

import f1.j0_2;
import f1.k0_2;

import t0.P0_2;
import t0.m_2;
import t0.x_2;

import w3.z2_2;

public final class MainActivity extends p_2 {

    /**
     * AppViewModel is resolved through this delegate, using the activity's ViewModelStore, default
     * factory and default creation extras.
     */
    private final g_2 vm$delegate;

    public MainActivity() {
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer(this);
        d_2 viewModelClass = v_2.a(AppViewModel.class);
        ViewModelStoreProducer storeProducer = new ViewModelStoreProducer(this);
        // A null extras producer makes ViewModelExtrasProducer always fall back to the activity
        // defaults.
        ViewModelExtrasProducer extrasProducer = new ViewModelExtrasProducer(null, this);
        A.f_2 lazy = new A.f_2();
        lazy.K = viewModelClass;
        lazy.L = storeProducer;
        lazy.M = factoryProducer;
        lazy.N = extrasProducer;
        this.vm$delegate = lazy;
    }

    final AppViewModel getVm() {
        return (AppViewModel) this.vm$delegate.getValue();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Draw edge to edge with system bar styles that follow the dark mode
        int defaultScrim = q_2.a;
        N4.c_2 detectDark = H_2.K;
        // Status bar scrims are both 0. The navigation bar gets separate light and dark scrims.
        I_2 statusBarStyle = new I_2(0, 0, detectDark);
        int lightScrim = q_2.a;
        int darkScrim = q_2.b;
        I_2 navigationBarStyle = new I_2(lightScrim, darkScrim, detectDark);
        View decorView = getWindow().getDecorView();
        Resources resources = decorView.getResources();
        boolean booleanValue = (Boolean) detectDark.invoke(resources);
        Resources resources2 = decorView.getResources();
        boolean booleanValue2 = (Boolean) detectDark.invoke(resources2);
        // The edge-to-edge variant is chosen by API level: 30 and up, 29, 28, else the base
        // variant.
        int sdk = Build.VERSION.SDK_INT;
        r_2 edgeToEdge;
        if (sdk >= 30) {
            edgeToEdge = new u_2();
        } else if (sdk >= 29) {
            edgeToEdge = new t_2();
        } else if (sdk >= 28) {
            edgeToEdge = new s_2();
        } else {
            edgeToEdge = new r_2();
        }
        Window window = getWindow();
        edgeToEdge.b(statusBarStyle, navigationBarStyle, window, decorView, booleanValue, booleanValue2);
        Window window2 = getWindow();
        edgeToEdge.a(window2);
        Look look = Look.INSTANCE;
        look.setFontScale(getVm().getPrefs().getFontScale());
        look.setEn(j_2.a(getVm().getPrefs().getLang(), "en"));
        N4.e_2 rootContent = new N4.e_2() {
            @Override
            public Object invoke(Object composer, Object changed) {
                invoke((m_2) composer, ((Number) changed).intValue());
                return A4.r_2.a;
            }

            public final void invoke(m_2 composer, int changed) {
                // The early return can only happen when (changed & 3) == 2; otherwise the content
                // is always built.
                if ((changed & 3) == 2) {
                    t0.p_2 impl = (t0.p_2) composer;
                    if (impl.B()) {
                        impl.P();
                        return;
                    }
                }
                x_2 localConfiguration = AndroidCompositionLocals_androidKt.a;
                t0.p_2 impl = (t0.p_2) composer;
                // 0x30 is UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES.
                boolean systemDark = (((Configuration) impl.k(localConfiguration)).uiMode & 0x30) == 32;
                Look look = Look.INSTANCE;
                String themeMode = (String) MainActivity.this.getVm().getThemeMode().getValue();
                // "light" and "dark" override the system setting
                look.setDark(!j_2.a(themeMode, "light") ? j_2.a(themeMode, "dark") ? true : systemDark : false);
                P0_2 localDensity = k0_2.f;
                z1.b_2 density = (z1.b_2) impl.k(localDensity);
                float densityValue = density.a();
                float fontScale = density.t();
                // The app's scale multiplies the system font scale, e.g. 1.2 × 1.15 = 1.38.
                // Density is passed through unchanged.
                float scaledFontScale = look.getFontScale() * fontScale;
                t0.d_2.a(localDensity.a(new z1.c_2(densityValue, scaledFontScale)),
                        B0.h_2.b(-474657958, new ThemedContent(MainActivity.this), impl), impl, 56);
            }
        };
        B0.c_2 content = new B0.c_2(-771336166, rootContent, true);
        ViewGroup.LayoutParams layoutParams = d.e_2.a;
        View childAt = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        j0_2 existingView = childAt instanceof j0_2 ? (j0_2) childAt : null;
        // If a compose view already fills the content slot, only its content is replaced. Owner
        // registration and setContentView are skipped.
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(content);
            return;
        }
        j0_2 composeView = new j0_2(this);
        composeView.setParentCompositionContext(null);
        composeView.setContent(content);
        View decorView2 = getWindow().getDecorView();
        // Register this activity as the owners of the view tree
        if (P_2.f(decorView2) == null) {
            P_2.j(decorView2, this);
        }
        if (P_2.g(decorView2) == null) {
            decorView2.setTag(2131230920, this);
        }
        if (z2_2.a(decorView2) == null) {
            decorView2.setTag(2131230919, this);
        }
        setContentView(composeView, d.e_2.a);
    }

    @Override
    public void onStart() {
        super.onStart();
        getVm().onAppOpen();
    }

    @Override
    public void onStop() {
        // onAppClose runs before super.onStop, while the activity is still started. onAppOpen runs
        // after super.onStart.
        getVm().onAppClose();
        super.onStop();
    }
}
