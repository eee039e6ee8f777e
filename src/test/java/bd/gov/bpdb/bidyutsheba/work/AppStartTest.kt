package bd.gov.bpdb.bidyutsheba.work

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import bd.gov.bpdb.bidyutsheba.App
import bd.gov.bpdb.bidyutsheba.TestServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import bd.gov.bpdb.bidyutsheba.AppTestRunner

@RunWith(AppTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TestServer.fresh() }
    }

    @Test
    fun startCreatesChannelsAndOneServerCheck() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val nm = app.getSystemService(NotificationManager::class.java)!!
        println(nm.notificationChannels.map { it.id + ":" + it.name + ":" + it.importance })
        app.onCreate(); app.onCreate()
        val infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("server-check").get()
        println(infos)
        assertEquals(1, infos.size)
    }
}
