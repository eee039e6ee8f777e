/*
 * Sets up process-wide state when the application starts. It copies the saved language and font
 * scale into the shared Look object, registers the three notification channels, and enqueues
 * ServerCheckWorker as periodic work that runs only while a network connection is available. It
 * then calls Push.sync with the session read from preferences. With
 * ExistingPeriodicWorkPolicy.UPDATE, a later start replaces the spec of the job already queued
 * under that name. The public channel id constants let other code address these channels by id.
 */
package bd.gov.bpdb.bidyutsheba;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import bd.gov.bpdb.bidyutsheba.data.Prefs;
import bd.gov.bpdb.bidyutsheba.push.Push;
import bd.gov.bpdb.bidyutsheba.ui.I18nKt;
import bd.gov.bpdb.bidyutsheba.ui.theme.Look;
import bd.gov.bpdb.bidyutsheba.work.ServerCheckWorker;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class App extends Application {

    public static final Companion Companion = new Companion(null);

    /**
     * The platform stores a user's channel settings under the channel id. Changing one of these
     * strings creates a separate channel, and the old id stays registered until it is deleted.
     */
    public static final String CH_FEEDER = "feeder";

    public static final String CH_SHUTDOWN = "shutdown";

    public static final String CH_EMERGENCY = "emergency";

    /**
     * Builds one channel per id constant, with each name and description passed through I18nKt.tr,
     * and registers them with the system. It runs on every process start from onCreate.
     */
    public final void createChannels() {
        NotificationManager nm = getSystemService(NotificationManager.class);
        // Once a channel exists, the platform ignores later
        // importance changes, but name and description updates still apply.
        NotificationChannel feederChannel = new NotificationChannel(CH_FEEDER,
                I18nKt.tr("\u09ab\u09bf\u09a1\u09be\u09b0 \u09ac\u09a8\u09cd\u09a7 \u0993 \u099a\u09be\u09b2\u09c1"), NotificationManager.IMPORTANCE_HIGH);
        feederChannel.setDescription(I18nKt.tr("\u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09bf\u09a1\u09be\u09b0 \u09ac\u09a8\u09cd\u09a7 \u09b9\u09b2\u09c7 \u09ac\u09be \u0986\u09ac\u09be\u09b0 \u099a\u09be\u09b2\u09c1 \u09b9\u09b2\u09c7 \u09b8\u0999\u09cd\u0997\u09c7 \u09b8\u0999\u09cd\u0997\u09c7"));
        nm.createNotificationChannel(feederChannel);
        // IMPORTANCE_DEFAULT is a step below the feeder and emergency channels.
        NotificationChannel shutdownChannel = new NotificationChannel(CH_SHUTDOWN,
                I18nKt.tr("\u09a8\u09bf\u09b0\u09cd\u09a7\u09be\u09b0\u09bf\u09a4 \u09b6\u09be\u099f\u09a1\u09be\u0989\u09a8"), NotificationManager.IMPORTANCE_DEFAULT);
        shutdownChannel.setDescription(I18nKt.tr("\u09b0\u0995\u09cd\u09b7\u09a3\u09be\u09ac\u09c7\u0995\u09cd\u09b7\u09a3 \u0993 \u0989\u09a8\u09cd\u09a8\u09af\u09bc\u09a8 \u0995\u09be\u099c\u09c7\u09b0 \u0986\u0997\u09be\u09ae \u09a8\u09cb\u099f\u09bf\u09b6"));
        nm.createNotificationChannel(shutdownChannel);
        NotificationChannel emergencyChannel = new NotificationChannel(CH_EMERGENCY,
                I18nKt.tr("\u099c\u09b0\u09c1\u09b0\u09bf \u09ac\u09bf\u099c\u09cd\u099e\u09aa\u09cd\u09a4\u09bf"), NotificationManager.IMPORTANCE_HIGH);
        emergencyChannel.setDescription(I18nKt.tr("\u0985\u09ab\u09bf\u09b8\u09c7\u09b0 \u0997\u09c1\u09b0\u09c1\u09a4\u09cd\u09ac\u09aa\u09c2\u09b0\u09cd\u09a3 \u0998\u09cb\u09b7\u09a3\u09be"));
        nm.createNotificationChannel(emergencyChannel);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs prefs = new Prefs(this);
        // Only a stored language exactly equal to "en" selects English. areEqual also accepts
        // null, so a missing value gives the non-English setting.
        Look.INSTANCE.setEn(Intrinsics.areEqual(prefs.getLang(), "en"));
        Look.INSTANCE.setFontScale(prefs.getFontScale());
        createChannels();

        // Schedule the periodic server check every 15 minutes as unique work
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(ServerCheckWorker.class, 15L, TimeUnit.MINUTES)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // The unique work name "server-check" makes repeated starts reuse that name
        // rather than adding new periodic jobs.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("server-check", ExistingPeriodicWorkPolicy.UPDATE, request);
        // A second Prefs instance is created here only to read the session handed to Push.sync.
        Push.INSTANCE.sync(this, new Prefs(this).session());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
