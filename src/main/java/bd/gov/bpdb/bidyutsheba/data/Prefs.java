/*
 * Wraps the app's "bidyut_sheba" SharedPreferences with typed getters and setters for session
 * fields, app version data, notification toggles, display settings and server-check state. Each
 * setter writes through apply(), so a new value can be read back at once while the disk write
 * happens in the background. Getters use a default when a key is absent. logout() clears the whole
 * file but first reads the three notification toggles and writes them back afterwards.
 * setSeenNotices stores at most 300 entries.
 */
package bd.gov.bpdb.bidyutsheba.data;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Set;

public final class Prefs {
    public static final int $stable = 8; 
    private final SharedPreferences sp;

    public Prefs(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // MODE_PRIVATE limits the file to this app; every Prefs instance opens the same named
        // file, so they all share one set of values.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("bidyut_sheba", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        this.sp = sharedPreferences;
    }

    public final AppVersion getAppVersion() {
        // A missing key gives 0 or ""; Objects.toString also turns a null string into "", so on a
        // fresh install the result has both codes 0 and all texts empty.
        return new AppVersion(this.sp.getInt("v_latest", 0), Objects.toString(this.sp.getString("v_name", ""), ""), this.sp.getInt("v_min", 0), Objects.toString(this.sp.getString("v_notes", ""), ""), Objects.toString(this.sp.getString("v_url", ""), ""));
    }

    public final boolean getAskedBattery() {
        return this.sp.getBoolean("asked_battery", false);
    }

    public final float getFontScale() {
        return this.sp.getFloat("font_scale", 1.0f);
    }

    public final String getLang() {
        String string = this.sp.getString("lang", "bn");
        // getString already returns "bn" for an absent key; the null check ensures the method
        // never returns null.
        return string == null ? "bn" : string;
    }

    public final long getLastCheck() {
        // 0 stands for no recorded check; setLastCheck stores the caller's time value unchanged.
        return this.sp.getLong("srv_last", 0);
    }

    public final String getLastFeederOn() {
        String string = this.sp.getString("last_feeder_on", "");
        return string == null ? "" : string;
    }

    public final long getLastOkAt() {
        return this.sp.getLong("srv_last_ok", 0);
    }

    public final boolean getNotifEmergency() {
        // All three notification toggles default to true, so a toggle that was never set counts as
        // on; logout() reads them with the same default.
        return this.sp.getBoolean("notif_em", true);
    }

    public final boolean getNotifFeeder() {
        return this.sp.getBoolean("notif_feeder", true);
    }

    public final boolean getNotifShutdown() {
        return this.sp.getBoolean("notif_sd", true);
    }

    public final Set<String> getPushTopics() {
        Set<String> emptySet = SetsKt.emptySet();
        // Android documents that the set returned by getStringSet must not be modified, so callers
        // should copy it before changing it and store the result with setPushTopics.
        Set<String> stringSet = this.sp.getStringSet("push_topics", emptySet);
        return stringSet == null ? emptySet : stringSet; 
    }

    public final Set<String> getSeenNotices() {
        Set<String> emptySet = SetsKt.emptySet();
        Set<String> stringSet = this.sp.getStringSet("seen_notices", emptySet);
        return stringSet == null ? emptySet : stringSet;
    }

    public final boolean getServerOnline() {
        // Defaults to true, so before any server check has run the server is treated as online.
        return this.sp.getBoolean("srv_online", true);
    }

    public final String getThemeMode() {
        String string = this.sp.getString("theme_mode", "dark");
        return string == null ? "dark" : string;
    }

    public final int getUpdateNotified() {
        return this.sp.getInt("v_notified", 0);
    }

    public final void logout() {
        // Notification preferences survive the logout
        Iterable<String> keys = CollectionsKt.listOf(new String[]{"notif_feeder", "notif_sd", "notif_em"});
        // For the 3 keys, mapCapacity gives 5, which the floor then raises to 16, so the map is
        // large enough from the start.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(keys, 10));
        Map<String, Boolean> map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (String key : keys) {
            // The toggles must be read before the clear below; after it, every key would fall back
            // to the default true.
            map.put(key, Boolean.valueOf(this.sp.getBoolean(key, true)));
        }
        // clear() removes every key, including the token and all session fields, theme, language,
        // font scale, version data and seen notices.
        this.sp.edit().clear().apply();
        SharedPreferences.Editor edit = this.sp.edit();
        // Writes the saved toggles back in a second edit after the clear, so the user's
        // notification choices remain.
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            edit.putBoolean(entry.getKey(), entry.getValue().booleanValue());
        }
        edit.apply();
    }

    public final void saveSession(Session session) {
        Intrinsics.checkNotNullParameter(session, "s");
        // Each Session field goes under its own key, and getMustChangePassword is stored as
        // "mustChange". session() reads these same keys, so a renamed key here must also be
        // renamed there.
        this.sp.edit().putString("token", session.getToken()).putString("meter", session.getMeter()).putString("name", session.getName()).putString("office", session.getOffice()).putString("feeder", session.getFeeder()).putString("brand", session.getBrand()).putString("brandHint", session.getBrandHint()).putString("officePhone", session.getOfficePhone()).putBoolean("activated", session.getActivated()).putBoolean("mustChange", session.getMustChangePassword()).putBoolean("identityDone", session.getIdentityDone()).putString("mobile", session.getMobile()).putString("nidLast", session.getNidLast()).putBoolean("admin", session.getAdmin()).putString("adminName", session.getAdminName()).putBoolean("canActivate", session.getCanActivate()).putString("kind", session.getKind()).putString("postMeter", session.getPostMeter()).putString("billGroup", session.getBillGroup()).apply();
    }

    public final Session session() {
        // Absent strings become "" and absent booleans false, with two exceptions: canActivate
        // defaults to true and kind to "pre". Before any saveSession call this returns a Session
        // with an empty token.
        return new Session(Objects.toString(this.sp.getString("token", ""), ""), Objects.toString(this.sp.getString("meter", ""), ""), Objects.toString(this.sp.getString("name", ""), ""), Objects.toString(this.sp.getString("office", ""), ""), Objects.toString(this.sp.getString("feeder", ""), ""), Objects.toString(this.sp.getString("brand", ""), ""), Objects.toString(this.sp.getString("brandHint", ""), ""), Objects.toString(this.sp.getString("officePhone", ""), ""), this.sp.getBoolean("activated", false), this.sp.getBoolean("mustChange", false), this.sp.getBoolean("identityDone", false), Objects.toString(this.sp.getString("mobile", ""), ""), Objects.toString(this.sp.getString("nidLast", ""), ""), this.sp.getBoolean("admin", false), Objects.toString(this.sp.getString("adminName", ""), ""), this.sp.getBoolean("canActivate", true), Objects.toString(this.sp.getString("kind", "pre"), "pre"), Objects.toString(this.sp.getString("postMeter", ""), ""), Objects.toString(this.sp.getString("billGroup", ""), ""));
    }

    public final void setAppVersion(AppVersion appVersion) {
        Intrinsics.checkNotNullParameter(appVersion, "v");
        // Uses the same five keys that getAppVersion reads.
        this.sp.edit().putInt("v_latest", appVersion.getLatestCode()).putString("v_name", appVersion.getLatestName()).putInt("v_min", appVersion.getMinCode()).putString("v_notes", appVersion.getNotes()).putString("v_url", appVersion.getUrl()).apply();
    }

    public final void setAskedBattery(boolean value) {
        this.sp.edit().putBoolean("asked_battery", value).apply();
    }

    public final void setFontScale(float scale) {
        this.sp.edit().putFloat("font_scale", scale).apply();
    }

    public final void setLang(String v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.sp.edit().putString("lang", v).apply();
    }

    public final void setLastCheck(long time) {
        this.sp.edit().putLong("srv_last", time).apply();
    }

    public final void setLastFeederOn(String v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.sp.edit().putString("last_feeder_on", v).apply();
    }

    public final void setLastOkAt(long time) {
        this.sp.edit().putLong("srv_last_ok", time).apply();
    }

    public final void setNotifEmergency(boolean value) {
        this.sp.edit().putBoolean("notif_em", value).apply();
    }

    public final void setNotifFeeder(boolean value) {
        this.sp.edit().putBoolean("notif_feeder", value).apply();
    }

    public final void setNotifShutdown(boolean value) {
        this.sp.edit().putBoolean("notif_sd", value).apply();
    }

    public final void setPushTopics(Set<String> set) {
        Intrinsics.checkNotNullParameter(set, "v");
        this.sp.edit().putStringSet("push_topics", set).apply();
    }

    public final void setSeenNotices(Set<String> set) {
        Intrinsics.checkNotNullParameter(set, "v");
        SharedPreferences.Editor edit = this.sp.edit();
        // The list follows the set's iteration order, so which 300 entries are kept depends on
        // that order.
        List<String> list = CollectionsKt.toList(set);
        int size = list.size();
        // Keep only the last 300 entries
        List<String> recent;
        // Example: with 350 entries, indexes 50 to 349 are kept; with 300 or fewer, every entry is
        // kept.
        if (300 >= size) {
            recent = CollectionsKt.toList(list);
        } else {
            List<String> tail = new ArrayList<>(300);
            // Both branches copy the same last 300 items: by index when the list supports fast
            // random access, otherwise with a list iterator that starts at size - 300.
            if (list instanceof RandomAccess) {
                for (int index = size - 300; index < size; index++) {
                    tail.add(list.get(index));
                }
            } else {
                Iterator<String> iterator = list.listIterator(size - 300);
                while (iterator.hasNext()) {
                    tail.add(iterator.next());
                }
            }
            recent = tail;
        }
        // Converting back to a set loses nothing, because the entries came from a set and are
        // already distinct.
        edit.putStringSet("seen_notices", CollectionsKt.toSet(recent)).apply();
    }

    public final void setServerOnline(boolean value) {
        this.sp.edit().putBoolean("srv_online", value).apply();
    }

    public final void setThemeMode(String v) {
        Intrinsics.checkNotNullParameter(v, "v");
        this.sp.edit().putString("theme_mode", v).apply();
    }

    /**
     * getUpdateNotified reads this value back and returns 0 until it has been set.
     */
    public final void setUpdateNotified(int code) {
        this.sp.edit().putInt("v_notified", code).apply();
    }
}
