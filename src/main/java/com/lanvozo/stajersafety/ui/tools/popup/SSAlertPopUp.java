/*
 * Shows an alert with a title, a message and one done button. The button runs the optional action
 * and then closes the popup. When the timer is on, a 10-second countdown updates the done button's
 * label each second and dismisses the popup at zero without running the action.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public class SSAlertPopUp extends SSBasePopUp {

    private final String TAG = "SSAlertPopUp";
    private MaterialButton doneButton;

    protected SSAlertPopUp(Context context, boolean isTimerEnabled, Runnable onAction) {
        super(context, isTimerEnabled, onAction);
    }

    @Override
    protected void bindViews() {
        titleTextView = bind(popUpView, R.id.dialog_title_textview);
        messageTextView = bind(popUpView, R.id.info_textview);
        doneButton = bind(popUpView, R.id.done_button);
        doneButton.setOnClickListener((View v) -> {
            if (onAction != null) {
                onAction.run();
            }
            dismiss();
        });

        // Starts the countdown only after doneButton is bound, because onTick writes to it.
        iniCountDown();
    }

    @Override
    void resetCountDown() {
        // Cancels any running timer before starting a new one, so two timers never tick on the
        // same button.
        if (cdt != null) {
            cdt.cancel();
        }
        iniCountDown();
    }

    @Override
    void iniCountDown() {
        if (isTimerEnabled) {

            cdt = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    doneButton.setText(context.getString(R.string.done) + " (" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    dismiss();

                }
            }.start();
        }
    }
}
