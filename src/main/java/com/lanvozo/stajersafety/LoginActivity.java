package com.lanvozo.stajersafety;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.service.SSAuthService;
import com.lanvozo.stajersafety.logic.models.Store;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import org.json.JSONObject;

/**
 * Activity responsible for handling user login.
 * Manages authentication with the server using an API key.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Field is declared but not read anywhere in this class.
     */
    private final String TAG = LoginActivity.class.getSimpleName();
    private EditText keyEditText;
    private ImageButton clearButton;
    private MaterialButton loginButton;
    private SSAuthService authService;
    private PopUpManager popUpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize UI and setup application context
        setContentView(R.layout.activity_login);
        // Stored before anything else runs, so static helpers that read
        // StajerSafetyApp.getAppContext(), such as the printer lookup's error message, find a
        // context.
        StajerSafetyApp.setAppContext(getApplicationContext());
        popUpManager = new PopUpManager(this);
        authService = new SSAuthService(SSApiClient.getInstance(this));
        
        keyEditText = findViewById(R.id.key_edittext);
        clearButton = findViewById(R.id.clear_button);
        loginButton = findViewById(R.id.login_button);

        // Setup button listeners
        clearButton.setOnClickListener(v -> keyEditText.setText(""));
        // Any exception from login(), including the empty-key check, lands here and hides the
        // spinner that login() showed first.
        loginButton.setOnClickListener(v -> {
            try {
                login();
            } catch (Exception e) {
                popUpManager.hideSpinner();
                popUpManager.showError(getString(R.string.error), e.getMessage());
            }
        });

        // Attempt automatic login if API key exists
        String apiKey = StajerSafetyApp.getAuthKey(this);
        // getAuthKey returns "" when no key is stored, so apiKey is never null here. A blank key
        // skips auto-login.
        if (!apiKey.isBlank()) {
            try {
                autoLogin(apiKey);
            } catch (Exception e) {
                // Falls back to a fixed message when the exception carries none.
                String errorMessage = e.getMessage() != null ? e.getMessage() : getString(R.string.error_during_store_auth);
                popUpManager.hideSpinner();
                popUpManager.showError(getString(R.string.error), errorMessage);
            }
        }
    }

    /**
     * Attempts to login using the API key entered by user.
     * Shows loading spinner during authentication.
     */
    private void login() throws Exception {
        // The spinner is shown before validation, so every exit path below must hide it.
        popUpManager.showSpinner();
        
        // Validate API key input
        if (keyEditText == null) return;        
        final String key = keyEditText.getText().toString();
        // isBlank() also covers the empty case. A key of only spaces is rejected before any
        // request.
        if (key.isEmpty() || key.isBlank()) {
            throw new Exception(getString(R.string.empty_auth_kex_please_fill_the_field));
        }

        // Verify API key with server
        authService.getWhoAmI(key, new SSCallback() {
            @Override
            public void onSuccess(JSONObject jsonResponse) {
                try {
                    // The key is persisted only after the server accepted it and its store is active, so a rejected key
                    // never triggers auto-login later.
                    StajerSafetyApp.setLoggedInStore(Store.createStore(jsonResponse));
                    StajerSafetyApp.saveAuthKey(getApplicationContext(), key);
                    // Clears the field so the key is not shown again if the user comes back to
                    // this screen.
                    keyEditText.setText("");
                    
                    // Navigate to main activity
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // The activity is started only once the spinner is gone. Unlike autoLogin,
                    // this activity is not finished.
                    popUpManager.hideSpinner(() -> startActivity(intent));
                } catch (Exception e) {
                    String errorMessage = e.getMessage() != null ? e.getMessage() : getString(R.string.error_during_store_auth);
                    popUpManager.hideSpinner();
                    popUpManager.showError(getString(R.string.error), errorMessage);
                }
            }

            @Override
            public void onError(String errorMessage) {
                popUpManager.hideSpinner();
                popUpManager.showError(getString(R.string.error), errorMessage);
            }
        });
    }

    /**
     * Attempts to automatically login using stored API key.
     * @param key Stored API key from previous session
     */
    private void autoLogin(String key) throws Exception {
        popUpManager.showSpinner();

        // Runs from onCreate with the stored key, before the user has a chance to type one.
        authService.getWhoAmI(key, new SSCallback() {
            @Override
            public void onSuccess(JSONObject jsonResponse) throws Exception {
                // Set logged in store and proceed to main activity
                StajerSafetyApp.setLoggedInStore(Store.createStore(jsonResponse));
                
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                popUpManager.hideSpinner(() -> {
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack after a silent login.
                    finish();
                });
            }

            @Override
            public void onError(String errorMessage) {
                popUpManager.hideSpinner();
                popUpManager.showError(getString(R.string.error), errorMessage);
            }
        });
    }

    /**
     * Ensures progress spinner is hidden when activity is stopped.
     */
    @Override
    protected void onStop() {
        if (popUpManager != null) {
            // Hides without waiting, so the spinner does not outlive the visible activity.
            popUpManager.hideSpinnerImmediately();
        }
        super.onStop();
    }
}
