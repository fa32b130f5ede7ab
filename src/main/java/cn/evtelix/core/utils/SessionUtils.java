/*
 * Keeps a list of Session objects as one Gson JSON string in private SharedPreferences and
 * rewrites the whole list on every change. Each public method reads the list, edits it in memory
 * and writes it back. All of them are synchronized on the single instance, so within this process
 * two saves cannot overwrite each other's entry. Index 0 is always the most recent save.
 */
package cn.evtelix.core.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.evtelix.core.entity.Session;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The logins kept on the device, the last one first; one per account.
 */
public class SessionUtils {
    private static final SessionUtils INSTANCE = new SessionUtils();
    private static final String PREFS = "evtelix_sessions";

    public static SessionUtils getInstance() {
        return INSTANCE;
    }

    private ArrayList<Session> read(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("sessions", null);
        // A missing key gives null here; a stored JSON null also comes back null from Gson. Both
        // cases become an empty list below, so callers never get null from read.
        ArrayList<Session> sessions = json == null ? null
                : new Gson().fromJson(json, new TypeToken<ArrayList<Session>>() { }.getType());
        return sessions == null ? new ArrayList<>() : sessions;
    }

    private void write(Context context, List<Session> sessions) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("sessions", new Gson().toJson(sessions)).apply();
    }

    public synchronized Session getLocalLastSession(Context context) {
        List<Session> sessions = read(context);
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    /** Keeps the session as the last login, in place of any kept one of the same account. */
    public synchronized void saveSession(Context context, Session session) {
        List<Session> sessions = read(context);
        // Removing first keeps one entry per username: saving A when the list is [B, A] gives [new
        // A, B].
        removeAccount(sessions, session.getUsername());
        sessions.add(0, session);
        write(context, sessions);
    }

    /** The last five logins; null when none is kept. */
    public synchronized ArrayList<Session> getLocalSessionLimit5(Context context) {
        ArrayList<Session> sessions = read(context);
        // Copies the sublist so callers get a list detached from the one read; for example, 7 kept
        // give the first 5, and 3 kept give all 3.
        return sessions.isEmpty() ? null : new ArrayList<>(sessions.subList(0, Math.min(5, sessions.size())));
    }

    public synchronized void deleteUserInfo(Context context, String username) {
        List<Session> sessions = read(context);
        removeAccount(sessions, username);
        write(context, sessions);
    }

    private static void removeAccount(List<Session> sessions, String username) {
        for (Iterator<Session> it = sessions.iterator(); it.hasNext(); ) {
            // TextUtils.equals treats two nulls as equal, so a null username removes the entries
            // whose username is null.
            if (TextUtils.equals(it.next().getUsername(), username)) {
                it.remove();
            }
        }
    }
}
