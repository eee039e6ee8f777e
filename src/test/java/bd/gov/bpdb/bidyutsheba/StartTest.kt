/*
 * Launches MainActivity under AppTestRunner against a per-test StubServer and drives the Compose
 * UI by its labels: login, routing from a stored session, back from tabs and from the guest AI
 * screen, theme and font settings, and the soft update prompt. setUp swaps in a new server and
 * clears the ViewModel factory before each test. waitFor polls for a text, and tab picks the first
 * clickable node with a label. Sessions are made outside the UI by calling login on a separate
 * AppViewModel before the activity starts.
 */
package bd.gov.bpdb.bidyutsheba

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.data.Session
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.theme.Look
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * The app started as the launcher starts it (App, then MainActivity) against the replacement
 * server. With -Dstart.png=FILE the first screen is also written to FILE (the README's start command).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartTest {
    /** The composition's coroutines resume on the main thread, as on a phone, not on the thread a call finished on. */
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /** Lifecycle keeps the first test's Application in a static factory; one process has one App. */
    @Before fun setUp() {
        server = TestServer.fresh()
        // The private static field is set to null through reflection so that no factory instance
        // carries over from an earlier test.
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Passes as soon as any node contains the text, so a longer label that includes it also
     * counts. Waits up to 15,000 ms and fails with a timeout after that.
     */
    private fun waitFor(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Requiring a click action skips plain text that repeats the label. Index 0 takes the first
     * match and fails if there is none.
     */
    private fun tab(label: String) = compose.onAllNodes(hasText(label) and hasClickAction())[0]

    /**
     * Runs login to completion on a throwaway AppViewModel before any activity starts.
     * startRouteFollowsTheSession relies on the next launch seeing the result.
     */
    private fun signIn(id: String, pw: String) = runBlocking { AppViewModel(app).login(id, pw, "pre") }

    private fun start(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    @Test fun firstStartOpensLogin() {
        start().use { s -> firstScreen(s) }
    }

    private fun firstScreen(s: ActivityScenario<MainActivity>) {
        waitFor("\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8")
        // With the property unset, orEmpty gives an empty path and no file is written.
        val png = System.getProperty("start.png").orEmpty()
        if (png.isNotEmpty()) s.onActivity { a ->
            val root = a.window.decorView
            // The bitmap takes the decor view's size, which the w411dp-h891dp qualifier keeps the
            // same from run to run.
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bmp))
            // absoluteFile resolves a relative path against the working directory. PNG is
            // lossless, so the quality of 100 has no effect.
            File(png).absoluteFile.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test fun aLoginOnTheScreenLoadsTheHomeWithoutAPull() = start().use {
        waitFor("\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8")
        // Fields are found by their label text. Text replacement clears anything already in the
        // field before typing.
        compose.onNodeWithText("\u09aa\u09cd\u09b0\u09bf\u09aa\u09c7\u0987\u09a1 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 (\u0986\u0987\u09a1\u09bf)").performTextReplacement("55987654321")
        compose.onNodeWithText("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1").performTextReplacement("Bidyut2024")
        // Scrolling first brings the button on screen before the click.
        compose.onNodeWithText("\u09b2\u0997\u0987\u09a8").performScrollTo().performClick()
        // The seed has the consumer's feeder F-07 off.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("\u09ac\u09a8\u09cd\u09a7").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun startRouteFollowsTheSession() {
        signIn("551234567890", "Start1234")          // must change its password
        start().use { waitFor("\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1") }
        signIn("55987654321", "Bidyut2024")          // activated
        start().use { waitFor("\u09b9\u09cb\u09ae") }
        val vm = AppViewModel(app)
        val done = Session(token = "t", identityDone = true)
        // The admin flag wins even with mustChangePassword set, so it is checked ahead of the
        // password flag.
        assertEquals("admin", vm.nextRoute(Session(token = "t", admin = true, mustChangePassword = true)))
        // A token alone gives act_identity. The next line sets identityDone, which moves the route
        // on to act_permission.
        assertEquals("act_identity", vm.nextRoute(Session(token = "t")))
        assertEquals("act_permission", vm.nextRoute(done))
        // A Session with default values has no token and falls through to login.
        assertEquals("login", vm.nextRoute(Session()))
    }

    @Test fun tabsSwitchAndARepeatedTapDoesNotStack() {
        signIn("55987654321", "Bidyut2024")
        start().use { s -> tabs(s) }
    }

    private fun tabs(s: ActivityScenario<MainActivity>) {
        waitFor("\u09b9\u09cb\u09ae")
        tab("\u09aa\u09cd\u09b0\u09cb\u09ab\u09be\u0987\u09b2").performClick()
        tab("\u09a8\u09cb\u099f\u09bf\u09b6").performClick()
        // The second tap on the same tab is the one that must not add another copy of the tab to
        // the back stack.
        tab("\u09a8\u09cb\u099f\u09bf\u09b6").performClick()
        compose.waitForIdle()
        s.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        // This flag is written inside the onActivity block and read after it returns.
        var finishing = false
        s.onActivity { finishing = it.isFinishing }
        // If back had only popped a stacked copy of the tab, the next press would still stay in
        // the app. A finishing activity would mean the stack had no home under the tab.
        assertFalse("Back from a tab goes to home, not to a copy of the tab", finishing)
        waitFor("\u09b6\u09c1\u09ad")
    }

    @Test fun backFromTheGuestAiReturnsToLogin() = start().use {
        waitFor("\u09b2\u0997\u0987\u09a8 \u099b\u09be\u09a1\u09bc\u09be")
        compose.onNodeWithText("\u09b2\u0997\u0987\u09a8 \u099b\u09be\u09a1\u09bc\u09be", substring = true).performClick()
        waitFor("AI")
        // Index 0 is used because several nodes may carry this label.
        compose.onAllNodesWithText("\u09b2\u0997\u0987\u09a8")[0].performClick()
        waitFor("\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8")
    }

    @Test fun themeAndFontScaleApplyToTheApp() {
        // Both settings are stored before launch. The asserts then read Look, which shows the
        // stored values reach the running app.
        AppViewModel(app).run { setTheme("light"); setFont(1.3f) }
        start().use {
            waitFor("\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8")
            // Look starts dark, so false here can only come from the light setting.
            assertFalse(Look.INSTANCE.dark)
            assertEquals(1.3f, Look.INSTANCE.fontScale)
        }
        AppViewModel(app).setTheme("dark")
        // The second launch switches back to dark, so the setting is read again on a later start.
        start().use { waitFor("\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09c1\u09a8"); assertTrue(Look.INSTANCE.dark) }
    }

    @Test fun aNewerVersionShowsThePromptOverTheScreen() {
        // The server is told of a newer version before launch, so the prompt appears over the
        // first screen.
        server.setVersion(5, 1, "1.2.0", "")
        start().use { prompt() }
    }

    private fun prompt() {
        // This is SoftUpdateDialog's title. Substring matching still finds it when a version name
        // is added in parentheses.
        waitFor("\u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3 \u098f\u09b8\u09c7\u099b\u09c7")
        // This is the dialog's dismiss button, which only calls onLater.
        compose.onNodeWithText("\u09aa\u09b0\u09c7").performClick()
        // Any node containing this shorter text must be gone. ForceUpdateScreen's message contains
        // the same words, so this also shows the force-update gate is not on screen.
        compose.waitUntil(15_000) { compose.onAllNodesWithText("\u09a8\u09a4\u09c1\u09a8 \u09b8\u0982\u09b8\u09cd\u0995\u09b0\u09a3", substring = true).fetchSemanticsNodes().isEmpty() }
    }
}
