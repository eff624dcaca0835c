/*
 * Shows a bottom-sheet form for closing one error log, where the user picks an action date and
 * time, enters a required resolution and an optional comment, and submits. The static show method
 * passes the log id and an optional minimum action time as arguments and sets the hosting
 * ErrorLogsAllFragment as target. onCreateView binds the views, parses the minimum into
 * minActionAt and wires listeners. The pickers and submitClose all keep actionAt from falling
 * before that minimum. Submission is handed to the host's closeErrorLog, and the sheet dismisses
 * only when the callback reports success.
 */
package com.lanvozo.stajersafety.ui.menu.logging.errorlogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.connection.api.SSVoidCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Locale;

public class ErrorLogCloseBottomSheetFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ErrorLogCloseBottom";
    public static final String ARG_ERROR_LOG_ID = "error_log_id";
    public static final String ARG_MIN_ACTION_AT = "min_action_at";

    /**
     * The chosen action moment, starting at the time the fragment instance is created and moved
     * forward to the minimum when that is later; both pickers edit it and every button label and
     * the submitted value are read from it.
     */
    private final Calendar actionAt = Calendar.getInstance();
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Formats in the device's default time zone with no offset suffix, and Locale.US keeps the
     * digits ASCII whatever the device locale.
     */
    private final DateFormat apiDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private MaterialButton dateButton;
    private MaterialButton timeButton;
    private EditText resolutionInput;
    private EditText commentInput;
    private MaterialButton submitButton;
    /**
     * Parsed lower bound for actionAt; null when the argument is missing, blank or unparseable,
     * and then no date or time limit applies at all.
     */
    private Calendar minActionAt;

    /**
     * Returns without showing anything if a fragment with this TAG is already in the host's parent
     * fragment manager, so repeated taps open only one sheet.
     */
    public static void show(ErrorLogsAllFragment host, int errorLogId, String minActionAtValue) {
        FragmentManager fragmentManager = host.getParentFragmentManager();
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }

        ErrorLogCloseBottomSheetFragment fragment = new ErrorLogCloseBottomSheetFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ERROR_LOG_ID, errorLogId);
        args.putString(ARG_MIN_ACTION_AT, minActionAtValue);
        fragment.setArguments(args);
        fragment.setTargetFragment(host, 0);
        fragment.show(fragmentManager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_errorlog_close, container, false);
        bindViews(view);
        configureView(view);
        setupListeners(view);
        return view;
    }

    private void bindViews(View view) {
        dateButton = view.findViewById(R.id.error_log_close_date_button);
        timeButton = view.findViewById(R.id.error_log_close_time_button);
        resolutionInput = view.findViewById(R.id.error_log_close_resolution_input);
        commentInput = view.findViewById(R.id.error_log_close_comment_input);
        submitButton = view.findViewById(R.id.error_log_close_submit_button);
    }

    private void configureView(View view) {
        view.findViewById(R.id.sheet_drag_handle).setVisibility(View.VISIBLE);

        // The minimum must be parsed before updateDateTimeButtons so the first labels already show
        // the clamped time.
        minActionAt = parseDateTime(requireArguments().getString(ARG_MIN_ACTION_AT));
        // For example, with a minimum an hour in the future, actionAt starts at that minimum
        // instead of now.
        if (minActionAt != null && actionAt.before(minActionAt)) {
            actionAt.setTimeInMillis(minActionAt.getTimeInMillis());
        }

        updateDateTimeButtons();
    }

    private void setupListeners(View view) {
        ImageButton closeButton = view.findViewById(R.id.sheet_close_button);
        MaterialButton cancelButton = view.findViewById(R.id.error_log_close_cancel_button);

        closeButton.setOnClickListener(button -> dismiss());
        cancelButton.setOnClickListener(button -> dismiss());
        dateButton.setOnClickListener(button -> showDatePicker());
        timeButton.setOnClickListener(button -> showTimePicker());
        submitButton.setOnClickListener(button -> submitClose());
    }

    private void showDatePicker() {
        // The date callback replaces only year, month and day, so the hour and minute picked
        // earlier are kept.
        DatePickerDialog dialog = new DatePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_DatePicker,
                (view, year, month, dayOfMonth) -> {
                    actionAt.set(Calendar.YEAR, year);
                    actionAt.set(Calendar.MONTH, month);
                    actionAt.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Picking the minimum's own day can put the kept time of day before the
                    // minimum, for example 09:00 against a minimum of 10:15:30, so actionAt is
                    // pulled up to 10:15:30.
                    clampActionTimeToMinimum();
                    updateDateTimeButtons();
                },
                actionAt.get(Calendar.YEAR),
                actionAt.get(Calendar.MONTH),
                actionAt.get(Calendar.DAY_OF_MONTH)
        );
        if (minActionAt != null) {
            // The picker works in whole days, so its limit is the start of the minimum's day; the
            // exact time within that day is enforced by the clamp in the callback.
            dialog.getDatePicker().setMinDate(dayStartMillis(minActionAt));
        }
        dialog.show();
    }

    private void showTimePicker() {
        new TimePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_TimePicker,
                (view, hourOfDay, minute) -> {
                    // Works on a copy so that a rejected choice leaves actionAt and the labels
                    // unchanged.
                    Calendar selectedTime = (Calendar) actionAt.clone();
                    selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedTime.set(Calendar.MINUTE, minute);
                    // Seconds and milliseconds are zeroed because the picker only has minutes; the
                    // next call restores them when the minute equals the minimum's.
                    selectedTime.set(Calendar.SECOND, 0);
                    selectedTime.set(Calendar.MILLISECOND, 0);
                    // With a minimum of 10:15:30.500, choosing 10:15 would give 10:15:00.000 and
                    // be rejected; after alignment it equals the minimum and passes, while 10:14
                    // still fails below.
                    alignSelectedMinuteToMinimum(selectedTime);

                    if (minActionAt != null && selectedTime.before(minActionAt)) {
                        showMinimumActionTimeError();
                        return;
                    }

                    actionAt.setTimeInMillis(selectedTime.getTimeInMillis());
                    updateDateTimeButtons();
                },
                actionAt.get(Calendar.HOUR_OF_DAY),
                actionAt.get(Calendar.MINUTE),
                true
        ).show();
    }

    private void updateDateTimeButtons() {
        dateButton.setText(dateFormat.format(actionAt.getTime()));
        timeButton.setText(timeFormat.format(actionAt.getTime()));
    }

    /**
     * Checks run in order: minimum time, then non-empty resolution, then a reachable host; any
     * failure returns before the button is disabled.
     */
    private void submitClose() {
        if (minActionAt != null && actionAt.before(minActionAt)) {
            showMinimumActionTimeError();
            return;
        }

        String resolution = resolutionInput.getText().toString().trim();
        if (resolution.isEmpty()) {
            resolutionInput.setError(getString(R.string.error_log_close_resolution_required));
            return;
        }

        ErrorLogsAllFragment host = getErrorLogsHost();
        // With no ErrorLogsAllFragment target the tap does nothing and the button stays enabled.
        if (host == null) {
            return;
        }

        String comment = commentInput.getText().toString().trim();
        // Disabled while the request runs so a second tap cannot send a duplicate close.
        submitButton.setEnabled(false);
        host.closeErrorLog(
                requireArguments().getInt(ARG_ERROR_LOG_ID),
                apiDateTimeFormat.format(actionAt.getTime()),
                resolution,
                comment.isEmpty() ? null : comment,
                new SSVoidCallback() {
                    @Override
                    public void onSuccess() {
                        // Allows dismissal even if the fragment state was already saved while the
                        // request was in flight.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Re-enabling lets the user retry after a failed close.
                        if (submitButton != null) {
                            submitButton.setEnabled(true);
                        }
                    }
                }
        );
    }

    @Nullable
    private ErrorLogsAllFragment getErrorLogsHost() {
        Fragment target = getTargetFragment();
        if (target instanceof ErrorLogsAllFragment logsFragment) {
            return logsFragment;
        }
        return null;
    }

    private void clampActionTimeToMinimum() {
        if (minActionAt != null && actionAt.before(minActionAt)) {
            actionAt.setTimeInMillis(minActionAt.getTimeInMillis());
        }
    }

    // Within the minimum's own minute, take over its seconds so that minute stays selectable.
    private void alignSelectedMinuteToMinimum(Calendar selectedTime) {
        if (minActionAt == null
                || selectedTime.get(Calendar.YEAR) != minActionAt.get(Calendar.YEAR)
                || selectedTime.get(Calendar.DAY_OF_YEAR) != minActionAt.get(Calendar.DAY_OF_YEAR)
                || selectedTime.get(Calendar.HOUR_OF_DAY) != minActionAt.get(Calendar.HOUR_OF_DAY)
                || selectedTime.get(Calendar.MINUTE) != minActionAt.get(Calendar.MINUTE)) {
            return;
        }
        selectedTime.set(Calendar.SECOND, minActionAt.get(Calendar.SECOND));
        selectedTime.set(Calendar.MILLISECOND, minActionAt.get(Calendar.MILLISECOND));
    }

    private long dayStartMillis(Calendar calendar) {
        Calendar dayStart = (Calendar) calendar.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return dayStart.getTimeInMillis();
    }

    private void showMinimumActionTimeError() {
        Toast.makeText(requireContext(), R.string.error_log_close_before_perception, Toast.LENGTH_LONG).show();
    }

    /**
     * Tries an ISO date-time with offset first, then a local ISO date-time read in the device time
     * zone; any other text gives null, which turns off the minimum.
     */
    private Calendar parseDateTime(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(OffsetDateTime.parse(value).toInstant().toEpochMilli());
            return calendar;
        } catch (DateTimeParseException ignored) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(LocalDateTime.parse(value).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                return calendar;
            } catch (DateTimeParseException ignoredAgain) {
                return null;
            }
        }
    }

    /**
     * Sizes the sheet after the dialog exists, since its container view is only available then.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (!(dialog instanceof BottomSheetDialog)) {
            return;
        }

        FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }

        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        // Uses the configured sheet height unless the screen is shorter; for example a 900 px
        // dimension on an 800 px tall screen gives 800 px.
        int targetHeight = Math.min(
                getResources().getDisplayMetrics().heightPixels,
                getResources().getDimensionPixelSize(R.dimen.error_log_close_bottom_sheet_height)
        );

        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = targetHeight;
        bottomSheet.setLayoutParams(layoutParams);

        // Equal peek height, skipped collapsed state and the expanded state make the sheet open at
        // full height and close straight to hidden when dragged down.
        behavior.setFitToContents(true);
        behavior.setPeekHeight(targetHeight);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
