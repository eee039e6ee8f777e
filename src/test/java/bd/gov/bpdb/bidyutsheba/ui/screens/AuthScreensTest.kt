/*
 * Drives the sign-in screens as Compose UI tests under Robolectric, each against a stub server
 * taken fresh per test, and checks both what the screens show and what the shared AppViewModel
 * ends up holding. A test mounts a screen with setContent and fills fields it finds by their label
 * text. It then waits for server answers with waitUntil before asserting on the view model's
 * route, session or registration result. The done counter is bumped only by the screens' success
 * callbacks, so a test can wait for a sign-in to finish and can prove a failed one never reached
 * it. The rule order matters: the activity declaration must run before the compose rule launches
 * its activity.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.theme.BidyutTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.File

/** Login, office login, registration, migration start and logout, against the replacement server. */
@RunWith(AppTestRunner::class)
class AuthScreensTest {
    /** createComposeRule starts a ComponentActivity, which the app's manifest does not declare. */
    @get:Rule(order = 0) val activity = object : ExternalResource() {
        // Order 0 puts this ahead of the compose rule at order 1, so the activity is resolvable by
        // the time that rule launches it; reversing the orders would make the launch fail.
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    /**
     * A compose test rule accepts setContent only once per test, which is why screen changes below
     * go through snapshot state inside a single setContent.
     */
    @get:Rule(order = 1) val rule = createComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Assigned in start for every test; the tests switch it into and out of maintenance to prove
     * which answers came from the server.
     */
    private lateinit var server: StubServer
    /**
     * One view model per test, shared by every screen the test mounts, so prefills and session
     * state carry from one screen to the next.
     */
    private lateinit var vm: AppViewModel
    /**
     * Counts successful sign-ins across the whole test and is never reset, so a second sign-in in
     * the same test is awaited as done == 2.
     */
    private var done = 0

    @Before fun start() {
        // The server is in place before the view model is built.
        server = TestServer.fresh()
        vm = AppViewModel(app)
    }

    /**
     * Exact label and message texts used to find nodes; if a screen changes one of these texts,
     * the lookups here stop matching.
     */
    companion object {
        const val LOGIN = "\u09b2\u0997\u0987\u09a8"
        const val PRE_ID = "\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)"
        const val POST_ID = "\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)"
        const val PASSWORD = "\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1"
        const val WRONG_LOGIN = "\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ac\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b8\u09a0\u09bf\u0995 \u09a8\u09af\u09bc"
    }

    /**
     * Polls for up to 10 000 ms until at least one node carries the text (or contains it when
     * substring is true); on timeout waitUntil throws and the test fails.
     */
    private fun waitFor(text: String, substring: Boolean = false) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Uses replacement rather than input so the helper can run several times on the same fields
     * without appending to the earlier entry; the button is scrolled into view first because it
     * may sit below the visible area.
     */
    private fun login(id: String, pw: String) {
        rule.onNodeWithText(PRE_ID).performTextReplacement(id)
        rule.onNodeWithText(PASSWORD).performTextReplacement(pw)
        rule.onNodeWithText(LOGIN).performScrollTo().performClick()
    }

    /** A login screen that a change of [round] shows afresh, as navigating back to it would. */
    private fun showLogin(): (Int) -> Unit {
        // Snapshot state, so assigning a new value recomposes and key(round) discards
        // LoginScreen's remembered field state, letting it start again from what the view model
        // holds.
        var round by mutableIntStateOf(0)
        rule.setContent { BidyutTheme { key(round) { LoginScreen(vm, { done++ }, {}) } } }
        // The returned setter is how a test remounts the screen after logout, e.g. again(1) after
        // the first round 0.
        return { round = it }
    }

    @Test fun prepaidLoginRefusesShortNumberShowsServerErrorThenLogsInAndOutWithPrefill() {
        val again = showLogin()
        // Turned on before the first attempt so that the next assertion can only pass if the
        // screen refuses the number by itself.
        server.setMaintenance(true)   // any call would now answer with the maintenance text
        login("5512345", "x")
        // Checked at once with no wait: the 7-digit number "5512345" is turned down locally, and
        // any message from the server would have been the maintenance text instead.
        rule.onNodeWithText("\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e7 \u09ac\u09be \u09e7\u09e8 \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7").assertExists()
        server.setMaintenance(false)
        login("55987654321", "wrong-pass")
        waitFor(WRONG_LOGIN)
        // The wrong password produced only the error text and never called the success callback.
        assertEquals(0, done)
        login("55987654321", "Bidyut2024")
        rule.waitUntil(10_000) { done == 1 }
        assertEquals("home", vm.nextRoute())

        vm.logout()
        // After logout the freshly mounted screen must show the last meter number in the id field,
        // and the route falls back to "login".
        again(1)
        rule.onNodeWithText(PRE_ID).assert(hasText("55987654321"))
        assertEquals("login", vm.nextRoute())
    }

    @Test fun postpaidLoginAndMovedAccountSwitchesToPrepaid() {
        val again = showLogin()
        // After this click the id field is found under the postpaid label POST_ID rather than
        // PRE_ID.
        rule.onNodeWithText("\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1").performScrollTo().performClick()
        rule.onNodeWithText(POST_ID).performTextInput("20987654")
        rule.onNodeWithText(PASSWORD).performTextInput("Moved2024")
        rule.onNodeWithText(LOGIN).performScrollTo().performClick()
        // The reply for this postpaid account names a prepaid number, and the screen itself moves
        // that number into the prepaid id field.
        waitFor("551122334455-\u098f \u09b8\u09b0\u09be\u09a8\u09cb", substring = true)
        rule.onNodeWithText(PRE_ID).assert(hasText("551122334455"))
        // No typing before this click: the sign-in relies on the screen having switched to prepaid
        // with the number it was given.
        rule.onNodeWithText(LOGIN).performScrollTo().performClick()
        rule.waitUntil(10_000) { done == 1 }
        // The session ends up on the prepaid meter, not on the postpaid number that was typed.
        assertEquals("551122334455", vm.session.value.meter)

        vm.logout()
        again(1)
        rule.onNodeWithText("\u09aa\u09cb\u09b8\u09cd\u099f\u09aa\u09c7\u0987\u09a1").performScrollTo().performClick()
        rule.onNodeWithText(POST_ID).performTextInput("20555111")
        rule.onNodeWithText(PASSWORD).performTextInput("Arrear2024")
        rule.onNodeWithText(LOGIN).performScrollTo().performClick()
        // done reaches 2 because the counter carries over from the first sign-in in this test.
        rule.waitUntil(10_000) { done == 2 }
        assertEquals("post", vm.session.value.kind)
    }

    @Test fun officeLogin() {
        // The trailing lambda is the success callback; the middle argument is left empty.
        rule.setContent { BidyutTheme { AdminLoginScreen(vm, {}) { done++ } } }
        // The trailing space stays in the username for both attempts, and the second attempt still
        // succeeds with it present.
        rule.onNodeWithText("\u0987\u0989\u099c\u09be\u09b0\u09a8\u09c7\u09ae").performTextInput("sitakunda.office ")
        rule.onNodeWithText(PASSWORD).performTextInput("nope")
        rule.onNodeWithText(LOGIN).performClick()
        waitFor("\u098f\u09a1\u09ae\u09bf\u09a8 \u0986\u0987\u09a1\u09bf \u09ac\u09be \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09b8\u09a0\u09bf\u0995 \u09a8\u09af\u09bc")
        rule.onNodeWithText(PASSWORD).performTextReplacement("Office@2024")
        rule.onNodeWithText(LOGIN).performClick()
        rule.waitUntil(10_000) { done == 1 }
        // A successful office sign-in routes to "admin" rather than "home".
        assertEquals("admin", vm.nextRoute())
    }

    @Test fun registerThroughToPasswordShownOnceAndPrefilledOnLogin() {
        // Stands in for navigation: each value picks one screen inside the single setContent, and
        // "photo" has no branch, so nothing shows until the test moves on to "done".
        var screen by mutableStateOf("register")
        rule.setContent {
            BidyutTheme {
                when (screen) {
                    "register" -> RegisterScreen(vm, {}) { screen = "photo" }
                    "done" -> RegisterDoneScreen(vm) { vm.clearReg(); screen = "login" }
                    "login" -> LoginScreen(vm, { done++ }, {})
                }
            }
        }
        rule.onNodeWithText(PRE_ID).performTextInput("44012345678")
        rule.onNodeWithText("\u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8").performClick()
        waitFor("\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u0982 44012345678 \u00b7 Kamal Hossain")
        rule.onNodeWithText("\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0").performTextInput("01712345678")
        rule.onNodeWithText("\u0995\u09cb\u09a1 \u09aa\u09be\u09a0\u09be\u09a8").performClick()
        waitFor(" \u0995\u09cb\u09a1: ", substring = true)
        // The code is read off the screen: the node's text parts are joined, and the first run of
        // six digits is taken; the !! fails the test if the screen shows none.
        val shown = rule.onNodeWithText(" \u0995\u09cb\u09a1: ", substring = true).fetchSemanticsNode()
            .config[SemanticsProperties.Text].joinToString()
        val code = Regex("\\d{6}").find(shown)!!.value
        rule.onNodeWithText("\u09ec \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u0995\u09cb\u09a1").performTextInput(code)
        rule.onNodeWithText("\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 (\u098f\u09a8\u0986\u0987\u09a1\u09bf) \u09a8\u09ae\u09cd\u09ac\u09b0").performTextInput("1234567890")
        rule.onNodeWithText("\u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa: \u099b\u09ac\u09bf \u0993 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8").performClick()
        // Reaching "photo" proves the register screen accepted meter, mobile, code and NID and
        // handed over to the next step.
        rule.waitUntil(10_000) { screen == "photo" }

        // The photo step (another screen) finishes the registration through the view model.
        val photo = File.createTempFile("meter", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // A 64-byte temp file holding bytes 0 to 63 serves as the meter photo; the other arguments
        // are the meter number, the string "ocr", two coordinates and 5f.
        runBlocking { vm.activate(photo, "44012345678", "ocr", 22.6, 91.66, 5f) }
        // The second element of regResult is the password produced by the activation, which the
        // done screen must display.
        val password = vm.regResult!!.second
        screen = "done"
        rule.onNodeWithText(password).assertExists()
        rule.onNodeWithText("\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8").performClick()
        rule.waitForIdle()
        // The done screen's button runs clearReg before switching to login, so the result is gone
        // once the UI is idle.
        assertNull(vm.regResult)
        rule.onNodeWithText(PRE_ID).assert(hasText("44012345678"))
        // The reveal toggle is pressed before the password field's text is checked against the new
        // password.
        rule.onNodeWithContentDescription("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09a6\u09c7\u0996\u09be\u09a8").performScrollTo().performClick()
        rule.onNodeWithText(PASSWORD).assert(hasText(password))
        rule.onNodeWithText(LOGIN).performScrollTo().performClick()
        rule.waitUntil(10_000) { done == 1 }
        // A sign-in with the issued password routes to "act_password" rather than "home".
        assertEquals("act_password", vm.nextRoute())
    }

    @Test fun migrationStartsOnlyWithTheNewMeterTypedTwiceTheSame() {
        // Signs in as a postpaid consumer directly through the view model, since the migration
        // screen expects an existing session.
        runBlocking { vm.login("20123456", "Post12345", "post") }
        var next = 0
        rule.setContent { BidyutTheme { MigrateScreen(vm, {}) { next++ } } }
        val again = "\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u0986\u09ac\u09be\u09b0 \u09b2\u09bf\u0996\u09c1\u09a8"
        val go = "\u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa: \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf \u0993 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8"
        rule.onNodeWithText(PRE_ID).performTextInput("551199887766")
        // The repeat differs only in its last digit (…766 against …767), so the mismatch message
        // must appear.
        rule.onNodeWithText(again).performTextInput("551199887767")
        rule.onNodeWithText(go).performClick()
        rule.onNodeWithText("\u09a6\u09c1\u0987\u09ac\u09be\u09b0 \u09b2\u09c7\u0996\u09be \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf").assertExists()
        assertEquals(0, next)
        // A refused attempt leaves no meter recorded for migration.
        assertNull(vm.migrateMeter)
        rule.onNodeWithText(again).performTextReplacement("551199887766")
        rule.onNodeWithText(go).performClick()
        // Checked without waiting: the matching pair is accepted on the click itself.
        assertEquals(1, next)
        // The photo session for the next step is already prepaid while the account is still
        // postpaid.
        assertEquals("pre", vm.photoSession().kind)

        // The photo step (another screen) completes the migration through the view model.
        val photo = File.createTempFile("meter", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        runBlocking { vm.activate(photo, "551199887766", "ocr", 22.615, 91.66, 5f) }
        // Activation moves the session over to the new meter and to kind "pre".
        assertEquals("551199887766" to "pre", vm.session.value.let { it.meter to it.kind })
    }
}
