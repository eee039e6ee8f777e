/*
 * Calls ServerCheckWorker.doWork directly, outside WorkManager's scheduler, against a StubServer
 * that is reset before each test. It then checks the Prefs the worker updates and the
 * notifications that Robolectric's shadow NotificationManager records. The first run after a reset
 * only records a baseline of feeder state and notices, and posts nothing. Later runs post only on
 * changes: id 1001 for feeder changes, 1002 for an update notice, and each notice's hashCode for
 * notices. A switched-off category drops its notices instead of holding them for later.
 */
package bd.gov.bpdb.bidyutsheba.work

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import bd.gov.bpdb.bidyutsheba.App
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.data.Prefs
import bd.gov.bpdb.bidyutsheba.ui.AppViewModel
import java.util.UUID
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** ServerCheckWorker as WorkManager runs it (doWork), against the replacement server. */
@RunWith(AppTestRunner::class)
class ServerCheckWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = Prefs(app)
    private val nm = app.getSystemService(NotificationManager::class.java)!!
    private lateinit var server: StubServer

    @Before fun setUp() {
        server = TestServer.fresh()
        // Without this grant, posts would not be recorded on API levels that require the
        // notification permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun runWorker(): ListenableWorker.Result = runBlocking {
        // The direct executor runs every task on the calling thread, so the worker's result is
        // ready as soon as doWork returns.
        val direct = Executor { it.run() }
        // The updaters throw, so any setProgress or setForeground call by the worker fails the
        // test.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, Dispatchers.Default, WorkManagerTaskExecutor(direct), WorkManager.getInstance(app).configuration.workerFactory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") })
        ServerCheckWorker(app, params).doWork()
    }

    private fun posted(): List<Notification> = shadowOf(nm).allNotifications
    private fun title(n: Notification) = n.extras.getString(Notification.EXTRA_TITLE)

    /**
     * Signs in through the real view model so the worker has an account whose feeder it checks.
     */
    private fun logInActivated() = runBlocking { AppViewModel(app).login("55987654321", "Bidyut2024") }

    @Test
    fun feederChangesAndNewNoticesNotifyOnceRespectingSwitches() {
        logInActivated()
        // First run: records the check, the feeder state (F-07 is off) and the notices, posts nothing.
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // On a successful check, lastOkAt is set to the same timestamp as lastCheck.
        assertTrue(prefs.serverOnline && prefs.lastCheck > 0 && prefs.lastOkAt == prefs.lastCheck)
        assertEquals("off", prefs.lastFeederOn)
        assertTrue(posted().isEmpty())

        server.setFeeder("F-07", true, null, null)
        runWorker()
        assertEquals("বিদ্যুৎ সরবরাহ চালু হয়েছে", title(shadowOf(nm).getNotification(1001)))
        server.setFeeder("F-07", false, "ট্রান্সফরমার বিকল", "18:00")
        runWorker()
        val off = shadowOf(nm).getNotification(1001)
        assertEquals(App.CH_FEEDER, off.channelId)
        assertEquals("আপনার ফিডার বন্ধ", title(off))
        // The outage reason given to setFeeder must reach the notification's body text.
        assertTrue(off.extras.getString(Notification.EXTRA_TEXT)!!.contains("ট্রান্সফরমার বিকল"))

        // Clearing here means later assertions see only what the next runs post.
        nm.cancelAll()
        val sd = server.addNotice("shutdown", "শাটডাউন কাল", "১০টা–২টা", "F-07", false)
        val em = server.addNotice("emergency", "ঝড়", "সাবধান")
        runWorker()
        // Each notice is posted under its own hashCode as id, on the channel matching its type.
        assertEquals(App.CH_SHUTDOWN, shadowOf(nm).getNotification(sd.hashCode()).channelId)
        assertEquals(App.CH_EMERGENCY, shadowOf(nm).getNotification(em.hashCode()).channelId)
        // Not twice for the same notices.
        nm.cancelAll()
        runWorker()
        assertTrue(posted().isEmpty())
        // The shutdown switch off: nothing posted, and the notice is not replayed once it is on again.
        prefs.notifShutdown = false
        val muted = server.addNotice("shutdown", "আরেক শাটডাউন", "", "F-07", false)
        runWorker()
        prefs.notifShutdown = true
        runWorker()
        assertNull(shadowOf(nm).getNotification(muted.hashCode()))
        assertTrue(posted().isEmpty())
    }

    @Test
    fun maintenanceIsOfflineAndANewMinimumVersionNotifiesOnce() {
        runWorker()
        val lastOk = prefs.lastOkAt
        server.setMaintenance(true)
        runWorker()
        assertFalse(prefs.serverOnline)
        // A maintenance answer marks the server offline but leaves lastOkAt at the last good
        // check.
        assertEquals(lastOk, prefs.lastOkAt)

        server.setMaintenance(false)
        // The second argument becomes the stored minimum version code, as the minCode assertion
        // below shows.
        server.setVersion(6, 5, "1.2.0", "নতুন")
        runWorker()
        val update = shadowOf(nm).getNotification(1002)
        assertEquals(App.CH_EMERGENCY, update.channelId)
        assertEquals(5, prefs.appVersion.minCode)
        // Once that minimum is stored, an unchanged one posts nothing on the next run.
        nm.cancelAll()
        runWorker()
        assertTrue(posted().isEmpty())
    }
}
