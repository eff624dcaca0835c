/*
 * Shows a success message with an OK button that runs the action and then dismisses. When the
 * timer flag is set, a ten-second countdown shows the remaining seconds on the button and
 * dismisses at the end without running the action.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public class SSSuccessPopUp extends SSBasePopUp {
@Override public int getLayoutId() { return R.layout.popup_success; }
private MaterialButton successOkButton;

public SSSuccessPopUp(Context c) { super(c); }

public SSSuccessPopUp(Context c, boolean isTimer, Runnable runnable) {
    super(c, isTimer, runnable);
}

@Override protected void bindViews() {
    titleTextView = bind(popUpView, R.id.successTitle);
    messageTextView = bind(popUpView, R.id.successMessage);
    successOkButton = bind(popUpView, R.id.successOkButton); successOkButton.setOnClickListener(v -> {
        if (onAction != null) onAction.run();
        dismiss();
    });
    iniCountDown();
}


    @Override void resetCountDown() {
    // The old timer is cancelled, not nulled, because iniCountDown here has no cdt guard and
    // always starts a new one.
    if (cdt != null) { cdt.cancel(); }
    iniCountDown();
}

@Override void iniCountDown() {
    if (!isTimerEnabled) return;
    final long duration = 10L * 1000L;
    final long interval = 1L * 1000L;
    cdt = new CountDownTimer(duration, interval) {
        @Override public void onTick(long ms) {
            // Integer division drops the remainder, so 9400 ms shows as 9.
            long s = ms / 1000L;
            successOkButton.setText(context.getString(R.string.done) + " (" + s + ")");
        }
        @Override public void onFinish() { dismiss(); }
    }.start();
}

}
