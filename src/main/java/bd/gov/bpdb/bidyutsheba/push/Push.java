package bd.gov.bpdb.bidyutsheba.push;

import android.content.Context;
import android.util.Log;

import bd.gov.bpdb.bidyutsheba.data.Prefs;
import bd.gov.bpdb.bidyutsheba.data.Session;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps this device's FCM topic subscriptions in line with the current session.
 *
 * Topics used:
 *   'all'     — broadcast to every user
 *   f<N>      — feeder, e.g. f1, f2, f10
 *   u<digits> — an individual meter
 *   pre|post  — by meter type
 */
public final class Push {

    /**
     * Shared instance; the constructor is private, so this is the only one.
     */
    public static final Push INSTANCE = new Push();

    private Push() {}

    private static final String TAG = "Push";

    /** Failure handler for a topic subscription. */
    public static void onSubscribeFailure(String topic, Exception e) {
        logFailure(topic, e);
    }

    /**
     * Brings subscriptions in line with the session: drops stored topics that are no longer
     * wanted, requests every wanted one again, then stores the wanted set.
     */
    public final void sync(Context ctx, Session s) {
        FirebaseMessaging m = getMessaging(ctx);
        // Without a messaging instance nothing is changed, including the stored topic set.
        if (m == null) return;
        Prefs p = new Prefs(ctx);

        Set<String> want = new LinkedHashSet<>();
        // Logged-out, admin or not-yet-activated sessions want no topics, so every stored topic is
        // dropped.
        if (s.getLoggedIn() && !s.getAdmin()) {
            if (s.getActivated()) {
                want.add("all");
                String f = feederTopic(s.getFeeder());
                if (f != null) want.add(f);
                want.add(s.getPostpaid() ? "post" : "pre");
                String meter = s.getMeter();
                // Non-digits are dropped, e.g. meter "12-345 A" gives "u12345"; a meter with no
                // digits gives "u".
                StringBuilder digits = new StringBuilder();
                for (int i = 0; i < meter.length(); i++) {
                    char c = meter.charAt(i);
                    if (Character.isDigit(c)) digits.append(c);
                }
                want.add("u" + digits);
            }
        }

        // The difference is taken against the stored set before it is overwritten below.
        Set<String> have = p.getPushTopics();
        Set<String> unsub = new LinkedHashSet<>();
        for (String t : have) {
            if (!want.contains(t)) unsub.add(t);
        }

        // Unsubscribe from topics no longer wanted.
        for (String t : unsub) m.unsubscribeFromTopic(t);
        // Subscribe to the wanted topics; failures are only logged.
        for (String t : want) {
            m.subscribeToTopic(t).addOnFailureListener(e -> onSubscribeFailure(t, e));
        }
        // Stores what was requested, not what succeeded.
        p.setPushTopics(want);
    }

    /** Map any common feeder spelling to FCM's restricted topic name (single letter + short num). */
    public final String feederTopic(String feeder) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                        "F\\s*[-_#./]?\\s*0*(\\d{1,2})\\b",
                        java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE)
                .matcher(feeder);
        if (m.find()) {
            String num = m.group(1);
            if (num != null) return "f" + num;
        }
        return null;
    }

    /**
     * Returns null when no app is available after trying to set one up, or when any step throws.
     */
    private final FirebaseMessaging getMessaging(Context ctx) {
        try {
            if (FirebaseApp.getApps(ctx).isEmpty()) {
                FirebaseApp.initializeApp(ctx);
            }
            if (FirebaseApp.getApps(ctx).isEmpty()) return null;
            return FirebaseMessaging.getInstance();
        } catch (Exception ignored) {
            return null;
        }
    }

    private static void logFailure(String topic, Exception e) {
        Log.w(TAG, "subscribe " + topic + ": " + e.getMessage());
    }
}
