package bd.gov.bpdb.bidyutsheba.push

import androidx.test.core.app.ApplicationProvider
import bd.gov.bpdb.bidyutsheba.App
import bd.gov.bpdb.bidyutsheba.AppTestRunner
import bd.gov.bpdb.bidyutsheba.data.Prefs
import bd.gov.bpdb.bidyutsheba.data.Session
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class PushProbeTest {
    @Test fun probe() {
        val app = ApplicationProvider.getApplicationContext<App>()
        println("APPS " + FirebaseApp.getApps(app))
        try { println("FM " + FirebaseMessaging.getInstance()) } catch (e: Throwable) { e.printStackTrace() }
        Push.INSTANCE.sync(app, Session(token = "t", meter = "55987654321", feeder = "F-07 Kumira", activated = true))
        println("TOPICS " + Prefs(app).pushTopics)
        Thread.sleep(3000); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(1000); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        println("QUEUE " + app.getSharedPreferences("com.google.android.gms.appid", 0).all)
        Push.INSTANCE.sync(app, Session())
        Thread.sleep(2000); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(1000)
        println("QUEUE2 " + app.getSharedPreferences("com.google.android.gms.appid", 0).all + " " + Prefs(app).pushTopics)
    }
}
