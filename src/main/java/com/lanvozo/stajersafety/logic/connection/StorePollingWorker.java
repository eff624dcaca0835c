/*
 * Runs one polling cycle for WorkManager. It checks that the server answers, then fetches the
 * whoami data and updates ServerGuard and the logged-in store from it. The two requests are
 * chained through callbacks, and the result future is completed by whichever callback ends the
 * cycle.
 */
package com.lanvozo.stajersafety.logic.connection;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.models.Store;

import org.json.JSONObject;

public class StorePollingWorker extends ListenableWorker {

    private final SSConnection ssConnection;
    private ServerGuard serverGuard;
    private final String TAG = "StorePollingWorker";

    public StorePollingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        serverGuard = ServerGuard.getInstance(context);
        // Uses the two-argument constructor, so the token is whatever the app returns when this
        // worker is created.
        ssConnection = new SSConnection(context, "https://app.backend.example");
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {

        // The value this lambda returns serves only as a debug label for the future.
        return CallbackToFutureAdapter.getFuture(completer -> {

            ssConnection.checkAlive(new SSConnection.SSCallback() {
                @Override
                public void onSuccess(JSONObject response) throws Exception {
                    ssConnection.getWhoAmI(new SSConnection.SSCallback() {
                        @Override
                        public void onSuccess(JSONObject response) throws Exception {
                            try{
                                // The success time is stored before the status becomes ACTIVE. If
                                // any step here throws, including building the Store, the status
                                // is set to EXPIRED instead.
                                serverGuard.setLastSuccessTime();
                                serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.ACTIVE);
                                StajerSafetyApp.setLoggedInStore(Store.createStore(response));
                                completer.set(Result.success());
                            }
                            catch (Exception e){
                                serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.EXPIRED);
                                // Every path reports success, so WorkManager never retries a
                                // failed cycle and simply runs the next one at the usual interval.
                                completer.set(Result.success());
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.EXPIRED);
                            completer.set(Result.success());
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    // An unreachable server is marked INACTIVE, which ServerGuard turns into
                    // EXPIRED after five days without success. A reachable server that rejects
                    // whoami is marked EXPIRED at once.
                    serverGuard.setServerStatus(ServerGuard.ServerGuardStatus.INACTIVE);
                    completer.set(Result.success());
                }
            });

            return completer;
        });
    }

}
