package bd.gov.bpdb.bidyutsheba.ui.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.core.content.FileProvider
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.data.ChatMsg
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import bd.gov.bpdb.bidyutsheba.ui.theme.BidyutTheme
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The AI chat jobs against the replacement server. Those whose path differs for a logged-in consumer
 * (account summary, chip answers, own-meter match of a photo) run for a guest and logged in; the rest once.
 */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the welcome view with the account summary would push the chips off a smaller one.
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AiScreenTest {
    private var loggedIn = false
    private val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<Application>()
    /** createAndroidComposeRule starts a ComponentActivity, which the app's manifest does not declare. */
    @get:Rule(order = 0) val activity = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()

    companion object {
        const val LOCATION = "\u0986\u09ae\u09be\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09a6\u09bf\u09a8"
    }

    private lateinit var vm: AppViewModel
    private lateinit var server: StubServer
    private val chat get() = vm.chat.value

    @Before fun show() {
        server = TestServer.fresh()
        vm = AppViewModel(app)
    }

    /** Shows the chat, to a guest or to a logged-in consumer. */
    private fun open(asConsumer: Boolean) {
        loggedIn = asConsumer
        if (loggedIn) runBlocking { vm.login("55987654321", "Bidyut2024") }
        rule.setContent { BidyutTheme { AiScreen(vm) } }
    }

    private fun type(q: String) {
        rule.onNode(hasSetTextAction()).performTextInput(q)
        rule.onNode(hasSetTextAction()).performImeAction()
    }

    /** Waits for [done], letting the main looper run what the view model posts to it. */
    private fun until(ms: Long = 20_000, done: () -> Boolean) = try {
        rule.waitUntil(ms) { shadowOf(Looper.getMainLooper()).idle(); done() }
    } catch (e: ComposeTimeoutException) {
        throw AssertionError("chat: $chat; toast: ${ShadowToast.getTextOfLatestToast()}", e)
    }

    /** Waits until the chat has more than [after] messages and the last reply has been typed out. */
    private fun reply(after: Int = 0): ChatMsg {
        until { chat.size > after && chat.last().let { !it.fromUser && !it.pending && !it.typing } }
        rule.waitForIdle()
        return chat.last()
    }

    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /** A path that is the same for a logged-in consumer runs once, as a guest. */
    private fun guestOnly() = open(false)

    @Test fun asGuestATypedQuestionAndChipGetTheServersAnswer() = typedQuestionAndChip(false)
    @Test fun loggedInATypedQuestionAndChipGetTheServersAnswer() = typedQuestionAndChip(true)

    /** The server's answer is typed out for a typed question and a chip; an empty question is not sent. */
    private fun typedQuestionAndChip(asConsumer: Boolean) {
        open(asConsumer)
        type("   ")
        assertEquals(emptyList<ChatMsg>(), chat)
        // The account summary is shown only to a logged-in consumer.
        until { vm.aiInfo.value != null || !loggedIn }
        assertEquals(loggedIn, shown("Linyang"))

        type("LOW CREDIT \u09ae\u09be\u09a8\u09c7 \u0995\u09bf")
        val a = reply()
        assertTrue(a.text, a.text.startsWith("\u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a1\u09bf\u09b8\u09aa\u09cd\u09b2\u09c7\u09a4\u09c7 \"LOW CREDIT\""))
        assertTrue(shown(a.text.lines().first()))

        rule.onNodeWithText("\u09a8\u09a4\u09c1\u09a8", substring = true).performClick()
        rule.onNodeWithText("\u09b2\u09be\u09b8\u09cd\u099f \u09b0\u09bf\u099a\u09be\u09b0\u09cd\u099c \u0995\u09a4", substring = true).performClick()
        val b = reply()
        assertEquals(listOf(true, false), chat.map { it.fromUser })
        // The consumer's last recharge, or for a guest the advice to log in.
        assertTrue(b.text, b.text.contains(if (loggedIn) "1000 \u099f\u09be\u0995\u09be" else "\u09b2\u0997\u0987\u09a8 \u0995\u09b0\u09b2\u09c7"))
        assertTrue(shown(b.text.take(20)))
    }

    /** A small JPEG showing [lines], as the camera app would write it to [uri]. */
    private fun photo(uri: Uri, vararg lines: String) {
        val img = BufferedImage(480, 160, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.WHITE; g.fillRect(0, 0, 480, 160)
        g.color = Color.BLACK; g.font = Font(Font.SANS_SERIF, Font.BOLD, 40)
        lines.forEachIndexed { i, l -> g.drawString(l, 24, 60 + 65 * i) }
        g.dispose()
        // The provider's "cache" root is the app's cache folder.
        ImageIO.write(img, "jpg", File(app.cacheDir, uri.path!!.removePrefix("/cache/")))
    }

    /** Takes a photo of [lines] with the camera app; [meanwhile] runs while that app is open. */
    private fun takePhoto(vararg lines: String, meanwhile: () -> Unit = {}) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // FileProvider keeps the roots of the first test's app folders; each test has new ones.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        rule.onNodeWithContentDescription("\u099b\u09ac\u09bf \u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09c1\u09a8").performClick()
        rule.onNodeWithText("\u099b\u09ac\u09bf \u09a4\u09c1\u09b2\u09c1\u09a8").performClick()
        val started = shadowOf(rule.activity).nextStartedActivityForResult ?: throw AssertionError("no camera: " + ShadowToast.getTextOfLatestToast())
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.action)
        @Suppress("DEPRECATION")
        photo(started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!, *lines)
        meanwhile()
        shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, Intent())
        rule.waitForIdle()
    }

    @Test fun asGuestTwoPhotosGetTheMeterDetails() = twoPhotos(false)
    @Test fun loggedInTwoPhotosGetTheMeterDetailsAndTheMatch() = twoPhotos(true)

    private fun twoPhotos(asConsumer: Boolean) {
        open(asConsumer)
        takePhoto("55987654321", "LOW CREDIT")
        takePhoto("55987654321", "Linyang")
        rule.onNode(hasSetTextAction()).performImeAction()
        assertEquals(2, chat.first().images.size)
        until(60_000) { chat.size >= 2 && !chat[1].pending }
        val read = chat[1].text
        assertTrue(read, read.startsWith("\ud83d\udcf7 \u09e8\u099f\u09bf \u099b\u09ac\u09bf \u09a5\u09c7\u0995\u09c7 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af"))
        assertTrue(read, read.contains("55987654321") && read.contains("Linyang \u00b7 EM1151") && read.contains("LOW CREDIT"))
        // Only the consumer's own meter is compared.
        assertEquals(loggedIn, read.contains("\u2713 \u0986\u09aa\u09a8\u09be\u09b0 \u09ae\u09bf\u099f\u09be\u09b0\u09c7\u09b0 \u09b8\u0999\u09cd\u0997\u09c7 \u09ae\u09bf\u09b2\u09c7\u099b\u09c7"))
        // The display text read from the photo is then asked as a question.
        assertTrue(reply(2).text.contains("\"LOW CREDIT\""))
    }

    @Test fun aPhotoTakenWhileTheScreenIsRecreatedIsStillAttached() {
        val restore = StateRestorationTester(rule)
        restore.setContent { BidyutTheme { AiScreen(vm) } }
        // A rotation while the camera app is open: the screen's state is saved and restored.
        takePhoto("55987654321") { restore.emulateSavedInstanceStateRestore() }
        rule.onNode(hasSetTextAction()).performImeAction()
        assertEquals(1, chat.first().images.size)
    }

    @Test fun afterALogoutAGuestGetsNoneOfTheConsumersAccount() {
        open(true)
        val balance = "\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8 \u0995\u09a4 \u0986\u099b\u09c7"
        type(balance)
        assertTrue(reply().text.contains("86.25"))
        vm.logout()
        type(balance)
        val a = reply()
        assertTrue(a.text, !a.text.contains("86.25"))
        until { !shown("Linyang") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun ratings(): List<JSONObject> =
        server.javaClass.getDeclaredField("ai").apply { isAccessible = true }.get(server).let { ai ->
            ai.javaClass.getDeclaredField("ratings").apply { isAccessible = true }.get(ai) as List<JSONObject>
        }

    @Test fun anAnswerIsRatedUpOnceAndCannotBeRatedAgain() {
        guestOnly()
        type("\u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8 \u0995\u09ac\u09c7")
        reply()
        rule.onNodeWithContentDescription("\u0989\u09a4\u09cd\u09a4\u09b0\u099f\u09bf \u09b8\u09b9\u09be\u09af\u09bc\u0995").performClick()
        rule.onNodeWithContentDescription("\u0989\u09a4\u09cd\u09a4\u09b0\u099f\u09bf \u09b8\u09b9\u09be\u09af\u09bc\u0995 \u09a8\u09af\u09bc").performClick()
        rule.onNodeWithContentDescription("\u0989\u09a4\u09cd\u09a4\u09b0\u099f\u09bf \u09b8\u09b9\u09be\u09af\u09bc\u0995").performClick()
        until { ratings().isNotEmpty() }
        Thread.sleep(300)
        rule.waitForIdle()
        assertEquals(1, chat.last().rated)
        assertEquals(1, ratings().size)
        assertEquals(true, ratings().last().getBoolean("good"))
    }

    private fun askNearestOffice() {
        type("\u0995\u09be\u099b\u09c7\u09b0 \u0985\u09ab\u09bf\u09b8 \u0995\u09cb\u09a5\u09be\u09af\u09bc")
        assertTrue(reply().geo)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @Test fun aSharedLocationGetsTheNearestOffice() {
        guestOnly()
        askNearestOffice()
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val here = Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 22.5101; longitude = 91.7041; accuracy = 20f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(lm).simulateLocation(here)
        rule.onNodeWithText(LOCATION, substring = true).performClick()
        shadowOf(lm).simulateLocation(here)
        val a = reply(2)
        assertEquals("\ud83d\udccd \u0986\u09ae\u09be\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09a6\u09bf\u09b2\u09be\u09ae", chat[2].text)
        assertTrue(a.text, a.text.contains("Kumira S&D") && a.text.contains("01700-000302"))
        // The answer that offered the location no longer offers it.
        assertTrue(!chat[1].geo)
    }

    @Test fun aLocationThatCannotBeHadPostsTheAdvice() {
        guestOnly()
        askNearestOffice()
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setLocationEnabled(false)
        rule.onNodeWithText(LOCATION, substring = true).performClick()
        assertTrue(reply(2).text.startsWith("\u09b2\u09cb\u0995\u09c7\u09b6\u09a8 \u09aa\u09be\u0993\u09af\u09bc\u09be \u09af\u09be\u09af\u09bc\u09a8\u09bf \u2014 \u09ab\u09cb\u09a8\u09c7\u09b0 \u09b2\u09cb\u0995\u09c7\u09b6\u09a8 (GPS)"))
    }

    @Test fun aReplyStoppedMidwayKeepsWhatWasShownAndNewChatEmptiesIt() {
        guestOnly()
        rule.mainClock.autoAdvance = false
        type("\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09a4\u09c7\u09b0 \u09a6\u09be\u09ae \u0995\u09a4")
        until { rule.mainClock.advanceTimeByFrame(); chat.lastOrNull()?.typing == true }
        val full = chat.last().text
        rule.mainClock.advanceTimeBy(400)
        // While a reply is typed out, the last button of the input row is the stop button.
        rule.onAllNodes(hasClickAction()).onLast().performClick()
        rule.mainClock.advanceTimeBy(100)
        val cut = chat.last()
        assertTrue(!cut.typing && cut.text.isNotEmpty() && cut.text.length < full.length && full.startsWith(cut.text))
        rule.mainClock.autoAdvance = true
        rule.onNodeWithText("\u09a8\u09a4\u09c1\u09a8", substring = true).performClick()
        rule.waitForIdle()
        assertEquals(emptyList<ChatMsg>(), chat)
        assertTrue(shown("\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09a8\u09bf\u09af\u09bc\u09c7 \u0995\u09c0 \u099c\u09be\u09a8\u09a4\u09c7 \u099a\u09be\u09a8?"))
    }

    @Test fun anAnswerIsCopied() {
        guestOnly()
        type("\u09ac\u0995\u09c7\u09af\u09bc\u09be \u0995\u09a4")
        val a = reply()
        rule.onNodeWithContentDescription("\u0995\u09aa\u09bf").performClick()
        val cm = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(a.text, cm.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("\u0995\u09aa\u09bf \u09b9\u09af\u09bc\u09c7\u099b\u09c7", ShadowToast.getTextOfLatestToast())
    }

    @Test fun voiceWithoutARecogniserSaysSo() {
        guestOnly()
        shadowOf(app).checkActivities(true)
        rule.onNodeWithContentDescription("\u0995\u09a5\u09be \u09ac\u09b2\u09c7 \u09b2\u09bf\u0996\u09c1\u09a8").performClick()
        assertEquals("\u098f\u0987 \u09ab\u09cb\u09a8\u09c7 \u0995\u09a5\u09be \u09a5\u09c7\u0995\u09c7 \u09b2\u09c7\u0996\u09be \u099a\u09be\u09b2\u09c1 \u09a8\u09c7\u0987", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<ChatMsg>(), chat)
    }
}
