/*
 * Schedules and cancels one named periodic WorkManager job that runs StorePollingWorker, every 15
 * minutes in debug builds and every 12 hours otherwise, and stop cancels whatever start enqueued
 * under the shared name.
 */
package com.lanvozo.stajersafety.logic.connection;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.lanvozo.stajersafety.BuildConfig;

import java.util.concurrent.TimeUnit;

public class PollingScheduler {

    private static final String WORK_NAME = "api_polling";
    private static final String TAG = "PollingScheduler";
    private static int REPEAT_INTERVAL;
    private static TimeUnit TIME_UNIT;

    public static void start(Context context) {
        // The interval is picked on each call, and 15 minutes is the shortest period WorkManager
        // accepts for periodic work.
        if(BuildConfig.DEBUG) {
            REPEAT_INTERVAL = 15;
            TIME_UNIT = TimeUnit.MINUTES;
        }
        else {
            REPEAT_INTERVAL = 12;
            TIME_UNIT = TimeUnit.HOURS;
        }
        PeriodicWorkRequest pollingRequest =
                new PeriodicWorkRequest.Builder(StorePollingWorker.class,
                        REPEAT_INTERVAL, TIME_UNIT)
                        .build();
        // KEEP leaves any job already enqueued under this name untouched, so calling start again
        // neither resets its timer nor applies a changed interval.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                pollingRequest
        );
    }

    public static void stop(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }
}
