/*
 * Drives the profile screen, the change-password dialog, settings, update prompts and the office
 * console on a real ComponentActivity, so a test can also read intents that activity started. Each
 * test gets a fresh stub server and a view model signed in, blocking, as the prepaid consumer or
 * an office user. It mounts one screen in BidyutTheme through show. Checks cover the UI, the
 * stored Prefs, the Look singleton and the server's own account records. Look's language and font
 * scale are reset after every test, since that shared object outlives a single test and would
 * otherwise leak a setting into the next one.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.data.Prefs
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.theme.BidyutTheme
import bd.gov.bpdb.bidyutsheba.ui.theme.Look
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Profile, change-password dialog, settings, update prompts and the office console, as a user drives them. */
@RunWith(AppTestRunner::class)
class OtherScreensTest {
    /** The compose rule starts a ComponentActivity, which the app's manifest does not declare. */
    @get:Rule(order = 0) val declare = object : ExternalResource() {
        // Order 0 makes the declaration precede the rule that launches the activity.
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    /**
     * The activity-backed rule exposes rule.activity, which the update test uses to read the
     * intent that screen started.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A compose test rule takes setContent once per test, so each test calls show a single time.
     */
    private fun show(content: @Composable () -> Unit) = rule.setContent { BidyutTheme { content() } }

    /**
     * Polls up to 10 000 ms for a node with the text; waitUntil fails the test on timeout.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Takes the first of any nodes with exactly this text and scrolls it into view, so callers can
     * click items below the visible area.
     */
    private fun node(text: String): SemanticsNodeInteraction = rule.onAllNodesWithText(text)[0].performScrollTo()

    /**
     * Only logs in; unlike the home-screen tests, no server check runs before the screen is
     * mounted.
     */
    private fun consumer() = AppViewModel(app).also { runBlocking { it.login("55987654321", "Bidyut2024", "pre") } }

    private fun office(user: String, pw: String) =
        AppViewModel(app).also { runBlocking { it.adminLogin(user, pw) } }

    private lateinit var server: StubServer

    @Before fun setUp() {
        server = TestServer.fresh()
    }

    /**
     * Look is a shared singleton, so a test that switches to English or a larger font would leak
     * that into later tests without this reset.
     */
    @After fun resetLook() {
        Look.INSTANCE.en = false
        Look.INSTANCE.fontScale = 1f
    }

    @Test fun profileShowsAccountSwitchesPersistAndServerCheckUpdatesStatus() {
        val vm = consumer()
        show { ProfileScreen(vm, onLogout = {}) }
        rule.onNodeWithText("Abdul Karim").assertExists()
        // The meter 55987654321 appears grouped as 5598 7654 321.
        rule.onNodeWithText("\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u00b7 \u09ae\u09bf\u099f\u09be\u09b0 5598 7654 321").assertExists()
        rule.onNodeWithText("Kumira S&D").assertExists()
        // The first toggle on the profile screen writes Prefs.notifFeeder; a fresh Prefs reads
        // false after one click.
        rule.onAllNodes(isToggleable())[0].performScrollTo().performClick()
        assertFalse(Prefs(app).notifFeeder)
        // The server goes into maintenance: a manual check turns the badge offline.
        server.setMaintenance(true)
        node("\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u09b8\u0982\u09af\u09cb\u0997").performClick()
        waitFor("\u0985\u09ab\u09b2\u09be\u0987\u09a8")
        // The manual check stores the offline state in Prefs as well as showing it.
        assertFalse(Prefs(app).serverOnline)
    }

    @Test fun changePasswordRefusesWeakOrUnrepeatedAndNextLoginNeedsTheNewOne() {
        val vm = consumer()
        show { ProfileScreen(vm, onLogout = {}) }
        node("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ac\u09a6\u09b2\u09be\u09a8").performClick()
        val next = rule.onNodeWithText("\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1")
        val again = rule.onNodeWithText("\u0986\u09ac\u09be\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8")
        val change = rule.onNodeWithText("\u09ac\u09a6\u09b2\u09be\u09a8")
        // performTextInput appends, so every later input below extends what is already in the
        // field.
        next.performTextInput("abcdefgh")
        again.performTextInput("abcdefgh")
        change.performClick()
        // "abcdefgh", eight letters with no digit, is refused with the rule message.
        rule.onNodeWithText("\u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 \u09ee \u0985\u0995\u09cd\u09b7\u09b0, \u0985\u09a8\u09cd\u09a4\u09a4 \u098f\u0995\u099f\u09bf \u09b8\u0982\u0996\u09cd\u09af\u09be").assertExists()
        // Only the first field grows to "abcdefgh7", so the two entries now differ and the
        // mismatch message appears.
        next.performTextInput("7")
        change.performClick()
        rule.onNodeWithText("\u09a6\u09c1\u099f\u09bf \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf").assertExists()
        // Both fields now read "abcdefgh7", which passes both checks.
        again.performTextInput("7")
        change.performClick()
        // The dialog has closed once no node with the change button's text remains.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("\u09ac\u09a6\u09b2\u09be\u09a8").fetchSemanticsNodes().isEmpty() }
        // The old password is now rejected by the server and the new one accepted.
        assertTrue(runCatching { runBlocking { Api.login("55987654321", "Bidyut2024") } }.isFailure)
        runBlocking { Api.login("55987654321", "abcdefgh7") }
    }

    @Test fun settingsChangeFontThemeLanguageAndReportTheServersVersion() {
        val vm = consumer()
        show { SettingsScreen(vm) {} }
        node("\u09ac\u09a1\u09bc").performClick()
        // The larger font option sets a scale of 1.15 both in Look and in Prefs.
        assertEquals(1.15f, Look.INSTANCE.fontScale)
        assertEquals(1.15f, Prefs(app).fontScale)
        node("\u09b2\u09be\u0987\u099f").performClick()
        assertEquals("light", vm.themeMode.value)
        assertEquals("light", Prefs(app).themeMode)
        val check = "\u0986\u09aa\u09a1\u09c7\u099f \u099a\u09c7\u0995 \u0995\u09b0\u09c1\u09a8"
        node(check).performClick()
        waitFor("\u2713 \u0986\u09aa\u09a8\u09bf \u09b8\u09b0\u09cd\u09ac\u09b6\u09c7\u09b7 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3 \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u099b\u09c7\u09a8")
        // The server now advertises version 1.2.0 with the notes "Faster bills", so the same check
        // must report an update.
        server.setVersion(5, 1, "1.2.0", "Faster bills")
        node(check).performClick()
        waitFor("v1.2.0", substring = true)
        rule.onNodeWithText("Faster bills").assertExists()
        node("English").performClick()
        assertTrue(Look.INSTANCE.en)
        assertEquals("en", Prefs(app).lang)
        // In English the screen reports the installed app as v1.1.2, code 4.
        rule.onNodeWithText("Current: v1.1.2 (code 4)").assertExists()
        rule.onNodeWithText("\uD83C\uDF89 New version available: v1.2.0").assertExists()
    }

    @Test fun blockingUpdateScreenOpensTheDownload() {
        // Set before signing in, so the first update check already sees a minimum code above the
        // installed 4.
        server.setVersion(6, 5, "2.0", "")
        val vm = consumer()
        // The !! fails the test if the check returns no version.
        val v = runBlocking { vm.checkUpdateNow() }!!
        assertTrue(v.minCode > 4)
        show { ForceUpdateScreen(v) }
        node("\u0986\u09aa\u09a1\u09c7\u099f \u09a8\u09be\u09ae\u09be\u09a8").performClick()
        // Read from the activity's shadow, since this screen starts the download from the
        // activity.
        val sent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals(server.base() + "/app/bidyut-sheba.apk", sent.dataString)
        // The view intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue(sent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test fun officeLooksUpActivatesWithChosenSkipsAndUndoes() {
        val vm = office("sitakunda.office", "Office@2024")
        show { AdminScreen(vm, onLogout = {}) }
        val meter = "551100223344"
        rule.onNodeWithText("\u09ae\u09bf\u099f\u09be\u09b0 / \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0").performTextInput(meter)
        node("\u0996\u09c1\u0981\u099c\u09c1\u09a8").performClick()
        waitFor("Nasima Akter")
        // GPS is no longer skipped: the server refuses, as the account has no location on file.
        node("\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 (GPS)").performClick()
        val activate = "\u098f\u0987 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u099f \u0995\u09b0\u09c1\u09a8"
        rule.onNodeWithText(activate).performClick()
        // The refusal is matched by part of the server's location message.
        waitFor("\u099c\u09bf\u09aa\u09bf\u098f\u09b8 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8", substring = true)
        // Clicking again skips the location check once more, so the next activation can go
        // through.
        node("\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 (GPS)").performClick()
        // The server is held while the activation runs: the number cannot be edited meanwhile, so
        // the new password is not dropped with the account.
        synchronized(server) {
            rule.onNodeWithText(activate).performClick()
            rule.onNodeWithText("\u09ae\u09bf\u099f\u09be\u09b0 / \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0").assertIsNotEnabled()
        }
        waitFor("\u2713 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad")
        val pw = server.account(meter).getString("password")
        // The new password the server stored for the account must appear on screen.
        rule.onNodeWithText(pw, substring = true).assertExists()
        assertTrue(server.account(meter).getBoolean("activated"))
        node("\u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09b0\u09c1\u09a8").performClick()
        // Undo clears the account's activated flag on the server, and the activate button comes
        // back.
        rule.waitUntil(10_000) { !server.account(meter).getBoolean("activated") }
        waitFor(activate)
    }

    @Test fun officeViewerCanOnlyLookUp() {
        val vm = office("sitakunda.viewer", "Viewer@2024")
        show { AdminScreen(vm, onLogout = {}) }
        rule.onNodeWithText("\u0985\u09ab\u09bf\u09b8 \u00b7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af").assertExists()
        rule.onNodeWithText("\u09ae\u09bf\u099f\u09be\u09b0 / \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0").performTextInput("551234567890")
        node("\u0996\u09c1\u0981\u099c\u09c1\u09a8").performClick()
        waitFor("Rahima Khatun")
        // The viewer sees the role message instead of the activation controls.
        rule.onNodeWithText("\u0986\u09aa\u09a8\u09be\u09b0 \u09b0\u09cb\u09b2\u09c7 \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8\u09c7\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a8\u09c7\u0987").assertExists()
        rule.onNodeWithText("\u098f\u0987 \u09ae\u09bf\u099f\u09be\u09b0\u09c7 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u099f \u0995\u09b0\u09c1\u09a8").assertDoesNotExist()
        rule.onNodeWithText("\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 (GPS)").assertDoesNotExist()
    }

    @Test fun officeLookupRulesAndErrors() {
        val vm = office("sitakunda.office", "Office@2024")
        show { AdminScreen(vm, onLogout = {}) }
        val field = rule.onNodeWithText("\u09ae\u09bf\u099f\u09be\u09b0 / \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0")
        val search = "\u0996\u09c1\u0981\u099c\u09c1\u09a8"
        // Letters are dropped from the field, and ten digits never reach the server.
        field.performTextInput("55ab12345678")
        node(search).performClick()
        // Shown without a wait, as the digit-count rule is applied before any request is made.
        rule.onNodeWithText("\u09ee \u0985\u0999\u09cd\u0995", substring = true).assertExists()
        // An unknown 12-digit number: the server's message is shown, nothing is found.
        field.performTextInput("99")
        node(search).performClick()
        waitFor("\u098f\u0987 \u09a8\u09ae\u09cd\u09ac\u09b0\u09c7\u09b0 \u0995\u09cb\u09a8\u09cb \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf")
        // An account the app is already active for shows as active, with undo offered.
        field.performTextClearance()
        // An 11-digit number belonging to the consumer account the other tests sign in with.
        field.performTextInput("55987654321")
        node(search).performClick()
        waitFor("\u2713 \u0985\u09cd\u09af\u09be\u09aa \u098f\u0995\u09cd\u099f\u09bf\u09ad")
        rule.onNodeWithText("\u09ac\u09be\u09a4\u09bf\u09b2 \u0995\u09b0\u09c1\u09a8").assertExists()
    }
}
