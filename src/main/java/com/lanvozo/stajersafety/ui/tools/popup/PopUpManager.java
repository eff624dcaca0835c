/*
 * Gives an Activity or Fragment one place to show the app's popups: alerts, success and error
 * messages, confirmations, authentication, secure PIN entry, print options and a loading spinner.
 * Each popup type is created lazily on first use, then kept in a field and reused. Later calls
 * push the new title, message, timer flag and callback through setters before show. Most methods
 * post their work with runOnUiThread, so they can be called from worker threads. showAlert and
 * showSuccess do not, so their callers must already be on the UI thread. Every popup is built with
 * the activity as its Context.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class PopUpManager implements StringProvider {
    /**
     * Holds one cached instance per popup type. A second call for the same type reconfigures and
     * reshows that object instead of creating another.
     */
    private SSPrintPopUp printPopUp;
    private SSConfirmPopUp confirmPopup;
    private SSAlertPopUp alertPopup;
    private SSSuccessPopUp successPopup;
    private SSErrorPopUp errorPopup;
    private SPSecurePinPopUp securePinPopUp;
    private SSAuthPopUp authPopUp;
    private SSSpinnerPopUp spinnerPopUp;
    private Fragment fragment;
    private Activity activity;
    private final String TAG = "PopUpManager";
    public PopUpManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The fragment's activity is read once, here. The fragment must already be attached, because
     * Fragment.getActivity returns null otherwise and every show method dereferences activity.
     */
    public PopUpManager(Fragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
    }

    /**
     * On first use the constructor receives the timer flag and action, so only the reuse branch
     * needs setters. In both cases the resolved title and message reach the popup through show.
     * Runs on the calling thread.
     */
    public void showAlert(int title, int message, boolean isTimerEnabled, Runnable onAction) {
        if (alertPopup == null) {
            alertPopup = new SSAlertPopUp(requireContext(), isTimerEnabled, onAction);
        } else {
            alertPopup.setTitle(getStr(title));
            alertPopup.setMessage(getStr(message));
            alertPopup.setIsTimerEnabled(isTimerEnabled);
            alertPopup.setOnAction(onAction);
        }
        alertPopup.show(getStr(title), getStr(message));
    }

    public void showAlert(String title, String message, boolean isTimerEnabled, Runnable onAction) {
        if (alertPopup == null) {
            alertPopup = new SSAlertPopUp(requireContext(), isTimerEnabled, onAction);
        } else {
            alertPopup.setTitle(title);
            alertPopup.setMessage(message);
            alertPopup.setIsTimerEnabled(isTimerEnabled);
            alertPopup.setOnAction(onAction);
        }
        alertPopup.show(title, message);
    }

    /**
     * Creates the popup without a timer flag or action. On reuse it leaves in place whatever flag
     * and action an earlier four-argument call set.
     */
    public void showSuccess(String title, String message) {
        if (successPopup == null) {
            successPopup = new SSSuccessPopUp(requireContext());
        } else {
            successPopup.setTitle(title);
            successPopup.setMessage(message);
        }
        successPopup.show(title, message);
    }

    public void showSuccess(int title, int message) {
        if (successPopup == null) {
            successPopup = new SSSuccessPopUp(requireContext());
        } else {
            successPopup.setTitle(getStr(title));
            successPopup.setMessage(getStr(message));
        }
        successPopup.show(getStr(title), getStr(message));
    }

    public void showSuccess(String title, String message, boolean isTimerEnabled, Runnable onAction) {
        if (successPopup == null) {
            successPopup = new SSSuccessPopUp(requireContext(), isTimerEnabled, onAction);
        } else {
            successPopup.setTitle(title);
            successPopup.setMessage(message);
            successPopup.setIsTimerEnabled(isTimerEnabled);
            successPopup.setOnAction(onAction);
        }
        successPopup.show(title, message);
    }

    public void showSuccess(int title, int message, boolean isTimerEnabled, Runnable onAction) {
        if (successPopup == null) {
            successPopup = new SSSuccessPopUp(requireContext(), isTimerEnabled, onAction);
        } else {
            successPopup.setTitle(getStr(title));
            successPopup.setMessage(getStr(message));
            successPopup.setIsTimerEnabled(isTimerEnabled);
            successPopup.setOnAction(onAction);

        }
        successPopup.show(getStr(title), getStr(message));
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread and otherwise posts it
     * there, so errors can be reported from background work.
     */
    public void showError(int title, int message) {
        activity.runOnUiThread(() -> {
            if (errorPopup == null) {
                errorPopup = new SSErrorPopUp(requireContext());
            } else {
                errorPopup.setTitle(getStr(title));
                errorPopup.setMessage(getStr(message));
            }
            errorPopup.show(getStr(title), getStr(message));

        });

    }
    /**
     * The title comes from a resource id and the message is used as given.
     */
    public void showError(int title,final String message) {
        activity.runOnUiThread(() -> {
            if (errorPopup == null) {
                errorPopup = new SSErrorPopUp(requireContext());
            } else {
                errorPopup.setTitle(getStr(title));
                errorPopup.setMessage(message);
            }
            errorPopup.show(getStr(title), message);
        });
    }

    public void showError(String title,final String message) {
        activity.runOnUiThread(() -> {
            if (errorPopup == null) {
                errorPopup = new SSErrorPopUp(requireContext());
            } else {
                errorPopup.setTitle(title);
                errorPopup.setMessage(message);
            }
            errorPopup.show(title, message);
        });
    }


    /**
     * Same lazy create-or-reconfigure pattern as showAlert, but posted to the UI thread.
     */
    public void showConfirm(int title, int message, boolean isTimerEnabled, Runnable onAction) {
        activity.runOnUiThread(() -> {
            if (confirmPopup == null) {
                confirmPopup = new SSConfirmPopUp(requireContext(), isTimerEnabled, onAction);
            } else {
                confirmPopup.setTitle(getStr(title));
                confirmPopup.setMessage(getStr(message));
                confirmPopup.setIsTimerEnabled(isTimerEnabled);
                confirmPopup.setOnAction(onAction);

            }

            confirmPopup.show(getStr(title), getStr(message));
        });
    }

    public void showConfirm(String title, String message, boolean isTimerEnabled, Runnable onAction) {
        activity.runOnUiThread(() -> {
            if (confirmPopup == null) {
                confirmPopup = new SSConfirmPopUp(requireContext(), isTimerEnabled, onAction);
            } else {
                confirmPopup.setTitle(title);
                confirmPopup.setMessage(message);
                confirmPopup.setIsTimerEnabled(isTimerEnabled);
                confirmPopup.setOnAction(onAction);
            }

            confirmPopup.show(title, message);
        });
    }


    /**
     * attempt goes to the SSAuthPopUp constructor on first use; on reuse setAttempt replaces the
     * previous count along with the other settings.
     */
    public void showAuthPopUp(int titleId, int messageId, boolean isTimerEnabled, byte attempt, Runnable onAction) {
        activity.runOnUiThread(() -> {
            if (authPopUp == null) {
                authPopUp = new SSAuthPopUp(requireContext(), isTimerEnabled, attempt, onAction);
            } else {
                authPopUp.setTitle(getStr(titleId));
                authPopUp.setMessage(getStr(messageId));
                authPopUp.setIsTimerEnabled(isTimerEnabled);
                authPopUp.setAttempt(attempt);
                authPopUp.setOnAction(onAction);
            }

            authPopUp.show(getStr(titleId), getStr(messageId));
        });


    }

    public void showAuthPopUp(String title, String message, boolean isTimerEnabled, byte attempt, Runnable onAction) {
        activity.runOnUiThread(() -> {
            if (authPopUp == null) {
                authPopUp = new SSAuthPopUp(requireContext(), isTimerEnabled, attempt, onAction);
            } else {
                authPopUp.setTitle(title);
                authPopUp.setMessage(message);
                authPopUp.setIsTimerEnabled(isTimerEnabled);
                authPopUp.setAttempt(attempt);
                authPopUp.setOnAction(onAction);
            }

            authPopUp.show(title, message);
        });


    }
    /**
     * Takes an SSBasePopUp.PopupAction<Boolean> in place of a Runnable and passes it to the same
     * cached authPopUp. The last overload called decides which callback that popup holds.
     */
    public void showAuthPopUp(String title, String message, boolean isTimerEnabled, byte attempt, SSBasePopUp.PopupAction<Boolean> onAction) {
        activity.runOnUiThread(() -> {
            if (authPopUp == null) {
                authPopUp = new SSAuthPopUp(requireContext(), isTimerEnabled, attempt, onAction);
            } else {
                authPopUp.setTitle(title);
                authPopUp.setMessage(message);
                authPopUp.setIsTimerEnabled(isTimerEnabled);
                authPopUp.setAttempt(attempt);
                authPopUp.setOnAction(onAction);
            }

            authPopUp.show(title, message);
        });


    }

    /**
     * On reuse the previous input is erased and the countdown restarted, so a reopened PIN popup
     * starts empty with a full timer. A new popup gets its timer from iniCountDown in bindViews.
     * The title is set on both paths and also passed to show.
     */
    public void showSecurePin(final String title, boolean isTimerEnabled, Runnable onAction, byte attempt) {
        activity.runOnUiThread(() -> {
            if(securePinPopUp == null){
                securePinPopUp = new SPSecurePinPopUp(requireContext(), isTimerEnabled, onAction,attempt);
                securePinPopUp.setTitle(title);

            } else {
                securePinPopUp.eraseEdit();
                securePinPopUp.setTitle(title);
                securePinPopUp.setIsTimerEnabled(isTimerEnabled);
                securePinPopUp.setOnAction(onAction);
                securePinPopUp.setAttempt(attempt);
                securePinPopUp.resetCountDown();
            }

            securePinPopUp.show(title);
        });
    }
    /**
     * sourceView is handed to the popup as its attached view and replaced on reuse. onAction is
     * typed to receive a PrintPopupResult.
     */
    public void showPrintPopUp(String title, String message, boolean isTimerEnabled, SSBasePopUp.PopupAction<PrintPopupResult> onAction, View sourceView) {
        activity.runOnUiThread(() -> {
            if (printPopUp == null) {
                printPopUp = new SSPrintPopUp(requireContext(), isTimerEnabled, onAction, sourceView);
            } else {
                printPopUp.setTitle(title);
                printPopUp.setMessage(message);
                printPopUp.setIsTimerEnabled(isTimerEnabled);
                printPopUp.setOnAction(onAction);
                printPopUp.setAttachedView(sourceView);
            }

            printPopUp.show(title, message);
        });

    }

    /**
     * Creates the spinner once and shows it with no title or message; repeated calls reshow the
     * same instance.
     */
    public void showSpinner() {
        activity.runOnUiThread(() -> {
            if (spinnerPopUp == null) {
                spinnerPopUp = new SSSpinnerPopUp(requireContext());
            }
            spinnerPopUp.show("", "");
        });
    }

    public void hideSpinner() {
        hideSpinner(null);
    }

    /**
     * If the spinner was never created, afterHide runs directly on the UI thread, so a caller
     * waiting on it still continues. Otherwise the spinner receives afterHide, which may be null,
     * and decides when to dismiss.
     */
    public void hideSpinner(Runnable afterHide) {
        activity.runOnUiThread(() -> {
            if (spinnerPopUp != null) {
                spinnerPopUp.dismissAfterMinimumRun(afterHide);
            } else if (afterHide != null) {
                afterHide.run();
            }
        });
    }

    /**
     * Unlike hideSpinner, takes no callback and does nothing when no spinner exists.
     */
    public void hideSpinnerImmediately() {
        activity.runOnUiThread(() -> {
            if (spinnerPopUp != null) {
                spinnerPopUp.dismissImmediately();
            }
        });
    }

    /**
     * Satisfies StringProvider with the activity, which is also the Context every popup is built
     * with.
     */
    @Override
    public Context requireContext() {
        return activity;
    }
}
