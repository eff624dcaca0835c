/*
 * Asks for an auth token in a masked field and, on Done, checks that the API answers, then asks it
 * who the token belongs to. Only a parseable answer stores the token and the resulting Store in
 * StajerSafetyApp and reports true through dispatchAction; every failure reports false and leaves
 * the dialog open. The base constructor calls bindViews before this constructor stores attempt.
 * The listeners read attempt, onAction and popupAction only when clicked, so values set later
 * through setAttempt or setPopupAction apply.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.service.SSAuthService;
import com.lanvozo.stajersafety.logic.models.Store;

import org.json.JSONObject;

public class SSAuthPopUp extends SSBasePopUp {
    private EditText editText;
    private ImageButton eraseButton;
    private MaterialButton doneButton, cancelButton;
    private byte attempt;
    private String password_input, password_solution;
    private boolean isAttemptEnabled = false;

    /**
     * By the time attempt is stored, the super call has already bound the listeners and possibly
     * started the timer; zero or less leaves counting off.
     */
    public SSAuthPopUp(Context context, boolean isTimerEnabled, byte attempt, PopupAction<?> onAction) {
        super(context, isTimerEnabled, onAction);
        this.attempt = attempt;
        if (attempt > 0) {
            isAttemptEnabled = true;
        }
    }

    public SSAuthPopUp(Context context, boolean isTimerEnabled, byte attempt, Runnable onAction) {
        super(context, isTimerEnabled, onAction);
        this.attempt = attempt;
        if (attempt > 0) {
            isAttemptEnabled = true;
        }
    }

    @Override
    protected void bindViews() {
        titleTextView = bind(popUpView,R.id.dialog_title_textview);
        messageTextView = bind(popUpView,R.id.message_textview);
        editText = bind(popUpView,R.id.auth_key_edittext);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        eraseButton = bind(popUpView,R.id.erase_button);
        doneButton = bind(popUpView, R.id.done_button);
        cancelButton = bind(popUpView,R.id.cancel_button);

        // Runs after cancelButton is bound above, since onTick writes its label.
        iniCountDown();

        eraseButton.setOnClickListener(v -> eraseEdit());

        // onAction always runs first. The token check follows only when popupAction is set. With
        // attempt counting on, the try that uses up the last attempt closes the popup, as in
        // SPSecurePinPopUp; that try is still checked.
        doneButton.setOnClickListener(v -> {
            hideKeyboard(editText);
            // Example: with attempt 3, the presses leave 2, then 1, then 0, and that third press
            // starts the dismiss animation.
            if (isAttemptEnabled && (--attempt <= 0)) {
                dismiss();
            }
            if (onAction != null) {
                onAction.run();
            }
            if (popupAction != null) {
                try {
                    final String candidateToken = editText.getText().toString().trim();
                    SSAuthService authService = new SSAuthService(SSApiClient.getInstance(context));
                    authService.checkAlive(new SSCallback() {
                        @Override
                        public void onSuccess(JSONObject aliveResponse) {
                            try {
                                // getWhoAmI is sent only after checkAlive succeeds, so an
                                // unreachable service reports false without the token being sent.
                                authService.getWhoAmI(candidateToken, new SSCallback() {
                                    @Override
                                    public void onSuccess(JSONObject whoAmIResponse) {
                                        try {
                                            // The token is saved and the store set only if
                                            // createStore returns without throwing; a throw from
                                            // any step here sends false, though steps already done
                                            // stay done.
                                            Store loggedInStore = Store.createStore(whoAmIResponse);
                                            StajerSafetyApp.saveAuthKey(context.getApplicationContext(), candidateToken);
                                            StajerSafetyApp.setLoggedInStore(loggedInStore);
                                            SSAuthPopUp.this.dismiss();
                                            // Results are Boolean, so the popupAction given here
                                            // must accept one; dispatchAction runs on whichever
                                            // thread delivers this callback, while dismiss moves
                                            // itself to the main thread.
                                            dispatchAction(true);
                                        } catch (Exception e) {
                                            dispatchAction(false);
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {
                                        dispatchAction(false);
                                    }
                                });
                            } catch (Exception e) {
                                dispatchAction(false);
                            }
                        }

                        @Override
                        public void onError(String error) {
                            dispatchAction(false);
                        }
                    });
                } catch (Exception e) {
                    dispatchAction(false);
                }
            }
        });
        cancelButton.setOnClickListener(v -> {
            hideKeyboard(editText);
            dismiss();
        });

        // This replaces the show listener set in the base class; the 100 ms delay lets the dialog
        // window take focus before the keyboard is requested.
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
    public int getLayoutId(){
        return R.layout.popup_auth;
    }

    @Override
    void resetCountDown() {
        // Cancelling first keeps two timers from both updating the label and dismissing; with the
        // timer disabled, the old one stops and none replaces it.
        if (cdt != null) {
            cdt.cancel();
        }
        iniCountDown();
    }

    @Override
    void iniCountDown(){
        if(isTimerEnabled) {
            // Ten seconds, ticking each second; integer division shows whole seconds left, so
            // 4,500 ms reads as 4, and the finish closes the dialog without running onAction or
            // popupAction.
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

    /**
     * getWindowToken is null once the view is detached, so callers hide the keyboard before
     * dismissing.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Zero or less turns counting off; a positive value restarts the count for the next Done
     * presses.
     */
    public void setAttempt(byte attempt) {
        this.attempt = attempt;
        isAttemptEnabled = attempt > 0;
    }

    public void eraseEdit(){
        if(editText!=null) {
            editText.setText("");
        }
    }

    public void setPopupAction(PopupAction<?> action) {
        popupAction = action;
    }

}
