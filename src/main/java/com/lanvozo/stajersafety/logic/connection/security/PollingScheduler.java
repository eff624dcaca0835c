/*
 * Schedules StorePollingWorker to run every 12 hours under one unique work name, and cancels it by
 * that name.
 */
package com.lanvozo.stajersafety.logic.connection.security;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class PollingScheduler {
    private static final String TAG = "PollingScheduler";
    private static TimeUnit TIME_UNIT;
    private static int REPEAT_INTERVAL;
    private static final String WORK_NAME = "api_polling";


    public static void start(Context context) {
        REPEAT_INTERVAL = 12;
        TIME_UNIT = TimeUnit.HOURS;

        PeriodicWorkRequest poll = new PeriodicWorkRequest.Builder(StorePollingWorker.class, REPEAT_INTERVAL, TIME_UNIT)
                .build();

        // KEEP leaves an already scheduled run in place, so calling start again neither duplicates
        // the work nor resets its timing.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP, poll);
    }

    /**
     * Cancels only the work enqueued under the same unique name.
     */
    public static void stop(Context context) {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME);
    }
}
