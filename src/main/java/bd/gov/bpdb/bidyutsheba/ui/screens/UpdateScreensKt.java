/*
 * Renders the two update prompts for an AppVersion and launches its download link.
 * ForceUpdateScreen builds a full-screen box around a centred column holding a logo, an icon
 * badge, a title, a message, an optional notes card, an update button and an install hint; back
 * presses and the update button are wired to cached actions. SoftUpdateDialog passes onLater, a
 * confirm button from UpdateScreensKt$SoftUpdateDialog$1, a dismiss button, a title and a body to
 * I0_2.a. Both composables cache their click actions in composer slots keyed on their inputs. When
 * t() returns a scope, both store a restart action that carries their own arguments.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens;

import A4.Unit;

import F0.Modifier;
import F0.g_2;
import F0.n_2;

import N4.Function0;
import N4.Function2;

import O4.Intrinsics;

import a0.N_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import bd.gov.bpdb.bidyutsheba.data.Api;
import bd.gov.bpdb.bidyutsheba.data.AppVersion;
import bd.gov.bpdb.bidyutsheba.ui.ComponentsKt;
import bd.gov.bpdb.bidyutsheba.ui.I18nKt;
import bd.gov.bpdb.bidyutsheba.ui.UiRestartActions;
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors;

import lambdas.RestartActions;

import p0.I0_2;

import t0.Composer;
import t0.ComposerImpl;
import t0.P_2;

import v3.p6;
import v3.t5_2;

import w3.l4_2;

/**
 * Update surfaces: a blocking full-screen force-update gate and a dismissible soft-update
 * dialog. Both link to the newer build.
 */
public final class UpdateScreensKt {

    /** Full-screen blocking update gate. Back closes the activity and taps behind the content are swallowed. */
    public static final void ForceUpdateScreen(final AppVersion v, Composer composer, int _lastFlag) {
        Intrinsics.f(v, "v");
        ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.W(2018246952);
        int $changed;
        // Bits 1 and 2 of _lastFlag describe v; when the caller left them at 0, f(v) chooses 4 or
        // 2. Example: _lastFlag 0 with f(v) false gives $changed 2, which makes the skip test
        // below possible.
        if ((_lastFlag & 6) == 0) {
            $changed = (composer2.f(v) ? 4 : 2) | _lastFlag;
        } else {
            $changed = _lastFlag;
        }
        // Skip when the inputs are unchanged
        if (($changed & 3) == 2 && composer2.B()) {
            composer2.P();
        } else {
            // ctx is read from a composition local and cast to Context. It keys both the back
            // action and the update action.
            Context ctx = (Context) composer2.k(AndroidCompositionLocals_androidKt.b);
            composer2.U(78200827);
            boolean ctxChanged = composer2.h(ctx);
            Object backSlot = composer2.K();
            P_2 empty = t0.l_2.a;
            // The back action is rebuilt only when h(ctx) reports a change or the slot still holds
            // `empty`. Otherwise the K() result is reused, so p6.a gets the same Function0 across
            // recompositions.
            if (ctxChanged || backSlot == empty) {
                backSlot = new ContextActions(ctx, 3);
                composer2.e0(backSlot);
            }
            Function0 onBack = (Function0) backSlot;
            composer2.p(false);
            // Back closes the activity instead of leaving the gate
            p6.a(false, onBack, composer2, 0);
            n_2 modifierCompanion = n_2.a;
            Modifier background = androidx.compose.foundation.a_2.a(androidx.compose.foundation.layout.c_2.b,
                    ThemeColors.INSTANCE.getBrand_0d7_KjU(), M0.I_2.a);
            composer2.U(78205558);
            Object sourceSlot = composer2.K();
            // The interaction source has no inputs. It is created only while the slot holds
            // `empty`, so it is made once and kept afterwards.
            if (sourceSlot == empty) {
                sourceSlot = new Z.k_2();
                composer2.e0(sourceSlot);
            }
            Z.k_2 interactionSource = (Z.k_2) sourceSlot;
            Object clickSlot = c.m_2.c(composer2, false, 78207442);
            if (clickSlot == empty) {
                clickSlot = new SimpleActions(5);
                composer2.e0(clickSlot);
            }
            Function0 noOpClick = (Function0) clickSlot;
            composer2.p(false);
            // A no-op click handler swallows taps so nothing behind the gate can be reached
            Modifier gesturesDisabled = F0.a_2.b(androidx.compose.foundation.a_2.d(background, interactionSource, null,
                    false, null, noOpClick, 28), new N_2(3, 4));
            // The outer box centres its content, and the same `center` alignment is reused for the
            // badge box.
            F0.i center = F0.b_2.N;
            c1.F_2 boxPolicy = a0.n_2.e(center, false);
            int keyHash = composer2.P;
            t0.h0_2 localMap = composer2.m();
            Modifier materialized = F0.a_2.d(gesturesDisabled, composer2);
            e1.k_2.H.getClass();
            e1.i factory = e1.j_2.b;
            // Each layout node here repeats one sequence: Y(), then l(factory) when O is true or
            // h0() otherwise, then the measure-policy, local-map, key-hash and modifier setters.
            // Four such nodes open in this method (box, column, badge, notes card), and each is
            // closed by a p(true).
            composer2.Y();
            if (composer2.O) {
                composer2.l(factory);
            } else {
                composer2.h0();
            }
            e1.h_2 setMeasurePolicy = e1.j_2.f;
            t0.d_2.W(setMeasurePolicy, boxPolicy, composer2);
            e1.h_2 setLocalMap = e1.j_2.e;
            t0.d_2.W(setLocalMap, localMap, composer2);
            e1.h_2 setKeyHash = e1.j_2.g;
            // The key-hash setter runs only on an O pass or when the value from K() differs from
            // keyHash.
            if (composer2.O || !Intrinsics.a(composer2.K(), keyHash)) {
                A.e_2.r(keyHash, composer2, keyHash, setKeyHash);
            }
            e1.h_2 setModifier = e1.j_2.d;
            t0.d_2.W(setModifier, materialized, composer2);
            FillElement fillWidth = androidx.compose.foundation.layout.c_2.a;
            Modifier columnModifier = androidx.compose.foundation.layout.b_2.g(t5_2.b(fillWidth, t5_2.a(composer2)), 28);
            g_2 centerHorizontally = F0.b_2.W;
            float spacing = 16;
            a0.u_2 columnPolicy = a0.s_2.a(a0.j_2.h(spacing), centerHorizontally, composer2, 54);
            int columnKeyHash = composer2.P;
            t0.h0_2 columnLocalMap = composer2.m();
            Modifier columnMaterialized = F0.a_2.d(columnModifier, composer2);
            composer2.Y();
            if (composer2.O) {
                composer2.l(factory);
            } else {
                composer2.h0();
            }
            t0.d_2.W(setMeasurePolicy, columnPolicy, composer2);
            t0.d_2.W(setLocalMap, columnLocalMap, composer2);
            if (composer2.O || !Intrinsics.a(composer2.K(), columnKeyHash)) {
                A.e_2.r(columnKeyHash, composer2, columnKeyHash, setKeyHash);
            }
            t0.d_2.W(setModifier, columnMaterialized, composer2);
            AuthScreensKt.BpdbLogo(96, null, composer2, 6, 2);
            Modifier badgeSize = androidx.compose.foundation.layout.c_2.j(modifierCompanion, 72);
            long contentColor = M0.t_2.c_3;
            Modifier badgeModifier = androidx.compose.foundation.a_2.a(badgeSize, M0.t_2.b(0.14F, contentColor),
                    f0.e_2.a);
            c1.F_2 badgePolicy = a0.n_2.e(center, false);
            int badgeKeyHash = composer2.P;
            t0.h0_2 badgeLocalMap = composer2.m();
            Modifier badgeMaterialized = F0.a_2.d(badgeModifier, composer2);
            composer2.Y();
            if (composer2.O) {
                composer2.l(factory);
            } else {
                composer2.h0();
            }
            t0.d_2.W(setMeasurePolicy, badgePolicy, composer2);
            t0.d_2.W(setLocalMap, badgeLocalMap, composer2);
            if (composer2.O || !Intrinsics.a(composer2.K(), badgeKeyHash)) {
                A.e_2.r(badgeKeyHash, composer2, badgeKeyHash, setKeyHash);
            }
            t0.d_2.W(setModifier, badgeMaterialized, composer2);
            p0.T_2.a(w3.t_2.a(), null, androidx.compose.foundation.layout.c_2.j(modifierCompanion, 38), contentColor,
                    composer2, 3504, 0);
            // This closes the badge box, so the title and message become children of the column
            // rather than of the badge.
            composer2.p(true);
            long titleSize = l4_2.b(24);
            s1.l_2 bold = s1.l_2.O;
            I18nKt.Text__4IGK_g("\u0985\u09cd\u09af\u09be\u09aa \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8",
                    null, contentColor, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer2, 200070, 0, 131026);
            // The message is built twice, once per language, by the same rule: a non-empty
            // latestName adds a name piece, and an empty one adds "". Example: with latestName "",
            // the English variant reads "A new version of Bidyut Sheba is available. This version
            // no longer works — download and install the new one."
            I18nKt.Text__4IGK_g(I18nKt.L(A.e_2.v("\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09c7\u09ac\u09be \u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3",
                    v.getLatestName().length() > 0 ? r.t_2.d(" ", ComponentsKt.bn(v.getLatestName())) : "",
                    " \u098f\u09b8\u09c7\u099b\u09c7\u0964 \u098f\u0987 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3\u099f\u09bf \u0986\u09b0 \u099a\u09b2\u09ac\u09c7 \u09a8\u09be \u2014 \u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3 \u09a8\u09be\u09ae\u09bf\u09af\u09bc\u09c7 \u09ac\u09b8\u09be\u09a8\u0964"),
                    "A new version"
                    + (v.getLatestName().length() > 0 ? r.t_2.d(" ", v.getLatestName()) : "")
                    + " of Bidyut Sheba is available. This version no longer works \u2014 download and install the new one."),
                    null, M0.I_2.d(4292667379L), l4_2.b(16), null, null, null, 0L, null, new y1.i(3), l4_2.b(24), 0,
                    false, 0, 0, null, null, composer2, 3456, 6, 129522);
            // This U call and the p(false) after the if block run on every pass, even when notes
            // are empty. The pairing therefore stays the same whether or not the card is emitted.
            composer2.U(-33876017);
            // The notes card appears only for non-empty notes. It uses contentColor at 0.1 for its
            // background and `spacing` (16) for e_2.b.
            if (v.getNotes().length() > 0) {
                Modifier notesModifier = androidx.compose.foundation.layout.b_2.g(androidx.compose.foundation.a_2.a(
                        fillWidth, M0.t_2.b(0.1F, contentColor), f0.e_2.b(spacing)), 14);
                a0.u_2 notesPolicy = a0.s_2.a(a0.j_2.c, F0.b_2.V, composer2, 0);
                int notesKeyHash = composer2.P;
                t0.h0_2 notesLocalMap = composer2.m();
                Modifier notesMaterialized = F0.a_2.d(notesModifier, composer2);
                composer2.Y();
                if (composer2.O) {
                    composer2.l(factory);
                } else {
                    composer2.h0();
                }
                t0.d_2.W(setMeasurePolicy, notesPolicy, composer2);
                t0.d_2.W(setLocalMap, notesLocalMap, composer2);
                if (composer2.O || !Intrinsics.a(composer2.K(), notesKeyHash)) {
                    A.e_2.r(notesKeyHash, composer2, notesKeyHash, setKeyHash);
                }
                t0.d_2.W(setModifier, notesMaterialized, composer2);
                long notesTitleSize = l4_2.b(14);
                I18nKt.Text__4IGK_g("\u0995\u09c0 \u09a8\u09a4\u09c1\u09a8", null, contentColor, notesTitleSize, null,
                        bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 200070, 0, 131026);
                I18nKt.Text__4IGK_g(v.getNotes(), null, M0.I_2.d(4292667379L), l4_2.b(14), null, null, null, 0L,
                        null, null, l4_2.b(21), 0, false, 0, 0, null, null, composer2, 3456, 6, 130034);
                composer2.p(true);
            }
            composer2.p(false);
            composer2.U(-33862365);
            // v is not passed to f again here; ($changed & 0xe) == 4 reuses the bits worked out on
            // entry. Example: $changed 4 makes updateChanged true and rebuilds
            // ScreenStateSupplier, while $changed 2 leaves the decision to h(ctx) and the empty
            // check.
            boolean updateChanged = composer2.h(ctx) | ($changed & 0xe) == 4;
            Object updateSlot = composer2.K();
            if (updateChanged || updateSlot == empty) {
                updateSlot = new ScreenStateSupplier(ctx, v, 1);
                composer2.e0(updateSlot);
            }
            Function0 onUpdate = (Function0) updateSlot;
            composer2.p(false);
            ComponentsKt.PrimaryButton("\u0986\u09aa\u09a1\u09c7\u099f \u09a8\u09be\u09ae\u09be\u09a8", onUpdate,
                    fillWidth, false, false, composer2, 390, 24);
            // The version text is the literal "1.1.2" in both variants. bn is applied only to the
            // first variant's copy.
            I18nKt.Text__4IGK_g(I18nKt.L("\u09a8\u09be\u09ae\u09be\u09a8\u09cb \u09b6\u09c7\u09b7 \u09b9\u09b2\u09c7 \u09ab\u09be\u0987\u09b2\u099f\u09bf \u0996\u09c1\u09b2\u09c7 \"Install / \u0986\u09aa\u09a1\u09c7\u099f\" \u099a\u09be\u09aa\u09c1\u09a8\u0964 \u09aa\u09cd\u09b0\u09a5\u09ae\u09ac\u09be\u09b0 \"\u0985\u099c\u09be\u09a8\u09be \u0989\u09ce\u09b8 \u09a5\u09c7\u0995\u09c7 \u0987\u09a8\u09b8\u09cd\u099f\u09b2\"-\u098f\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099a\u09be\u0987\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u0964\n\u0986\u09aa\u09a8\u09be\u09b0 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3: "
                    + ComponentsKt.bn("1.1.2"),
                    "When the download finishes, open the file and tap \"Install / Update\". The first time it may ask to allow installs from unknown sources.\nYour version: 1.1.2"),
                    null, M0.I_2.d(4290366691L), l4_2.b(12), null, null, null, 0L, null, new y1.i(3), l4_2.b(18), 0,
                    false, 0, 0, null, null, composer2, 3456, 6, 129522);
            // These two p(true) calls close the column and then the outer box, in the reverse of
            // their opening order. Dropping either one leaves a node open.
            composer2.p(true);
            composer2.p(true);
        }
        // This runs after both the skip branch and the full branch. The RestartActions stores the
        // original _lastFlag, not $changed, together with v.
        t0.l0 scope = composer2.t();
        if (scope != null) {
            scope.d = new RestartActions(_lastFlag, 2, v);
        }
    }

    private static final Unit ForceUpdateScreen$lambda$11$lambda$10$lambda$9$lambda$8(Context $ctx, AppVersion $v) {
        openUpdate($ctx, $v);
        return Unit.a;
    }

    private static final Unit ForceUpdateScreen$lambda$12(AppVersion $v, int $changed, Composer composer, int i) {
        // Re-enters ForceUpdateScreen with bit 0 set in the saved flags, passed through Z. The
        // trailing int parameter is ignored.
        ForceUpdateScreen($v, composer, t0.d_2.Z($changed | 1));
        return Unit.a;
    }

    private static final Unit ForceUpdateScreen$lambda$2$lambda$1(Context $ctx) {
        // Only an Activity can be finished. A Context that is not an Activity instance, such as a
        // wrapper, makes this a no-op.
        Activity activity = $ctx instanceof Activity ? (Activity) $ctx : null;
        if (activity != null) {
            activity.finish();
        }
        return Unit.a;
    }

    /**
     * Returns Unit and has no side effects. noOp exposes it.
     */
    private static final Unit ForceUpdateScreen$lambda$5$lambda$4() {
        return Unit.a;
    }

    /**
     * Dismissible update prompt. The confirm button opens the download link and then calls
     * {@code onLater}; the dismiss button only calls {@code onLater}.
     *
     * @param onLater closes the dialog
     */
    public static final void SoftUpdateDialog(final AppVersion v, final Function0 onLater, Composer composer, int _lastFlag) {
        Intrinsics.f(v, "v");
        Intrinsics.f(onLater, "onLater");
        ComposerImpl composer2 = (ComposerImpl) composer;
        composer2.W(862856541);
        int $changed;
        if ((_lastFlag & 6) == 0) {
            $changed = (composer2.f(v) ? 4 : 2) | _lastFlag;
        } else {
            $changed = _lastFlag;
        }
        // onLater's bits sit at 0x30: 32 when h(onLater) reports a change, 16 otherwise, unless
        // the caller already set them. Skipping needs ($dirty & 0x13) == 18, meaning low bits of 2
        // plus onLater bit 16. Example: $changed 2 with h false gives $dirty 18.
        int $dirty = (_lastFlag & 0x30) == 0 ? $changed | (composer2.h(onLater) ? 32 : 16) : $changed;
        if (($dirty & 0x13) == 18 && composer2.B()) {
            composer2.P();
        } else {
            // ctx is captured by the confirm-button class, which opens the link with it.
            Context ctx = (Context) composer2.k(AndroidCompositionLocals_androidKt.b);
            // I0_2.a receives, in order: onLater, the confirm button, null, the dismiss button, a
            // shared lambda, the title and the body. The flag expression shifts onLater's 0x30
            // bits right by 3 into the 0x6 slot of its first parameter; for example, 32 becomes 4.
            I0_2.a(onLater, B0.h_2.b(-586327019, new UpdateScreensKt$SoftUpdateDialog$1(ctx, v, onLater), composer2),
                    null, B0.h_2.b(-1015985325, new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.a;
                }

                public final void invoke(Composer innerComposer, int innerChanged) {
                    if ((innerChanged & 3) == 2) {
                        ComposerImpl innerImpl = (ComposerImpl) innerComposer;
                        if (innerImpl.B()) {
                            innerImpl.P();
                            return;
                        }
                    }
                    // The dismiss button receives onLater directly, so it closes the dialog
                    // without opening any link.
                    I0_2.f(onLater, null, false, null, null, null, null, null, null,
                            ComposableSingletons$UpdateScreensKt.INSTANCE.getLambda_2$app_release(), innerComposer,
                            805306368, 510);
                }
            }, composer2), ComposableSingletons$UpdateScreensKt.INSTANCE.getLambda_3$app_release(),
                    B0.h_2.b(-1445643631, new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.a;
                }

                public final void invoke(Composer innerComposer, int innerChanged) {
                    if ((innerChanged & 3) == 2) {
                        ComposerImpl innerImpl = (ComposerImpl) innerComposer;
                        if (innerImpl.B()) {
                            innerImpl.P();
                            return;
                        }
                    }
                    // The title gains a suffix only for a non-empty latestName, built from " (",
                    // bn(latestName) and ")". An empty name gives the suffix "".
                    I18nKt.Text__4IGK_g(A.e_2.i(I18nKt.L("\u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3 \u098f\u09b8\u09c7\u099b\u09c7",
                            "New version available"),
                            v.getLatestName().length() > 0 ? A.e_2.v(" (", ComponentsKt.bn(v.getLatestName()), ")")
                            : ""), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            innerComposer, 0, 0, 131070);
                }
            }, composer2), B0.h_2.b(-1660472784, new Function2() {
                @Override
                public Object invoke(Object obj, Object obj2) {
                    invoke((Composer) obj, ((Number) obj2).intValue());
                    return Unit.a;
                }

                public final void invoke(Composer innerComposer, int innerChanged) {
                    if ((innerChanged & 3) == 2) {
                        ComposerImpl innerImpl = (ComposerImpl) innerComposer;
                        if (innerImpl.B()) {
                            innerImpl.P();
                            return;
                        }
                    }
                    String notes = v.getNotes();
                    // Empty notes fall back to a fixed text passed through tr. Non-empty notes are
                    // shown as given.
                    I18nKt.Text__4IGK_g(notes.length() == 0
                            ? I18nKt.tr("\u0985\u09cd\u09af\u09be\u09aa\u09c7\u09b0 \u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3\u09c7 \u0989\u09a8\u09cd\u09a8\u09a4 \u09b8\u09c1\u09ac\u09bf\u09a7\u09be \u0986\u099b\u09c7\u0964 \u098f\u0996\u09a8\u0987 \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8\u0964")
                            : notes, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            innerComposer, 0, 0, 131070);
                }
            }, composer2), null, 0L, 0L, 0L, 0L, 0.0F, null, composer2, $dirty >> 3 & 0xe | 0x1b6c30, 0, 16260);
        }
        t0.l0 scope = composer2.t();
        if (scope != null) {
            // As in ForceUpdateScreen, the restart action keeps the original _lastFlag, here
            // together with v and onLater.
            scope.d = new UiRestartActions(_lastFlag, 3, v, onLater);
        }
    }

    private static final Unit SoftUpdateDialog$lambda$13(AppVersion $v, Function0 $onLater, int $changed, Composer composer, int i) {
        SoftUpdateDialog($v, $onLater, composer, t0.d_2.Z($changed | 1));
        return Unit.a;
    }

    /**
     * These public wrappers let code outside this class run the private lambda bodies. Each one
     * forwards its arguments unchanged.
     */
    public static Unit restartForceUpdateScreen(AppVersion $v, int $changed, Composer composer, int i) {
        return ForceUpdateScreen$lambda$12($v, $changed, composer, i);
    }

    public static Unit noOp() {
        return ForceUpdateScreen$lambda$5$lambda$4();
    }

    public static Unit softUpdateDialogAdapter(AppVersion $v, Function0 $onLater, int $changed, Composer composer, int i) {
        return SoftUpdateDialog$lambda$13($v, $onLater, $changed, composer, i);
    }

    public static Unit forceUpdateScreenAdapter(Context $ctx, AppVersion $v) {
        return ForceUpdateScreen$lambda$11$lambda$10$lambda$9$lambda$8($ctx, $v);
    }

    public static Unit finishHostActivity(Context $ctx) {
        return ForceUpdateScreen$lambda$2$lambda$1($ctx);
    }

    /** Opens the update link, falling back to the APK on the API host; launch failures are ignored. */
    public static final void openUpdate(Context ctx, AppVersion v) {
        Intrinsics.f(ctx, "ctx");
        Intrinsics.f(v, "v");
        String link = v.getUrl();
        // An empty URL falls back to the API base joined by A.e_2.i with "/app/bidyut-sheba.apk".
        // Any non-empty URL is used as given.
        String target = link.length() == 0
                ? A.e_2.i(Api.INSTANCE.getBASE(), "/app/bidyut-sheba.apk")
                : link;
        // NEW_TASK is set because ctx may be any Context. Android requires this flag when an
        // activity is started from a Context that is not an Activity.
        try {
            // 268435456 = FLAG_ACTIVITY_NEW_TASK
            ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(target)).addFlags(268435456));
        } catch (Exception unused) {
        }
    }
}
