/*
 * Checks the push side of a session: which Firebase topics a login stores and a logout clears, and
 * how PushService turns data messages into notifications. A real AppViewModel logs in against a
 * fresh stub server, and a Prefs instance over the same application reads what was stored. A
 * PushService built by Robolectric receives hand-made RemoteMessages, and the shadow
 * NotificationManager shows what was posted.
 */
package bd.gov.bpdb.bidyutsheba.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.App
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.data.Prefs
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push topics through the real Firebase Messaging, and PushService's messages. */
@RunWith(AppTestRunner::class)
class PushTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.fresh() }
    }

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A separate Prefs on the same application, so it sees the topics the view model's login
     * stored.
     */
    private val prefs = Prefs(app)
    private val vm = AppViewModel(app)

    // Push.sync stores the requested topics only after it got FirebaseMessaging (FirebaseApp
    // initialised from res/values/strings.xml) and asked it to subscribe / unsubscribe.
    @Test
    fun loggingInSubscribesTheSessionsTopicsAndLoggingOutDropsThem() {
        runBlocking { vm.login("55987654321", "Bidyut2024") }
        // The u topic carries the account's meter number, 55987654321.
        assertEquals(setOf("all", "f7", "pre", "u55987654321"), prefs.pushTopics)
        vm.logout()
        assertEquals(emptySet<String>(), prefs.pushTopics)
    }

    @Test
    fun aPushMessagePostsItsNotificationOnceOnItsChannel() {
        // Granted first because notifications are not shown on Android 13 and later without
        // POST_NOTIFICATIONS.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The session supplies the feeder name that the feeder notification's title must end with.
        runBlocking { vm.login("55987654321", "Bidyut2024") }
        val nm = app.getSystemService(NotificationManager::class.java)!!
        val service = Robolectric.setupService(PushService::class.java)
        // The sender id only satisfies RemoteMessage.Builder; the service reads only the data map.
        fun push(vararg data: Pair<String, String>) =
            service.onMessageReceived(RemoteMessage.Builder("x@fcm.googleapis.com").setData(data.toMap()).build())

        push("kind" to "feeder", "state" to "off", "body" to "গাছ পড়েছে")
        // A feeder message is looked up under the fixed id 1001, a notice under the hashCode of
        // its nid.
        val feeder = shadowOf(nm).getNotification(1001)
        assertEquals(App.CH_FEEDER, feeder.channelId)
        assertTrue(feeder.extras.getString(Notification.EXTRA_TITLE)!!.endsWith("F-07 Kumira"))
        push("kind" to "notice", "ch" to "shutdown", "nid" to "n77", "title" to "শাটডাউন কাল", "body" to "১০টা–২টা")
        assertEquals(App.CH_SHUTDOWN, shadowOf(nm).getNotification("n77".hashCode()).channelId)

        // With the tray emptied, the same two messages sent again must post nothing, so each is
        // shown only once.
        nm.cancelAll()
        push("kind" to "feeder", "state" to "off", "body" to "গাছ পড়েছে")
        push("kind" to "notice", "ch" to "shutdown", "nid" to "n77", "title" to "শাটডাউন কাল", "body" to "১০টা–২টা")
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }
}
