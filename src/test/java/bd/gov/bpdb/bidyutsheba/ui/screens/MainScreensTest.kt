/*
 * Checks the signed-in screens (home, feeder, notices and certificate) against a stub server
 * started from an edited seed, comparing what each screen shows with what Api returns for the same
 * token. signedIn logs in and runs checkServerNow, blocking, before any screen is mounted, so each
 * screen starts with state already loaded. Tests then change the server's feeder, notices or
 * maintenance flag and drive refresh, filter, reply or retry through the UI, waiting on text with
 * waitForText. The edited seed is built lazily once and handed to TestServer.fresh for every test.
 */
package bd.gov.bpdb.bidyutsheba.ui.screens

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.bn
import bd.gov.bpdb.bidyutsheba.ui.theme.BidyutTheme
import java.io.File
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Home, feeder, notices and certificate screens against the replacement server. */
@RunWith(AppTestRunner::class)
class MainScreensTest {
    /** createComposeRule starts a ComponentActivity, which the app's manifest does not declare. */
    @get:Rule(order = 0) val activity = object : ExternalResource() {
        // Order 0 makes this run before the compose rule launches its activity.
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createComposeRule()
    private lateinit var server: StubServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun startServer() {
        // Reading seed.path builds the edited seed file on first use; every later test reuses the
        // same file.
        server = TestServer.fresh(seed.path)
    }

    private fun signedIn(id: String, password: String, kind: String) = AppViewModel(app).also {
        // checkServerNow runs after login, with the session already set, so status data is in the
        // view model before any screen reads it.
        runBlocking { it.login(id, password, kind); it.checkServerNow() }
    }

    /**
     * Polls up to 10 000 ms for a node with the text; waitUntil throws on timeout and fails the
     * test.
     */
    private fun waitForText(text: String, substring: Boolean = false) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    @Test fun homeShowsServerStateAndPullRefreshFetchesChanges() {
        val vm = signedIn("55987654321", "Bidyut2024", "pre")
        val token = vm.session.value.token
        // Expected values come straight from the server with the same token, so the test does not
        // hard-code the feeder's ETA or the notice count.
        val status = runBlocking { Api.status(token) }
        val count = runBlocking { Api.notices(token) }.size
        val routes = mutableListOf<String>()
        rule.setContent { BidyutTheme { HomeScreen(vm) { routes += it } } }
        // bn turns the count into the same number form the screen prints, followed by the counter
        // suffix.
        waitForText(bn(count) + "টি")
        rule.onNodeWithText("বন্ধ").assertExists()
        rule.onNodeWithText("কারণ: ১১ কেভি লাইনে গাছের ডাল পড়েছে", substring = true).assertExists()
        rule.onNodeWithText(status.feeder!!.eta).assertExists()
        rule.onNodeWithText("আছে").assertExists()
        // A next shutdown exists only because the companion's seed adds one to feeder F-07.
        rule.onNodeWithText(status.nextShutdown!!.date).assertExists()

        // F-07 is set back on and its extra fields cleared, and a notice is added; the screen can
        // only show either change after a refresh.
        server.setFeeder("F-07", true, null, null)
        server.addNotice("info", "মিটার পরিদর্শন", "")
        val newCount = runBlocking { Api.notices(token) }.size
        // A downward swipe on the scrollable content is the pull-to-refresh gesture that makes the
        // home screen fetch again.
        rule.onNode(hasScrollAction()).performTouchInput { swipeDown() }
        waitForText(bn(newCount) + "টি")
        rule.onNodeWithText("চালু").assertExists()
        rule.onNodeWithText("কারণ:", substring = true).assertDoesNotExist()
        rule.onNodeWithText("ফিডার স্ট্যাটাস").performClick()
        // Exactly one route was emitted, and it came from the tap, so the refresh itself navigated
        // nowhere.
        assertEquals(listOf("feeder"), routes)
    }

    @Test fun feederScreenShowsTimelineAndCallsTheOffice() {
        val vm = signedIn("55987654321", "Bidyut2024", "pre")
        rule.setContent { BidyutTheme { FeederScreen(vm, {}, {}) } }
        waitForText("বিদ্যুৎ সরবরাহ বন্ধ")
        // The ETA is taken from the status that checkServerNow loaded, which is the same data the
        // screen renders.
        val eta = vm.status.value!!.feeder!!.eta
        rule.onNodeWithText("সম্ভাব্য চালুর সময়: $eta (আনুমানিক)").assertExists()
        rule.onNodeWithText("লাইনম্যান দল কাজ করছে").assertExists()
        rule.onNodeWithText("সম্ভাব্য চালু — চালু হলেই নোটিফিকেশনে জানানো হবে").assertExists()
        rule.onNodeWithText("অফিসে ফোন").performScrollTo().performClick()
        // Robolectric records activities started from the application; nextStartedActivity takes
        // the most recent one off that record.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:01700-000302", dial.dataString)
    }

    @Test fun noticesListFilterAndReply() {
        val vm = signedIn("55987654321", "Bidyut2024", "pre")
        val token = vm.session.value.token
        rule.setContent { BidyutTheme { NoticesScreen(vm) } }
        waitForText("ঝড়ের সতর্কতা")
        // The list is scrolled to an office notice so that its item is composed before the filter
        // is tapped.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("অফিসের নোটিশ: বিল জমার শেষ তারিখ"))
        // The first "office notice" text is the filter chip above the list
        rule.onAllNodesWithText("অফিসের নোটিশ")[0].performClick()
        // After filtering, a notice of another kind is no longer on screen.
        rule.onNodeWithText("ঝড়ের সতর্কতা").assertDoesNotExist()

        rule.onNodeWithText("উত্তর দিন").performClick()
        // Whitespace only: the send button must stay disabled.
        rule.onNode(hasSetTextAction()).performTextInput("   ")
        // The click on the disabled button is still performed, to show that it sends nothing.
        rule.onNodeWithText("পাঠান").assertIsNotEnabled().performClick()
        rule.waitForIdle()
        // Server-side proof that no notice got a reply from the blank input.
        assertTrue(runBlocking { Api.notices(token) }.all { it.replies.isEmpty() })

        rule.onNode(hasSetTextAction()).performTextInput("বিল কোথায় জমা দেব?")
        rule.onNodeWithText("পাঠান").performClick()
        waitForText("বিল কোথায় জমা দেব?")
        // Exactly one notice carries replies after the send; single fails the test if there are
        // none or several.
        val sent = runBlocking { Api.notices(token) }.single { it.replies.isNotEmpty() }
        assertEquals("বিল কোথায় জমা দেব?", sent.replies.single().first)
        // The label under the reply is built from the second element of the stored reply, as the
        // server returned it.
        rule.onNodeWithText("আপনার উত্তর · " + sent.replies.single().second).assertExists()
    }

    @Test fun certificateIsShownAndOpensItsPages() {
        val vm = signedIn("55987654321", "Bidyut2024", "pre")
        rule.setContent { BidyutTheme { CertScreen(vm) {} } }
        waitForText("সার্টিফিকেট তৈরি হয়েছে", substring = true)
        // The certificate id is read from the server's account record rather than fixed in the
        // test.
        val id = server.account("55987654321").getString("cert")
        rule.onNodeWithText(id).assertExists()
        rule.onNodeWithText("31007788").assertExists()
        rule.onNodeWithText("প্রিপেইড").assertExists()
        rule.onNodeWithText("PDF দেখুন / ডাউনলোড").performScrollTo().performClick()
        // The PDF button opens the server's base address followed by /cert/ and the id with
        // ".pdf".
        assertEquals(server.base() + "/cert/$id.pdf", shadowOf(app).nextStartedActivity.dataString)
        rule.onNodeWithText("যাচাই পাতা").performScrollTo().performClick()
        // Only the prefix of the verify page is checked, so any path after /verify/ is accepted.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.startsWith(server.base() + "/verify/"))
    }

    @Test fun certificateRefusalShowsTheServerMessageWithRetry() {
        // A postpaid account that the server refuses a certificate, with an arrears amount in its
        // message.
        val vm = signedIn("20555111", "Arrear2024", "post")
        rule.setContent { BidyutTheme { CertScreen(vm) {} } }
        waitForText("সার্টিফিকেট দেওয়া যাচ্ছে না", substring = true)
        rule.onNodeWithText("বকেয়া বিল 2350.00 টাকা", substring = true).assertExists()
        // The retry asks again: now the server's maintenance answer replaces the arrears message
        server.setMaintenance(true)
        rule.onNodeWithText("আবার চেষ্টা করুন").performClick()
        // Passes only when the arrears text has gone and the refusal heading is still shown, i.e.
        // the retry really asked the server again.
        rule.waitUntil(10_000) {
            rule.onAllNodesWithText("বকেয়া বিল", substring = true).fetchSemanticsNodes().isEmpty() &&
                rule.onAllNodesWithText("সার্টিফিকেট দেওয়া যাচ্ছে না", substring = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * The seed is a lazy property, so it is read from stubs/server/seed.json, relative to the
     * working directory, once for the whole class.
     */
    companion object {
        /** The seed, with a shutdown planned on the test consumer's feeder F-07. */
        private val seed: File by lazy {
            val j = JSONObject(File("stubs/server/seed.json").readText())
            val feeders = j.getJSONArray("feeders")
            for (i in 0 until feeders.length()) {
                val f = feeders.getJSONObject(i)
                // put replaces any shutdown F-07 already has; if the file has no F-07, the copy is
                // written unchanged.
                if (f.getString("id") == "F-07") f.put("shutdown", JSONObject().put("inDays", 3)
                    .put("start", "10:00").put("end", "13:00").put("work", "লাইন মেরামত").put("area", "কুমিরা"))
            }
            // A temp copy deleted when the JVM exits, so the seed file in the project is left
            // untouched.
            File.createTempFile("seed", ".json").apply { writeText(j.toString()); deleteOnExit() }
        }
    }
}
