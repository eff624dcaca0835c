/*
 * Shows a PIN dialog that runs the action when the user types one of two things. The first is a
 * six-digit code derived from a random challenge shown in the message. The second is a password
 * whose hash matches the one stored in default SharedPreferences. bindViews wires the views,
 * creates the first challenge and starts the optional ten-second countdown. The done button goes
 * through checkPin, which counts attempts, and then onCheckSecurePin, which compares the input; on
 * a miss it clears the field and issues a new challenge.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.preference.PreferenceManager;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.ui.tools.enums.PinFuction;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class SPSecurePinPopUp extends SSBasePopUp {
    private static final String TAG = "SPSecurePinPopUp";
    private PinFuction pinFuction = PinFuction.SECURE;
    private BigInteger noHash;
    private String passwordInput;
    /**
     * Holds the code the user must type. It is recomputed from passwordInput each time a new
     * challenge is made.
     */
    private String passwordSolution;
    private ImageButton eraseButton;
    private MaterialButton doneButton, cancelButton;
    private EditText editText;
    private byte attempt;
    /**
     * Decided only by the constructor from the initial attempt. setAttempt changes only the count,
     * so a popup created with zero or a negative attempt keeps unlimited tries.
     */
    private boolean isAttemptEnabled = false;
    private SharedPreferences sharedPreferences;

    public SPSecurePinPopUp(Context context, boolean timerEnabled, Runnable onAction, byte attempt) {
        super(context, timerEnabled, onAction);
        this.attempt = attempt;
        if (attempt > 0)
            isAttemptEnabled = true;
    }

    @Override
    void bindViews() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        titleTextView = bind(popUpView, R.id.dialog_title_textview);
        messageTextView = bind(popUpView, R.id.message_textview);
        editText = bind(popUpView, R.id.pin_edittext);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        eraseButton = bind(popUpView, R.id.erase_button);
        doneButton = bind(popUpView, R.id.done_button);
        cancelButton = bind(popUpView, R.id.cancel_button);
        try {
            // nextInt(900_000) yields 0 to 899_999, so the challenge is always six digits, from
            // 100000 to 999999.
            passwordInput = String.valueOf((new SecureRandom().nextInt(900_000) + 100_000));
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(passwordInput.getBytes());
            noHash = new BigInteger(1, digest);
            // Keeps only the decimal digits of the hex digest and takes the first six. For
            // example, a digest starting 3fa9c01b72e5 gives 390172. If fewer than six digits
            // remain, substring throws and the catch block shows the wrong-auth message.
            passwordSolution = noHash.toString(16).replaceAll("[^\\d.]", "").substring(0, 6);
            editText.setHint(R.string.password);
            messageTextView.setText(context.getString(R.string.pls_add_pwd) + " (" + passwordInput + "):");
            editText.requestFocus();
        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage());
            setMessage(context.getString(R.string.wrong_auth_message));
        }
        // Must run after the views are bound, because onTick writes to cancelButton.
        iniCountDown();

        eraseButton.setOnClickListener(v -> eraseEdit());

        doneButton.setOnClickListener(v -> checkPin());

        cancelButton.setOnClickListener(v -> dismiss());

        // The keyboard request waits 100 ms after focus so that it is made once the dialog is on
        // screen.
        popUp.setOnShowListener(dialog -> {
            editText.requestFocus();
            editText.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_pin;
    }

    @Override
    void resetCountDown() {
        if (cdt != null) {
            cdt.cancel();
        }
        iniCountDown();
    }

    @Override
    void iniCountDown() {
        if (isTimerEnabled) {
            // Ticks every second for ten seconds. millisUntilFinished / 1000 truncates, so 8400 ms
            // shows 8.
            cdt = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                    cancelButton.setText(context.getString(R.string.cancel) + " (" + millisUntilFinished / 1000 + ")");
                }

                public void onFinish() {
                    dismiss();
                }
            }.start();
        }
    }


    private void onCheckSecurePin() throws Exception {
        final String stored = sharedPreferences.getString("password_hash", "");
        String input = StajerSafetyApp.hashPassword(editText.getText().toString());
        // Either check is enough: the derived code compared as plain text, or the stored hash
        // compared with StajerSafetyApp.hashPassword of the input. On success the action runs
        // before dismissal.
        if (editText.getText().toString().equals(passwordSolution) || stored.equals(input)) {
            onAction.run();
            dismiss();
        } else {
            // wrong password
            editText.setText("");
            // A miss replaces both the challenge and the solution, so the code for the previous
            // challenge stops working.
            passwordInput = String.valueOf((new SecureRandom().nextInt(900_000) + 100_000));
            messageTextView.setText(context.getString(R.string.wrong_pwd_pls_try_againt_etc) + " (" + passwordInput + ")!");
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(passwordInput.getBytes());
            noHash = new BigInteger(1, digest);
            passwordSolution = noHash.toString(16).replaceAll("[^\\d.]", "").substring(0, 6);
        }
    }

    private void checkPin() {
        try {
            // With attempts enabled the count is decremented first, and at zero or below the popup
            // is dismissed, yet this input is still checked. With attempt 3, the third press
            // dismisses the popup. Exceptions from hashing or substring land in the catch block.
            if (isAttemptEnabled && (--attempt <= 0)) {
                dismiss();
            }
            onCheckSecurePin();
        } catch (Exception e) {
            setMessage(context.getString(R.string.wrong_auth_message));
        }
    }

    /**
     * The null guard lets PopUpManager call this before bindViews has assigned editText.
     */
    public void eraseEdit() {
        if(editText!=null)
        editText.setText("");
    }

    public void setAttempt(byte attempt) {
        this.attempt = attempt;
    }
}
