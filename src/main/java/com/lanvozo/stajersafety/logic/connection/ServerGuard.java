/*
 * Keeps one process-wide server status and the time of the last successful contact, and tells a
 * single listener about each status change. The time is persisted in the default
 * SharedPreferences, so it survives restarts, while the status starts at NULL in every process. An
 * INACTIVE status is promoted to EXPIRED once that time is more than five days old.
 */
package com.lanvozo.stajersafety.logic.connection;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class ServerGuard {

    public enum ServerGuardStatus{
        NULL,
        EXPIRED,
        ACTIVE,
        INACTIVE
    }

    private volatile ServerGuardStatus serverStatus = ServerGuardStatus.NULL;
    public final String TAG = "ServerGuard";

    public interface ServerGuardListener{
        void onServerStatusChanged(ServerGuardStatus status);
    }
    private static final String KEY_LAST_SUCCESS =
            "last_success_time";

    /**
     * 5 × 24 × 60 × 60 × 1000 = 432,000,000 milliseconds.
     */
    private static final long FIVE_DAYS_MILLIS =
            5L * 24 * 60 * 60 * 1000;

    private SharedPreferences sharedPreferences;
    private ServerGuardListener serverGuardListener;
    public static volatile ServerGuard instance;
    private SSConnection ssConnection;
    private final Context appContext;

    /**
     * Private, so getInstance is the only way to create an instance. Preferences use the
     * application context, while SSConnection gets the context that was passed in.
     */
    private ServerGuard(Context context){
        super();
        this.appContext = context.getApplicationContext();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        ssConnection = new SSConnection(context, "https://app.backend.example");
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     * Only the first caller's context is ever used.
     */
    public static ServerGuard getInstance(Context context){
        if(instance == null) {
            synchronized (ServerGuard.class) {
                if(instance == null) instance = new ServerGuard(context);
            }
        }

        return instance;
    }

    public ServerGuardStatus getServerStatus(){
        return serverStatus;
    }
    public void setServerStatus(ServerGuardStatus serverStatus){
        this.serverStatus = serverStatus;

        // Runs before the listener is notified, so INACTIVE can become EXPIRED. The nested
        // setServerStatus call goes no deeper because the status is then no longer INACTIVE.
        checkOfflineExpiry();

        if(serverGuardListener != null){
            serverGuardListener.onServerStatusChanged(serverStatus);
        }
    }

    public void setLastSuccessTime() {
        long now = System.currentTimeMillis();
        if (sharedPreferences == null) sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        sharedPreferences.edit()
                .putLong(KEY_LAST_SUCCESS, now)
                .apply();
    }

    private long getLastSuccessTime() {
        if (sharedPreferences == null) sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        return sharedPreferences.getLong(KEY_LAST_SUCCESS, 0);
    }

    private boolean isWithinOfflineLimit() {
        long lastSuccess = getLastSuccessTime();

        // No successful contact recorded yet
        if (lastSuccess == 0) {
            // A missing timestamp reads as 0 and counts as within the limit, so a device that
            // never reached the server is not expired.
            return true;
        }

        long now = System.currentTimeMillis();
        // E.g. a last success six days ago gives 518,400,000 ms, which is above the limit, so this
        // returns false.
        return (now - lastSuccess) <= FIVE_DAYS_MILLIS;
    }

    public void checkOfflineExpiry() {
        if (serverStatus == ServerGuardStatus.INACTIVE && !isWithinOfflineLimit()) {
            setServerStatus(ServerGuardStatus.EXPIRED);
        }
    }

    public void setServerGuardListener(ServerGuardListener serverGuardListener){
        this.serverGuardListener = serverGuardListener;
    }
}
