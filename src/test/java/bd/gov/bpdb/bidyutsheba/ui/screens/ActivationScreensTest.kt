/*
 * Runs the activation screens (new password, identity, location permission, meter photo and bill
 * photo) in Compose against a stub server that is restarted for each test. Each test logs a real
 * AppViewModel in, or calls its steps directly, shows one screen and drives it through its text
 * fields and buttons. It then checks the result both in the server's stored account and in the
 * view model's session. The permission and camera answers are played through Robolectric shadows,
 * and the picture the screen captures is chosen through a system property.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.theme.BidyutTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/** Activation: new password, identity, location permission, meter and bill photo. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ActivationScreensTest {
    /** The compose rule starts a ComponentActivity, which the app's manifest does not declare. */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val ctx = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(ctx.packageManager).addActivityIfNotPresent(ComponentName(ctx, ComponentActivity::class.java))
        }
    }
    /**
     * The Android flavour of the rule exposes compose.activity, which answer() needs to read and
     * answer the permission request.
     */
    @get:Rule(order = 1) val compose = createAndroidComposeRule<ComponentActivity>()

    private lateinit var server: StubServer
    private lateinit var app: Application
    private lateinit var vm: AppViewModel

    @Before fun setUp() {
        // A new server per test, because these tests change the same PRE account's password,
        // identity and activation.
        server = TestServer.fresh()
        app = ApplicationProvider.getApplicationContext()
        vm = AppViewModel(app)
    }

    /**
     * vm.login suspends, so it is run to completion before any screen is shown.
     */
    private fun login(id: String, pw: String, kind: String) = runBlocking { vm.login(id, pw, kind) }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun waitFor(text: String, substring: Boolean = false) = try {
        // Polls up to 60 seconds for any node holding the text. On failure, the whole semantics
        // tree is printed before the error is rethrown, to show what the screen held.
        compose.waitUntil(60_000) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) { println(compose.onRoot().printToString()); throw e }

    @Test fun newPasswordIsCheckedThenSaved() {
        login(PRE, "Start1234", "pre")
        var route = ""
        // The last lambda runs when the screen finishes; it records vm.nextRoute() so the test can
        // wait on it.
        compose.setContent { BidyutTheme { PasswordScreen(vm, {}, { route = vm.nextRoute() }) } }
        fun attempt(pw: String, again: String = pw) {
            // Field 0 takes the new password and field 1 its repeat. Passing a different again
            // value makes the two differ.
            compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(pw)
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(again)
            click("\u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa")
            compose.waitForIdle()
        }
        // This first attempt is ten letters with no digit, and a message must be left on screen.
        attempt("abcdefghij")
        compose.onNodeWithText("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u0995\u09ae\u09aa\u0995\u09cd\u09b7\u09c7 \u09ee \u0985\u0995\u09cd\u09b7\u09b0\u09c7\u09b0 \u09b9\u09ac\u09c7, \u0985\u09a8\u09cd\u09a4\u09a4 \u098f\u0995\u099f\u09bf \u09b8\u0982\u0996\u09cd\u09af\u09be\u09b8\u09b9").assertExists()
        // This attempt contains the meter number PRE itself.
        attempt("pw$PRE")
        compose.onNodeWithText("\u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1\u09c7 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b0\u09be\u0996\u09ac\u09c7\u09a8 \u09a8\u09be").assertExists()
        // Here the password and its repeat differ.
        attempt("Sheba2025", "Sheba2026")
        compose.onNodeWithText("\u09a6\u09c1\u099f\u09bf \u09aa\u09be\u09b8\u0993\u09af\u09bc\u09be\u09b0\u09cd\u09a1 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf").assertExists()
        // After three rejected attempts, the server still holds the seeded password.
        assertEquals("Start1234", server.account(PRE).getString("password"))
        attempt("Sheba2025")
        // The screen saves the password asynchronously, so the test waits for the completion
        // callback before checking where it leads.
        compose.waitUntil(20_000) { route.isNotEmpty() }
        assertEquals("act_identity", route)
        assertEquals("Sheba2025", server.account(PRE).getString("password"))
        assertFalse(vm.session.value.mustChangePassword)
    }

    @Test fun identityIsVerifiedWithTheIssuedCode() {
        login(PRE, "Start1234", "pre")
        var done = false
        compose.setContent { BidyutTheme { IdentityScreen(vm, {}, { done = true }) } }
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(MOBILE)
        click("Send OTP")
        waitFor("\u0995\u09cb\u09a1:", substring = true)
        val shown = compose.onNode(hasText("\u0995\u09cb\u09a1:", substring = true)).fetchSemanticsNode()
            .config[SemanticsProperties.Text].joinToString()
        // The issued code is taken as the first six-digit run in the text that showed it.
        val code = Regex("\\d{6}").find(shown)!!.value
        // Fields now: mobile, OTP, NID.
        compose.onAllNodes(hasSetTextAction())[2].performTextReplacement("1990123456789")
        // A wrong code that always differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(if (code == "000000") "111111" else "000000")
        click("\u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09c7 \u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa")
        waitFor("\u0995\u09cb\u09a1\u099f\u09bf \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf", substring = true)
        // The rejected code must not complete the step.
        assertFalse(done)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(code)
        click("\u09a8\u09bf\u09b6\u09cd\u099a\u09bf\u09a4 \u0995\u09b0\u09c7 \u09aa\u09b0\u09c7\u09b0 \u09a7\u09be\u09aa")
        compose.waitUntil(20_000) { done }
        val account = server.account(PRE)
        assertTrue(account.getBoolean("identityDone"))
        // The server stores the full NID, while the session keeps only its last four digits, 6789.
        assertEquals("1990123456789", account.getString("nid"))
        assertEquals("6789", vm.session.value.nidLast)
    }

    /**
     * PermissionScreen takes no view model, so no login or server state is needed here.
     */
    @Test fun locationPermissionNeedsThePreciseGrant() {
        var done = false
        compose.setContent { BidyutTheme { PermissionScreen({}, { done = true }) } }
        // Answers the system permission dialog the way the platform does, through the activity result.
        fun answer(vararg granted: String) {
            compose.waitForIdle()
            val activity = compose.activity
            // Robolectric records the permission request as an activity started for result; its
            // intent carries the names that were asked for.
            val asked = shadowOf(activity).nextStartedActivityForResult.intent
            val names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
            // Granting in the shadow application first keeps later permission checks in step with
            // the result sent back.
            shadowOf(app).grantPermissions(*granted)
            // Each asked-for name maps to granted or denied. If fine and coarse were asked and
            // only coarse is granted, the results read denied, granted.
            val results = names.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
            // The result is delivered on the UI thread, where the screen's callback and state
            // updates must run.
            compose.runOnUiThread {
                shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results.toIntArray()))
            }
            compose.waitForIdle()
        }
        click("\u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a6\u09bf\u09a8")
        // Nothing is granted, so every asked-for permission comes back denied.
        answer()
        compose.onNodeWithText("\u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099b\u09be\u09a1\u09bc\u09be \u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8 \u09b6\u09c7\u09b7 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be").assertExists()
        compose.onNodeWithText("\u09b8\u09c7\u099f\u09bf\u0982\u09b8").assertExists()
        click("\u0986\u09ac\u09be\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099a\u09be\u09a8")
        answer(Manifest.permission.ACCESS_COARSE_LOCATION)
        compose.onNodeWithText("\u09b6\u09c1\u09a7\u09c1 \u0986\u09a8\u09c1\u09ae\u09be\u09a8\u09bf\u0995 \u0985\u09ac\u09b8\u09cd\u09a5\u09be\u09a8\u09c7\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09a6\u09c7\u0993\u09af\u09bc\u09be \u09b9\u09af\u09bc\u09c7\u099b\u09c7").assertExists()
        // Coarse location alone must not finish the screen.
        assertFalse(done)
        click("\u0986\u09ac\u09be\u09b0 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u099a\u09be\u09a8")
        answer(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        compose.onNodeWithText("\u2713 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u0985\u09a8\u09c1\u09ae\u09a4\u09bf \u09aa\u09be\u0993\u09af\u09bc\u09be \u0997\u09c7\u099b\u09c7").assertExists()
        click("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8")
        // The final click calls the completion lambda at once, so no wait is needed.
        assertTrue(done)
    }

    /** Camera and location granted, a GPS fix at the meter, and the picture the camera will "see". */
    private fun atTheMeter() {
        // Camera for the picture, and fine location, since the permission test shows the screen
        // does not accept coarse location alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            // A fix 6 m accurate, timed now on both the wall clock and elapsed realtime.
            latitude = 22.6181; longitude = 91.6621; accuracy = 6f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    private fun shoot(photo: String) {
        // The absolute path, so the relative test-resource path is resolved against the working
        // directory here and not later.
        System.setProperty("bidyutsheba.camera.picture", File("src/test/resources/photos/$photo").absolutePath)
        // The button is scrolled into view first, since the click needs the node on screen.
        compose.onNodeWithContentDescription("\u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8").performScrollTo().performClick()
    }

    @Test fun meterPhotoMustShowTheOwnMeterThenActivates() {
        login(PRE, "Start1234", "pre")
        // Steps 1 and 2 done: own password, identity.
        runBlocking { vm.changePassword("Sheba2025"); vm.verifyIdentity(MOBILE, vm.sendOtp(MOBILE), "1990123456789") }
        atTheMeter()
        var route = ""
        compose.setContent { BidyutTheme { MeterPhotoScreen(vm, {}, { route = vm.nextRoute() }) } }
        shoot("other-meter.jpg")
        waitFor("\u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09c7\u09b2\u09c7\u09a8\u09bf")
        // After the mismatch, the number read from the other meter must be shown.
        compose.onNode(hasText("551299998888", substring = true)).assertExists()
        shoot("meter.jpg")
        waitFor("\u2713 \u09ae\u09bf\u099f\u09be\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09ae\u09bf\u09b2\u09c7\u099b\u09c7", substring = true)
        // Read from both the barcode and the text.
        assertEquals(2, compose.onAllNodes(hasText("\u2713 \u09ae\u09bf\u09b2\u09c7\u099b\u09c7")).fetchSemanticsNodes().size)
        click("\u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09c1\u09a8")
        compose.waitUntil(20_000) { route.isNotEmpty() }
        assertEquals("home", route)
        assertTrue(server.account(PRE).getBoolean("activated"))
        // Activation must reach both the server's account and the session, and the route after it
        // is home.
        assertTrue(vm.session.value.activated)
    }

    @Test fun billPhotoIsCheckedByTheServer() {
        login(POST, "Post12345", "post")
        // No identity step runs for the postpaid POST account before the photo.
        atTheMeter()
        var route = ""
        compose.setContent { BidyutTheme { MeterPhotoScreen(vm, {}, { route = vm.nextRoute() }) } }
        click("\u09ac\u09bf\u09b2\u09c7\u09b0 \u099b\u09ac\u09bf")
        // A photo that is not this consumer's bill: the failed-check panel with its rows.
        shoot("other-meter.jpg")
        waitFor("\u09ac\u09bf\u09b2 \u09af\u09be\u099a\u09be\u0987 \u09b9\u09af\u09bc\u09a8\u09bf")
        // Indexing 0 makes assertExists fail unless at least one failed-check row is shown.
        compose.onAllNodes(hasText("\u2717"))[0].assertExists()
        shoot("bill.jpg")
        waitFor("\u2713 \u09ac\u09bf\u09b2 \u09af\u09be\u099a\u09be\u0987 \u09b9\u09af\u09bc\u09c7\u099b\u09c7 \u2014 \u0997\u09cd\u09b0\u09be\u09b9\u0995 \u09a8\u09ae\u09cd\u09ac\u09b0 $POST", substring = true)
        // The server records the bill as accepted before the activation button is pressed.
        assertTrue(server.account(POST).getBoolean("billOk"))
        click("\u098f\u0995\u09cd\u099f\u09bf\u09ad\u09c7\u09b6\u09a8 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u0995\u09b0\u09c1\u09a8")
        compose.waitUntil(20_000) { route.isNotEmpty() }
        assertEquals("home", route)
        assertTrue(server.account(POST).getBoolean("activated"))
    }

    /**
     * PRE logs in with kind pre and POST with kind post. MOBILE is the number the code is sent to
     * in the identity steps.
     */
    private companion object {
        const val PRE = "551234567890"
        const val POST = "20123456"
        const val MOBILE = "01712345678"
    }
}
