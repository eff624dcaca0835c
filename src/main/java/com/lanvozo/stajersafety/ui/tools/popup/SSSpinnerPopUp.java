/*
 * A loading popup that can't be cancelled by the user, dims the screen behind it and decodes an
 * animated image into its spinner view. The animation runs only while that view is attached to a
 * window. The time the popup first shows is stored so that dismissAfterMinimumRun can hold the
 * popup open for at least two seconds, using a main-thread handler. When the timer flag is set, a
 * ten-second countdown dismisses the popup on its own.
 */
package com.lanvozo.stajersafety.ui.tools.popup;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.lanvozo.stajersafety.R;

public class SSSpinnerPopUp extends SSBasePopUp {

    @Override public int getLayoutId() { return R.layout.popup_spinner; }

private final String TAG = SSSpinnerPopUp.class.getSimpleName();
    private static final long SPINNER_TIMEOUT_MS = 10000;
private static final float DIM_AMOUNT = 0.60f;     // 0f (none) → 1f (black)
private static final long  MIN_VISIBLE_MS = 2000;  // MINIMUM 2 SECONDS
private long shownAtMs = 0L;
private final Handler handler = new Handler(Looper.getMainLooper());
private ImageView animView;
private AnimatedImageDrawable anim;

public SSSpinnerPopUp(Context c) { super(c); setCancelable(false); }

public SSSpinnerPopUp(Context c, boolean isTimer, Runnable onAction) {
        super(c, isTimer, onAction);
        setCancelable(false);
        }

    @Override
    public void show(String title, String message) {
        // The start time is set only when isDialogShowing is false, so a second show call with new
        // text does not restart the two-second minimum.
        if (!isDialogShowing) shownAtMs = SystemClock.elapsedRealtime();
        super.show(title, message);
    }

    @Override void bindViews() {
        applyDim();

        // SPINNING ANIMATION IMAGE VIEW
        animView = popUpView.findViewById(R.id.spinner_anim_view);
        loadAnimation();
        // Tying start and stop to attach and detach keeps the animation from running once the
        // window is gone.
        bindAnimationToWindow(); // centralized anim lifecycle

        iniCountDown();
    }

private void bindAnimationToWindow() {
        if (animView == null) return;
        animView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override public void onViewAttachedToWindow(View v) { startSpinner(); }
@Override public void onViewDetachedFromWindow(View v) { stopSpinner(); }
        });
        }

    private void applyDim() {
        final Window w = popUp.getWindow();
        if (w == null) return;
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        w.setDimAmount(DIM_AMOUNT);
    }
    private void loadAnimation() {  // Load animation using ImageDecoder
        if (animView == null) return;

        // The same pixel size is used for width and height, so the decoded image is square.
        final int size = context.getResources().getDimensionPixelSize(R.dimen.spinner_anim_size);
        try {
            ImageDecoder.Source source = ImageDecoder.createSource(
                    context.getResources(),
                    R.drawable.loading_anim
            );
            Drawable dr = ImageDecoder.decodeDrawable(source, (decoder, info, src) ->
                    decoder.setTargetSize(size, size)
            );
            animView.setImageDrawable(dr);

            // A still image leaves anim null, which makes startSpinner and stopSpinner do nothing
            // with it.
            if (dr instanceof AnimatedImageDrawable) {
                anim = (AnimatedImageDrawable) dr;
                anim.setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
            }
        } catch (Exception e) {
        }
    }

    public void startSpinner() {
        if (animView == null) return;
        animView.setVisibility(View.VISIBLE);
        if (anim != null && !anim.isRunning()) anim.start();
    }

    public void stopSpinner() {
        if (anim != null && anim.isRunning()) anim.stop();
    }
    /**
     * cdt must be nulled before iniCountDown, because iniCountDown returns early while a timer is
     * still set.
     */
    @Override void resetCountDown() {
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        iniCountDown();
    }
    public void dismissAfterMinimumRun() {
        dismissAfterMinimumRun(null);}

public void dismissAfterMinimumRun(@Nullable Runnable after) { // DISMISS AS SOON AS 2 SECONDS OF SHOWING PASSED
        // Clearing all posts means only the latest request stays pending, and the runnable from
        // any earlier call is dropped.
        handler.removeCallbacksAndMessages(null); // cancel pending tasks
        long elapsed = SystemClock.elapsedRealtime() - shownAtMs;
        // For example, shown at 1000 ms and called at 1500 ms gives elapsed 500 and wait 1500.
        // Called at 3500 ms, wait is -500 and the popup closes at once. If shownAtMs is still 0,
        // elapsed equals the whole uptime, so it also closes at once.
        long wait = MIN_VISIBLE_MS - elapsed;
        if (wait <= 0) { closeAndRun(after); return; }
        handler.postDelayed(() -> closeAndRun(after), wait);
    }

    private void closeAndRun(@Nullable Runnable after) {
        dismiss();
        if (after != null) after.run();
    }

    @Override void iniCountDown() {
        // This guard stops a second timer from being created while one exists.
        if (!isTimerEnabled || cdt != null) return;
        // The one-second ticks do nothing; only onFinish matters, and it dismisses after ten
        // seconds.
        cdt = new CountDownTimer(SPINNER_TIMEOUT_MS, 1000) {
@Override
public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() { dismiss(); }
        }.start();
    }

}
