/*
 * A two-button confirmation dialog: Done runs onAction and then closes, and Cancel only closes.
 * With the timer enabled, the cancel button counts down ten seconds and then closes without
 * running onAction.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public class SSConfirmPopUp extends SSBasePopUp {

    private MaterialButton doneButton,cancelButton;

    public SSConfirmPopUp(Context context, boolean isTimerEnabled, Runnable onAction) {
        super(context, isTimerEnabled, onAction);
    }

    @Override
    protected void bindViews() {
        titleTextView = bind(popUpView,R.id.title_textview);
        messageTextView = bind(popUpView,R.id.message_textview);

        doneButton = bind(popUpView,R.id.done_button);
        cancelButton = bind(popUpView,R.id.cancel_button);

        doneButton.setOnClickListener(v -> {
            // onAction runs synchronously before the exit animation starts, so it finishes while
            // the dialog is still on screen.
            if(onAction != null){
                onAction.run();
            }
            dismiss();
        });

        cancelButton.setOnClickListener(v -> dismiss());

        iniCountDown();
    }

    @Override
    public int getLayoutId(){
        return R.layout.popup_confirm;
    }

    @Override
    void resetCountDown() {
        if (cdt != null) {
            cdt.cancel();
        }
        iniCountDown();
    }

    @Override
    void iniCountDown(){
        if(isTimerEnabled) {
            // Needs cancelButton, which bindViews binds before calling this; the label shows whole
            // seconds left by integer division, for example 7,400 ms as 7.
            cdt = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millis) {
                    cancelButton.setText(context.getString(R.string.cancel) + " (" + millis / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    dismiss();
                }
            }.start();
        }
    }
}
