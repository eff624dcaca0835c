/*
 * Runs one background poll of the server for WorkManager and records the outcome in ServerGuard.
 * It first calls checkAlive; on success it reads the stored auth key and calls getWhoAmI. Only
 * when that also succeeds does it record the success time, set the status to ACTIVE and store the
 * returned store as the logged-in one. An unreachable server sets INACTIVE, while a failed
 * identity check sets EXPIRED. Every path completes with success, so the periodic work is never
 * retried or marked failed.
 */
package com.lanvozo.stajersafety.logic.connection.security;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.service.SSAuthService;
import com.lanvozo.stajersafety.logic.models.Store;

import org.json.JSONObject;

public class StorePollingWorker extends ListenableWorker {
    private final String TAG = "StorePollingWorker";

    private ServerGuard serverGuard;
    private final SSAuthService authService;

    public StorePollingWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.serverGuard = ServerGuard.getInstance(appContext);

        this.authService = new SSAuthService(SSApiClient.getInstance(appContext));
    }

    @Override
    public ListenableFuture<Result> startWork() {
        // CallbackToFutureAdapter turns the nested callbacks into the returned future; the work
        // finishes when completer.set is called.
        return CallbackToFutureAdapter.getFuture(completer -> {

                authService.checkAlive(new SSCallback() {
                    @Override
                    public void onSuccess(JSONObject response) throws Exception {
                        String authKey = StajerSafetyApp.getAuthKey(getApplicationContext());
                        authService.getWhoAmI(authKey, new SSCallback() {
                            @Override
                            public void onSuccess(JSONObject whoAmI) throws Exception {
                                try {
                                    serverGuard.setLastSuccessTime();
                                    serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.ACTIVE);
                                    StajerSafetyApp.setLoggedInStore(Store.createStore(whoAmI));
                                    completer.set(Result.success());
                                } catch (Exception e) {
                                    serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.EXPIRED);
                                    completer.set(Result.success());
                                }
                            }

                            @Override
                            public void onError(String message) {
                                // The server answered checkAlive but the identity request failed,
                                // and that case is treated as EXPIRED, not INACTIVE.
                                serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.EXPIRED);
                                completer.set(Result.success());
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        // Setting INACTIVE lets ServerGuard raise the status to EXPIRED if the
                        // last success is over five days old. SSAuthService also routes here any
                        // exception thrown in the outer onSuccess, such as one from reading the
                        // auth key.
                        serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.INACTIVE);
                        completer.set(Result.success());
                    }
                });

            return completer;
        });
    }
}
