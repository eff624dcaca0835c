/*
 * Tracks whether the server is reachable, as a process-wide singleton that notifies one optional
 * listener whenever the status is set. Each successful contact stores its time in the default
 * shared preferences. When the status is set to INACTIVE and that stored time is more than five
 * days old, the status is raised to EXPIRED. The status is NULL until something sets it.
 */
package com.lanvozo.stajersafety.logic.connection.security;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class ServerGuard {
    public static volatile ServerGuard instance = null;
    public static enum ServerGuardStatus {
        NULL,
        EXPIRED,
        ACTIVE,
        INACTIVE
    }

    public interface ServerGuardListener {
        void onServerStatusChanged(ServerGuardStatus status);
    }

    public final String TAG = "ServerGuard";
    private volatile ServerGuardStatus serverStatus = ServerGuardStatus.NULL;

    private final Context appContext;
    private SharedPreferences sharedPreferences;

    private static final String KEY_LAST_SUCCESS = "last_success_time";
    /**
     * 5 × 24 × 60 × 60 × 1000 = 432,000,000 ms; the L suffix makes the product a long.
     */
    private static final long FIVE_DAYS_MILLIS = 5 * 24 * 60 * 60 * 1000L;

    private ServerGuardListener serverGuardListener;

    private ServerGuard(Context context) {
        this.appContext = context.getApplicationContext();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; only the application
     * context of the first caller is kept.
     */
    public static ServerGuard getInstance(Context context) {
        if (instance == null) {
            synchronized (ServerGuard.class) {
                if (instance == null) {
                    instance = new ServerGuard(context);
                }
            }
        }
        return instance;
    }

    public ServerGuardStatus getServerStatus() {
        return serverStatus;
    }


    public void setServerStatus(ServerGuardStatus serverStatus) {
        this.serverStatus = serverStatus;

        // Runs after the field is updated, so a new INACTIVE status can be raised to EXPIRED at
        // once.
        checkOfflineExpiry();

        if (this.serverGuardListener != null) this.serverGuardListener.onServerStatusChanged(serverStatus);
    }


    public void setLastSuccessTime() {
        long currentTime = System.currentTimeMillis();
        if (this.sharedPreferences == null)
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        this.sharedPreferences.edit()
                .putLong(KEY_LAST_SUCCESS, currentTime)
                .apply();

    }

    private long getLastSuccessTime() {
        if (this.sharedPreferences == null)
            this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        return this.sharedPreferences.getLong(KEY_LAST_SUCCESS, 0L);
    }


    private boolean isWithinOfflineLimit() {
        long lastSuccess = getLastSuccessTime();
        // A time of 0 means no success was ever recorded, and that counts as within the limit, so
        // INACTIVE does not expire before a first success.
        if (lastSuccess == 0) return true;
        long now = System.currentTimeMillis();
        // Example: a last success six days ago gives 518,400,000 ms, which is above the limit, so
        // this returns false.
        return (now - lastSuccess) <= FIVE_DAYS_MILLIS;
    }

    public void checkOfflineExpiry() {
        // Only INACTIVE is raised here. The nested setServerStatus call runs this check again, and
        // it then does nothing because the status is already EXPIRED.
        if (serverStatus == ServerGuardStatus.INACTIVE && !isWithinOfflineLimit()) {
            setServerStatus(ServerGuardStatus.EXPIRED);
        }
    }

    public void setServerGuardListener(ServerGuardListener listener) {
        this.serverGuardListener = listener;
    }
}
