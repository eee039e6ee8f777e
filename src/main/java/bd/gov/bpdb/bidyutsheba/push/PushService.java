/*
 * Builds each incoming push's title and body from its data map, using the notification payload as
 * a fallback, and shows it through ServerCheckWorker.Companion.notify. Feeder pushes are
 * deduplicated by the last state stored in Prefs, and other notices by their nid in the seen set.
 * Each kind is dropped when its preference is off, and a new token calls Push.sync so topics
 * follow the stored session.
 */
package bd.gov.bpdb.bidyutsheba.push;

import android.content.Context;

import bd.gov.bpdb.bidyutsheba.data.Prefs;
import bd.gov.bpdb.bidyutsheba.data.Session;
import bd.gov.bpdb.bidyutsheba.ui.I18nKt;
import bd.gov.bpdb.bidyutsheba.work.ServerCheckWorker;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Turns incoming pushes into notifications for a signed-in, activated user.
 *
 * Each kind is filtered by its own preference:
 *  • prefs.notifEmergency  — emergency notices
 *  • prefs.notifShutdown   — shutdown notices
 *  • prefs.notifFeeder     — feeder power-state changes
 */
public final class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage msg) {
        Map<String, String> d = msg.getData();
        Context ctx = getApplicationContext();
        Prefs p = new Prefs(ctx);
        Session s = p.session();
        // This is the same condition under which Push.sync subscribes to topics, so admins,
        // signed-out users and unactivated users get nothing even if a push still reaches an old
        // topic.
        if (!s.getLoggedIn() || s.getAdmin() || !s.getActivated()) return;

        // A missing or empty data title falls back to the notification title, and a null there
        // becomes "" so the later length checks cannot throw.
        String title = d.get("title") != null ? d.get("title") : "";
        if (title.length() == 0) {
            RemoteMessage.Notification n = msg.getNotification();
            if (n != null) title = n.getTitle();
            if (title == null) title = "";
        }
        String body = d.get("body") != null ? d.get("body") : "";
        if (body.length() == 0) {
            RemoteMessage.Notification n = msg.getNotification();
            if (n != null) body = n.getBody();
            if (body == null) body = "";
        }

        if ("feeder".equals(d.get("kind")) && !s.getFeeder().isEmpty()) {
            String state = d.get("state");
            if ("on".equals(state)) {
                // State "on" replaces both title and body, "off" replaces only the title and keeps
                // the payload body, and any other state leaves the payload text as it is.
                title = I18nKt.tr("\u09ac\u09bf\u09a6\u09cd\u09af\u09c1\u09ce \u09b8\u09b0\u09ac\u09b0\u09be\u09b9 \u099a\u09be\u09b2\u09c1 \u09b9\u09af\u09bc\u09c7\u099b\u09c7");
                body  = I18nKt.L(s.getFeeder() + " \u09ab\u09bf\u09a1\u09be\u09b0 \u0986\u09ac\u09be\u09b0 \u099a\u09be\u09b2\u09c1 \u09b9\u09af\u09bc\u09c7\u099b\u09c7\u0964",
                                 s.getFeeder() + " feeder is back on.");
            } else if ("off".equals(state)) {
                title = I18nKt.L("\u0986\u09aa\u09a8\u09be\u09b0 \u09ab\u09bf\u09a1\u09be\u09b0 \u09ac\u09a8\u09cd\u09a7 \u2014 " + s.getFeeder(),
                                 "Your feeder is off \u2014 " + s.getFeeder());
            }
        }

        // For example, a feeder push whose state is neither on nor off and which carries no title
        // anywhere stops here.
        if (title.length() == 0) return;          // Nothing worth surfacing.

        // ---- Kind + dedupe + pref filter --------------------------------------
        boolean isFeeder = "feeder".equals(d.get("kind"));
        if (isFeeder) {
            String stateKey = d.get("state") != null ? d.get("state") : "";
            // The state is stored before the preference check, so feeder alerts stay tracked while
            // muted. Example: on, on, off shows only the first on and the off. An empty state is
            // never stored or deduplicated.
            if (stateKey.length() > 0 && stateKey.equals(p.getLastFeederOn())) return;
            if (stateKey.length() > 0) p.setLastFeederOn(stateKey);
            if (!p.getNotifFeeder()) return;
            ServerCheckWorker.Companion.notify(ctx, "feeder", 1001, title, body);
            return;
        }

        String ch = "shutdown".equals(d.get("ch")) ? "shutdown" : "emergency";
        String nid = d.get("nid") != null ? d.get("nid") : "";
        // The nid is marked seen before the preference check, so a notice received while muted
        // will not appear later. Notices without an nid are never deduplicated.
        if (nid.length() > 0 && p.getSeenNotices().contains(nid)) return;
        if (nid.length() > 0) {
            Set<String> seen = p.getSeenNotices();
            p.setSeenNotices(SetsKt.plus(seen, nid));
        }
        if ("emergency".equals(ch) ? !p.getNotifEmergency() : !p.getNotifShutdown()) return;

        // Without an nid, two notices with the same title get the same id.
        int id = nid.isEmpty() ? title.hashCode() : nid.hashCode();
        ServerCheckWorker.Companion.notify(ctx, ch, id, title, body);
    }

    @Override
    public void onNewToken(String token) {
        // Resubscribes topics using the session stored in Prefs.
        Push.INSTANCE.sync(getApplicationContext(),
                new Prefs(getApplicationContext()).session());
    }
}
