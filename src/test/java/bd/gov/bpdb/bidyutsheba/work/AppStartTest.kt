/*
 * Checks what App.onCreate leaves behind on a process start: three notification channels with
 * fixed importances and a single unique periodic work named "server-check". The test then switches
 * the language preference and calls onCreate twice more. The channels must then carry English
 * names, and the repeated starts must not add more copies of the work.
 */
package bd.gov.bpdb.bidyutsheba.work

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.NetworkType
import androidx.work.WorkManager
import bd.gov.bpdb.bidyutsheba.App
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.TestServer
import bd.gov.bpdb.bidyutsheba.data.Prefs
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith

/** App.onCreate as the platform runs it on every process start. */
@RunWith(AppTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.fresh() }
    }

    @Test
    fun startCreatesTheChannelsAndOneServerCheckWorkHoweverOftenItStarts() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val nm = app.getSystemService(NotificationManager::class.java)!!
        // Importance 4 is IMPORTANCE_HIGH and 3 is IMPORTANCE_DEFAULT; sorting by id makes the
        // check independent of channel creation order.
        assertEquals(listOf("emergency" to 4, "feeder" to 4, "shutdown" to 3),
            nm.notificationChannels.map { it.id to it.importance }.sortedBy { it.first })
        // Two more starts, English chosen by then: the channels carry English names.
        Prefs(app).lang = "en"
        app.onCreate()
        app.onCreate()
        assertEquals(listOf("Feeder off and on", "Scheduled shutdown", "Emergency notice"),
            listOf(App.CH_FEEDER, App.CH_SHUTDOWN, App.CH_EMERGENCY).map { nm.getNotificationChannel(it).name.toString() })
        // One entry after three starts shows repeated enqueueing does not pile up copies; 900_000
        // ms is 15 minutes, and the work waits for a connected network.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("server-check").get()
        assertEquals(1, work.size)
        assertEquals(900_000L, work[0].periodicityInfo!!.repeatIntervalMillis)
        assertEquals(NetworkType.CONNECTED, work[0].constraints.requiredNetworkType)
    }
}
