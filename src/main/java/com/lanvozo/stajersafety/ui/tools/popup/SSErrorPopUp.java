/*
 * A single-button error dialog whose OK button runs the onAction given through setOnAction and
 * then closes.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.os.CountDownTimer;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public class SSErrorPopUp extends SSBasePopUp {

    private MaterialButton errorOkButton;

    /**
     * This constructor leaves isTimerEnabled false, so no countdown starts; calling
     * setIsTimerEnabled(true) and then resetCountDown starts one.
     */
    public SSErrorPopUp(Context context){
        super(context);
    }

    @Override
    protected void bindViews() {
        // The views are looked up with findViewById directly rather than through bind.
        titleTextView = popUpView.findViewById(R.id.errorTitle);
        messageTextView = popUpView.findViewById(R.id.errorMessage);
        errorOkButton = popUpView.findViewById(R.id.errorOkButton);

        errorOkButton.setOnClickListener(v -> {
            if(onAction != null){
                onAction.run();
            }
            dismiss();
        });

        iniCountDown();
    }

    @Override
    public int getLayoutId(){
        return R.layout.popup_error;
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
            // Counts ten seconds on the OK button's label, showing whole seconds by integer
            // division, and closes without running onAction when it ends.
            cdt = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millis) {
                    errorOkButton.setText(context.getString(R.string.done) + " (" + millis / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    dismiss();
                }

            }.start();
        }
    }
}
