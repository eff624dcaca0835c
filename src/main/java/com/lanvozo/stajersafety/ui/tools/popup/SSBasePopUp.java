/*
 * Shared lifecycle for the app's popups: the constructor inflates the subclass's layout, wraps it
 * in a transparent-background AlertDialog, loads the enter and exit animations and then calls the
 * subclass's bindViews, in that order. This runs inside the super constructor, so subclass fields
 * set in their own declarations or constructors are not yet assigned when getLayoutId and
 * bindViews run. show and dismiss move their work to the main thread. show skips a finishing host
 * or an already showing dialog, and dismiss only starts the exit animation, whose end closes the
 * dialog. Subclasses report typed results to popupAction through dispatchAction, or run onAction.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvozo.stajersafety.R;

abstract public class SSBasePopUp implements ViewBinder {

    @FunctionalInterface
    public interface PopupAction<T>{
        void onAction(T result);
    }

    protected Context context;

    protected boolean isTimerEnabled;

    protected String title, message;

    protected View popUpView;
    protected AlertDialog popUp;
    protected TextView titleTextView, messageTextView;
    protected CountDownTimer cdt;

    protected Runnable onAction;
    protected PopupAction<?> popupAction;

    protected Animation enterAnim, exitAnim;

    protected View attachedView;

    /**
     * Set by the show and dismiss listeners from buildPopUp and cleared on the error paths; show
     * checks it so a visible dialog is not opened again.
     */
    protected boolean isDialogShowing = false;

    /**
     * Bound to the main looper so work posted from any thread reaches the views on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected SSBasePopUp(Context context, boolean isTimerEnabled, Runnable onAction) {
        this.context = context;
        this.isTimerEnabled = isTimerEnabled;
        this.onAction = onAction;
        init();
    }

    protected SSBasePopUp(Context context, boolean isTimerEnabled, PopupAction<?> action) {
        this.context = context;
        this.isTimerEnabled = isTimerEnabled;
        this.popupAction = action;
        init();
    }

    protected SSBasePopUp(Context context, boolean isTimerEnabled, PopupAction<?> popupAction, View attachedView) {
        this.context = context;
        this.isTimerEnabled = isTimerEnabled;
        this.popupAction = popupAction;
        this.attachedView = attachedView;
        init();
    }

    protected SSBasePopUp(Context context){
        this.context = context;
        init();
    }

    protected SSBasePopUp(Context context, boolean isTimerEnabled){
        this.context = context;
        this.isTimerEnabled = isTimerEnabled;
        init();
    }

    /**
     * bindViews runs last so it can find views in popUpView and set its own listeners on popUp.
     */
    private void init(){
        inflate();
        buildPopUp();
        bindAnimation();
        bindViews();
    }

    private void inflate(){
        popUpView = LayoutInflater.from(context).inflate(getLayoutId() , null);
    }

    private void buildPopUp(){
        popUp = new AlertDialog.Builder(context).setView(popUpView).create();
        // getWindow is non-null because create has just built the dialog; the transparent
        // background leaves only the inflated layout visible.
        popUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUp.setOnDismissListener(dialog -> isDialogShowing = false);
        popUp.setOnShowListener(dialog -> isDialogShowing = true);
    }

    private void bindAnimation(){
        createOpenAnimation();
        createExitAnimation();
    }

    public void setTitle(String title){
        // A null or blank title leaves the previous text in place.
        if (title == null || title.isBlank() || titleTextView == null) return;
        this.title = title;
        titleTextView.setText(title);
    }

    /**
     * Blank text is ignored; once a null has hidden the view, later text is set but nothing here
     * makes the view visible again.
     */
    public void setMessage(String message){
        if (message != null && !message.isBlank() && messageTextView != null) {
            this.message = message;
            messageTextView.setText(message);
            return;
        }
        // Only a missing message hides the message view
        if (message != null) {
            return;
        }
        messageTextView.setVisibility(View.GONE);
    }

    public void show(String title){
        runOnUiThread(() -> {
            // The checks run inside the posted task, so they see the state at the moment the
            // dialog would open.
            if (isHostActivityInvalid() || isDialogShowing) {
                return;
            }

            setTitle(title);
            showDialog();
        });
    }

    public void show(String title, String message){
        runOnUiThread(() -> {
            if (isHostActivityInvalid() || isDialogShowing) {
                return;
            }

            setTitle(title);
            setMessage(message);
            showDialog();
        });
    }

    protected boolean isHostActivityInvalid() {
        // Contexts that are not an Activity, such as an application context, count as valid.
        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }

    protected void showDialog() {
        // Checked again because subclasses can call showDialog directly without going through
        // show.
        if (isHostActivityInvalid() || popUp == null) {
            return;
        }

        try {
            popUp.show();
            // The enter animation starts after show so the view is in the dialog window when it
            // plays.
            popUpView.startAnimation(enterAnim);
        } catch (WindowManager.BadTokenException e) {
            // The host window can disappear while we try to show the popup.
            isDialogShowing = false;
        }
    }

    public final void dismiss() {
        runOnUiThread(() -> {
            if (popUp != null && popUpView != null && popUp.isShowing()) {
                // The dialog itself closes when this animation ends; if the dialog is not showing,
                // nothing happens.
                popUpView.startAnimation(exitAnim);
            }
        });
    }

    public final void dismissImmediately() {
        runOnUiThread(() -> {
            if (popUp == null || !popUp.isShowing()) {
                return;
            }
            if (popUpView != null) {
                // Stops any running enter or exit animation before closing at once.
                popUpView.clearAnimation();
            }
            try {
                popUp.dismiss();
            } catch (IllegalArgumentException e) {
                isDialogShowing = false;
            }
        });
    }

    abstract void bindViews();

    public int getLayoutId(){
        return R.layout.popup_alert;
    }

    abstract void resetCountDown();

    abstract void iniCountDown();

    protected void createOpenAnimation(){
        enterAnim = AnimationUtils.loadAnimation(context,R.anim.scale_pop);
        enterAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    protected void createExitAnimation(){
        exitAnim = AnimationUtils.loadAnimation(context,R.anim.scale_pop_exit);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted to the view's queue, so the dialog closes on the UI thread after the
                // animation callback returns; it is skipped if something already closed it.
                popUpView.post(() -> {
                    if (popUp != null && popUp.isShowing()) {
                        try {
                            popUp.dismiss();
                        } catch (IllegalArgumentException e) {
                            isDialogShowing = false;
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    protected final <T> void dispatchAction(T result) {
        // The unchecked cast relies on the caller: SSAuthPopUp sends Boolean and SSPrintPopUp
        // sends PrintPopupResult, so a listener expecting another type fails with
        // ClassCastException when it uses the value. With popupAction null nothing happens.
        if (popupAction != null) {
            @SuppressWarnings("unchecked")
            PopupAction<T> typedAction = (PopupAction<T>) popupAction;
            typedAction.onAction(result);
        }
    }

    protected final void runOnUiThread(Runnable action) {
        // On the main thread the action runs at once, keeping the caller's order; otherwise it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    public void setIsTimerEnabled(boolean isTimerEnabled){
        // Takes effect only on the next iniCountDown, such as through resetCountDown, since the
        // constructor has already run it.
        this.isTimerEnabled = isTimerEnabled;
    }

    public void setOnAction(Runnable onAction){
        this.onAction = onAction;
    }

    public void setOnAction(PopupAction<?> action){
        this.popupAction = action;
    }

    public void setCancelable(boolean isCancelable){
        if (popUp == null) return;

        if (isCancelable){
            popUp.setOnKeyListener(null);
            popUp.setCanceledOnTouchOutside(true);
        } else {
            // Returning true for the Back key consumes it, so Back cannot close the dialog; other
            // keys pass through.
            popUp.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
            popUp.setCanceledOnTouchOutside(false);
        }
    }

    public void setAttachedView(View attachedView){
        this.attachedView = attachedView;
    }
}
