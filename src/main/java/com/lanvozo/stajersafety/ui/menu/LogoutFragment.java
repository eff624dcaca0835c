/*
 * Runs the whole logout in onCreate, before any view would exist. Polling stops, the stored auth
 * key and logged-in store are cleared, then LoginActivity starts and the current activity
 * finishes.
 */
package com.lanvozo.stajersafety.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lanvozo.stajersafety.LoginActivity;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.connection.security.PollingScheduler;

/**
 * Destination without a view: ends the session and returns to the login screen as a new task.
 */
public class LogoutFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        PollingScheduler.stop(context);
        // Without this, LoginActivity's auto-login would sign straight back in with the old key.
        StajerSafetyApp.eraseAuthKey(context);
        // With the store null, screens such as StoreInfoFragment show nothing store-related.
        StajerSafetyApp.setLoggedInStore(null);

        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK drops every activity in the task, so back cannot reach the
        // logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        requireActivity().finish();
    }
}
