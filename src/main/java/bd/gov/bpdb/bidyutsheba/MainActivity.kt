/*
 * Builds the app's whole screen tree: it hosts every route, colours the system-bar areas by the
 * current route and draws update prompts on top. The start route is taken once from the view
 * model. The current back-stack route then drives the status-strip colour, the background colour,
 * the icon contrast and whether the bottom bar shows. Route callbacks either push a screen, pop
 * back, or clear the whole stack via `reset`. Tab switches go through `go`, which saves and
 * restores each tab's state.
 */
package bd.gov.bpdb.bidyutsheba

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.BottomNav
import bd.gov.bpdb.bidyutsheba.ui.screens.AdminLoginScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.AdminScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.AiScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.AiTopBar
import bd.gov.bpdb.bidyutsheba.ui.screens.CertScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.FeederScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.ForceUpdateScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.HomeScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.IdentityScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.LoginScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.MeterPhotoScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.MigrateScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.NoticesScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.PasswordScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.PermissionScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.ProfileScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.RegisterDoneScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.RegisterScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.SettingsScreen
import bd.gov.bpdb.bidyutsheba.ui.screens.SoftUpdateDialog
import bd.gov.bpdb.bidyutsheba.ui.theme.ThemeColors as C

// =====================================================================
//  ROOT COMPOSABLE  — route switching lives here
// =====================================================================

@Composable
fun AppRoot(vm: AppViewModel) {
    // Remembered, so the same controller and back stack survive recomposition.
    val nav = rememberNavController()
    val backStackEntry by nav.currentBackStackEntryAsState()
    // Before the first destination is set, the route is the empty string, so both colour `when`
    // blocks fall to their else branches.
    val route = backStackEntry?.destination?.route ?: ""
    // Computed only on first composition, so later changes to `vm.nextRoute()` never move the
    // start destination; later routing calls `reset(vm.nextRoute())` instead.
    val start = remember { vm.nextRoute() }

    // Colour of the strip behind the status bar
    val barColor = when (route) {
        "home", "notices", "profile", "settings", "certificate" -> C.HBar
        "ai" -> C.AiBg
        "login" -> C.Brand
        else -> Color.White
    }

    val view = LocalView.current
    // Skipped in edit mode, where there is no real window whose bars could be styled.
    if (!view.isInEditMode) {
        SideEffect {
            // If the view's context is not an Activity, the cast yields null and the effect
            // returns without touching the bars.
            val window = (view.context as? Activity)?.window ?: return@SideEffect
            // A luminance above 0.5 counts as a light strip and gets dark icons; for example,
            // `Color.White` has luminance 1.0, so `lightBar` is true.
            val lightBar = barColor.luminance() > 0.5f
            WindowCompat.getInsetsController(window, view).apply {
                isAppearanceLightStatusBars = lightBar
                // Navigation-bar icons use the light-bar appearance on every route except "ai".
                isAppearanceLightNavigationBars = route != "ai"
            }
        }
    }

    val version by vm.version.collectAsState()
    val updateLater by vm.updateLater.collectAsState()
    val sess by vm.session.collectAsState()
    // Only a logged-in non-admin counts as a member; guests and admins never get the bottom bar
    // and see "ai" with its own top bar.
    val member = sess.loggedIn && !sess.admin

    // A Box is used so the update screens added after the Column are drawn on top of all
    // navigation content.
    Box(Modifier.fillMaxSize()) {
        // Background behind the screen content and the bottom bar
        val navColor = when (route) {
            "home", "notices", "profile", "settings" -> C.HNav
            "ai" -> C.AiBg
            else -> C.Bg
        }
        Column(Modifier.fillMaxSize().background(navColor)) {
            // Takes exactly the status-bar inset height and paints `barColor` there, so that strip
            // changes colour with the route.
            Spacer(
                Modifier.fillMaxWidth()
                    .windowInsetsTopHeight(WindowInsets.statusBars)
                    .background(barColor)
            )
            // `weight(1f)` gives the Scaffold all height below the strip, and the transparent
            // container lets `navColor` show through. Navigation-bar insets reach the content as
            // `pad`.
            Scaffold(
                modifier = Modifier.weight(1f),
                bottomBar = {
                    if (route in TABS && member) {
                        // The current route is passed for highlighting, and taps go through `go`
                        // so tab state is saved and restored.
                        BottomNav(route) { go(nav, it) }
                    }
                },
                containerColor = Color.Transparent,
                contentWindowInsets = WindowInsets.navigationBars
            ) { pad ->
                NavHost(
                    navController = nav,
                    startDestination = start,
                    modifier = Modifier.padding(pad).imePadding()
                ) {
                    // Replaces the whole back stack with the given route
                    val reset: (String) -> Unit = { r ->
                        nav.navigate(r) {
                            // Popping inclusively up to the graph's id removes every entry, so
                            // Back from the new route cannot return to the screens before it.
                            popUpTo(nav.graph.id) { inclusive = true }
                        }
                    }

                    // ── AUTH ──────────────────────────────────────────
                    composable("login") {
                        // The callbacks are positional, so their order must match LoginScreen's
                        // parameters. On success the stack is reset to whatever route the view
                        // model picks next.
                        LoginScreen(
                            vm,
                            { reset(vm.nextRoute()) },
                            { nav.navigate("admin_login") },
                            { nav.navigate("register") },
                            { nav.navigate("ai") }
                        )
                    }

                    // ── REGISTRATION ──────────────────────────────────
                    composable("register") {
                        RegisterScreen(
                            vm,
                            {
                                // The registration draft is cleared before leaving, so a later
                                // visit to "act_permission" does not read a stale `vm.reg`.
                                vm.reg = null
                                nav.popBackStack()
                            },
                            { nav.navigate("act_permission") }
                        )
                    }
                    composable("migrate_prepaid") {
                        MigrateScreen(
                            vm,
                            {
                                // Clearing `migrateMeter` on back keeps the migration flag for
                                // "act_permission" from staying true.
                                vm.migrateMeter = null
                                nav.popBackStack()
                            },
                            { nav.navigate("act_permission") }
                        )
                    }
                    composable("register_done") {
                        // Registration data is cleared before resetting, and the cleared stack
                        // stops Back from reaching the registration screens.
                        RegisterDoneScreen(vm) {
                            vm.clearReg()
                            reset("login")
                        }
                    }
                    composable("admin_login") {
                        AdminLoginScreen(
                            vm,
                            { nav.popBackStack() },
                            { reset("admin") }
                        )
                    }

                    // ── ACTIVATION ────────────────────────────────────
                    composable("act_password") {
                        // Leaving activation logs the user out and resets to "login", rather than
                        // popping to a screen that needs a session.
                        PasswordScreen(
                            vm,
                            {
                                vm.logout()
                                reset("login")
                            },
                            { reset(vm.nextRoute()) }
                        )
                    }
                    composable("act_identity") {
                        // Same logout-and-reset back path as "act_password".
                        IdentityScreen(
                            vm,
                            {
                                vm.logout()
                                reset("login")
                            },
                            { nav.navigate("act_permission") }
                        )
                    }
                    composable("act_permission") {
                        // Both flags are read from the view model when composed. The first is true
                        // when a registration draft exists; the second is true only for a
                        // migration without registration, so registration wins when both are set.
                        PermissionScreen(
                            { nav.popBackStack() },
                            { nav.navigate("act_photo") },
                            vm.reg != null,
                            vm.reg == null && vm.migrateMeter != null
                        )
                    }
                    composable("act_photo") {
                        // A non-null `regResult` marks the registration flow and finishes at
                        // "register_done"; any other flow resets to "home".
                        MeterPhotoScreen(
                            vm,
                            { nav.popBackStack() },
                            { reset(if (vm.regResult != null) "register_done" else "home") }
                        )
                    }

                    // ── MAIN APP ──────────────────────────────────────
                    composable("home") {
                        // Home's navigation requests go through `go`, so tab routes keep their tab
                        // behaviour.
                        HomeScreen(vm) { go(nav, it) }
                    }
                    composable("certificate") {
                        CertScreen(vm) { nav.popBackStack() }
                    }
                    composable("feeder") {
                        FeederScreen(
                            vm,
                            { nav.popBackStack() },
                            { go(nav, it) }
                        )
                    }
                    composable("notices") {
                        NoticesScreen(vm)
                    }
                    composable("ai") {
                        if (member) {
                            AiScreen(vm)
                        } else {
                            // Guests and admins get their own top bar with a back action
                            Column(Modifier.fillMaxSize()) {
                                AiTopBar(sess.admin) {
                                    // `popBackStack` returns false when "ai" is the only entry,
                                    // for example after a reset or as the start route; the stack
                                    // is then reset to the view model's next route.
                                    if (!nav.popBackStack()) {
                                        reset(vm.nextRoute())
                                    }
                                }
                                Box(Modifier.weight(1f)) {
                                    AiScreen(vm)
                                }
                            }
                        }
                    }

                    // ── PROFILE ───────────────────────────────────────
                    composable("profile") {
                        ProfileScreen(
                            vm,
                            {
                                vm.logout()
                                reset("login")
                            },
                            { nav.navigate("settings") },
                            { nav.navigate("migrate_prepaid") }
                        )
                    }
                    composable("settings") {
                        SettingsScreen(vm) { nav.popBackStack() }
                    }

                    // ── ADMIN ─────────────────────────────────────────
                    composable("admin") {
                        AdminScreen(
                            vm,
                            {
                                vm.logout()
                                reset("login")
                            },
                            { nav.navigate("ai") }
                        )
                    }
                }
            }
        }

        // The forced check runs first, so it hides the soft dialog. With VERSION_CODE 10, a
        // `minCode` of 12 forces the update, while a `minCode` of 9 with a `latestCode` of 12
        // shows the dialog unless `updateLater` is set.
        if (version.minCode > BuildConfig.VERSION_CODE) {
            ForceUpdateScreen(version)
        } else if (version.latestCode > BuildConfig.VERSION_CODE && !updateLater) {
            // The dialog stays up while `updateLater` is false.
            SoftUpdateDialog(version) { vm.dismissUpdate() }
        }
    }
}

// =====================================================================
//  NAV HELPERS
// =====================================================================

/** Navigates to [route]; bottom-nav tabs pop up to home and keep their saved state. */
fun go(nav: NavHostController, route: String) {
    nav.navigate(route) {
        // Routes not listed here are pushed plainly as a new entry with no state saving.
        when (route) {
            "home", "notices", "ai", "profile" -> {
                // Everything above "home" is popped and its state saved, so the stack is home plus
                // one tab. `launchSingleTop` avoids duplicating a re-tapped tab, and
                // `restoreState` brings back that tab's saved state.
                popUpTo("home") { saveState = true }
                launchSingleTop = true
                restoreState = true
            }
        }
    }
}

/**
 * Gates bottom-bar visibility; "certificate", "feeder" and "settings" are left out, so the bar
 * hides there even for members.
 */
private val TABS = setOf("home", "notices", "ai", "profile")
