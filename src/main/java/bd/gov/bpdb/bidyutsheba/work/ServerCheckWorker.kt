package bd.gov.bpdb.bidyutsheba.work

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

import bd.gov.bpdb.bidyutsheba.BuildConfig
import bd.gov.bpdb.bidyutsheba.MainActivity
import bd.gov.bpdb.bidyutsheba.R
import bd.gov.bpdb.bidyutsheba.data.Api
import bd.gov.bpdb.bidyutsheba.data.NoticeType
import bd.gov.bpdb.bidyutsheba.data.Prefs
import bd.gov.bpdb.bidyutsheba.ui.L
import bd.gov.bpdb.bidyutsheba.ui.tr

/**
 * Server-availability and notification check. Updates the connectivity flag, and raises
 * feeder / shutdown / emergency notifications for notices the user hasn't seen yet.
 */
class ServerCheckWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    override suspend fun doWork(): Result {
        val prefs = Prefs(applicationContext)

        // ── Connectivity ─────────────────────────────────────────────────────────
        val online = checkServer(prefs)

        // ── App version / forced-update gate ─────────────────────────────────────
        // (only when the server answered; independent of the user's login.)
        if (online) {
            Api.version()?.let { v ->
                prefs.appVersion = v
                // updateNotified holds the last minCode announced, so each new minCode notifies
                // once, and the fixed id 1002 replaces any earlier update notification.
                if (BuildConfig.VERSION_CODE < v.minCode && prefs.updateNotified != v.minCode) {
                    prefs.updateNotified = v.minCode
                    notify(
                        applicationContext, "emergency", 1002,
                        tr("অ্যাপ আপডেট করুন"),
                        L(
                            "বিদ্যুৎ সেবা অ্যাপের নতুন সংস্করণ" +
                                (if (v.latestName.isNotEmpty()) " (${v.latestName})" else "") +
                                " এসেছে। আপডেট না করলে অ্যাপ চলবে না।",
                            "A new version" + (if (v.latestName.isNotEmpty()) " (${v.latestName})" else "") +
                                " of Bidyut Sheba is available. The app won't work until you update.",
                        ),
                    )
                }
            }
        }

        val session = prefs.session()
        // This returns success even when offline, so WorkManager does not retry this run.
        if (!prefs.serverOnline || !session.loggedIn || session.admin || !session.activated) return Result.success()

        // ── Feeder on/off change ─────────────────────────────────────────────────
        try {
            val st = Api.status(session.token)
            st.feeder?.let { f ->
                val state = if (f.on) "on" else "off"
                val last = prefs.lastFeederOn
                // An empty lastFeederOn means no state has been stored yet, so the first run only
                // records the state and raises nothing.
                if (last.isNotEmpty() && last != state && prefs.notifFeeder) {
                    if (f.on) {
                        // Both branches use id 1001, so an "on" notification replaces an earlier
                        // "off" one and the reverse.
                        notify(
                            applicationContext, "feeder", 1001,
                            tr("বিদ্যুৎ সরবরাহ চালু হয়েছে"),
                            L("${f.name} ফিডার আবার চালু হয়েছে।", "${f.name} feeder is back on."),
                        )
                    } else {
                        notify(
                            applicationContext, "feeder", 1001,
                            tr("আপনার ফিডার বন্ধ"),
                            L("কারণ: ", "Reason: ") + tr(f.reason.ifEmpty { "জানানো হয়নি" }) +
                                L(" · সম্ভাব্য চালু: ", " · Expected on: ") + tr(f.eta.ifEmpty { "অজানা" }),
                        )
                    }
                }
                // The state is stored even with feeder notifications off, so turning them on later
                // does not report an old change.
                prefs.lastFeederOn = state
            }

            // ── New notices ──────────────────────────────────────────────────────
            val seen = prefs.seenNotices
            val notices = Api.notices(session.token)
            // With nothing seen yet, only record the notices without notifying.
            val isFirstRun = seen.isEmpty()
            notices.filter { it.id !in seen }.forEach { n ->
                if (!isFirstRun) {
                    when (n.type) {
                        NoticeType.SHUTDOWN -> if (prefs.notifShutdown) {
                            // The same notice id always yields the same notification id, so a
                            // repeated post updates the notification instead of adding one.
                            notify(applicationContext, "shutdown", n.id.hashCode(), n.title, n.body)
                        }
                        NoticeType.EMERGENCY, NoticeType.INFO -> if (prefs.notifEmergency) {
                            notify(applicationContext, "emergency", n.id.hashCode(), n.title, n.body)
                        }
                        else -> Unit
                    }
                }
            }
            // Ids are recorded even when the matching toggle is off, so turning a toggle on later
            // does not replay old notices. If anything above throws, seenNotices is left unchanged
            // and the same notices are checked again next run.
            // The empty id marks that a run has recorded, so notices that arrive after a first run
            // with none are notified.
            prefs.seenNotices = seen + notices.map { it.id } + ""
        } catch (_: Exception) {
            // Silently ignore — server reachability is tracked above.
        }
        return Result.success()
    }

    companion object {
        const val NAME = "server-check"

        /** Pings the server, stores the result in `prefs.serverOnline` and returns it. */
        suspend fun checkServer(prefs: Prefs): Boolean {
            // 1 is a 2xx answer; 2 (maintenance, 503) and 0 (no answer) both count as offline.
            val online = Api.ping() == 1
            prefs.serverOnline = online
            prefs.lastCheck = System.currentTimeMillis()
            // lastOkAt moves only on a successful ping, so it keeps the time the server last
            // answered.
            if (online) prefs.lastOkAt = prefs.lastCheck
            return online
        }

        @SuppressLint("MissingPermission")
        fun notify(ctx: Context, channel: String, id: Int, title: String, body: String) {
            // Only API 33 and above needs the runtime grant. Without it the notification is
            // skipped silently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) return
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12 or later.
            val open = PendingIntent.getActivity(
                ctx, 0,
                Intent(ctx, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            val notification = NotificationCompat.Builder(ctx, channel)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
            // This keeps a permission refusal from failing the worker.
            try {
                NotificationManagerCompat.from(ctx).notify(id, notification)
            } catch (_: SecurityException) {
                // Notification permission missing — ignore.
            }
        }
    }
}
