/*
 * Shows the error-log close form as a full-height panel docked to the end edge of the screen,
 * using the same layout and logic as the bottom-sheet variant but in a plain dialog. The static
 * show method stores the log id and optional minimum action time as arguments and targets the
 * hosting ErrorLogsAllFragment. onCreateView binds views, parses the minimum and wires listeners,
 * and the date and time pickers keep actionAt at or after that minimum. submitClose validates and
 * calls the host's closeErrorLog, dismissing on success; onStart positions and sizes the window.
 */
package com.lanvozo.stajersafety.ui.menu.logging.errorlogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

public class ErrorLogCloseSideSheetFragment extends DialogFragment {

    /**
     * Differs from the bottom sheet's tag, so the duplicate check in show only detects another
     * side sheet.
     */
    public static final String TAG = "ErrorLogCloseSide";
    public static final String ARG_ERROR_LOG_ID = "error_log_id";
    public static final String ARG_MIN_ACTION_AT = "min_action_at";

    /**
     * Current action moment, initialised to the creation time and raised to the minimum if that is
     * later; pickers update it and submission formats it.
     */
    private final Calendar actionAt = Calendar.getInstance();
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Produces a local date-time without zone offset in the device's default zone, with US locale
     * digits.
     */
    private final DateFormat apiDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private MaterialButton dateButton;
    private MaterialButton timeButton;
    private EditText resolutionInput;
    private EditText commentInput;
    private MaterialButton submitButton;
    /**
     * Null means no minimum was given or it could not be parsed, and then the pickers and submit
     * apply no lower bound.
     */
    private Calendar minActionAt;

    /**
     * Does nothing when a side sheet with this TAG already exists in the host's parent fragment
     * manager.
     */
    public static void show(ErrorLogsAllFragment host, int errorLogId, String minActionAtValue) {
        FragmentManager fragmentManager = host.getParentFragmentManager();
        if (fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }

        ErrorLogCloseSideSheetFragment fragment = new ErrorLogCloseSideSheetFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ERROR_LOG_ID, errorLogId);
        args.putString(ARG_MIN_ACTION_AT, minActionAtValue);
        fragment.setArguments(args);
        fragment.setTargetFragment(host, 0);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the side-sheet theme to the fragment; onCreateDialog below builds its dialog
        // with the same theme directly.
        setStyle(STYLE_NORMAL, R.style.Theme_StajerSafety_SideSheet);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.Theme_StajerSafety_SideSheet);
        // The title bar is removed so only the inflated form fills the panel.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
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
        // The drag handle in the shared layout only makes sense for the bottom sheet, so it is
        // removed from the layout here.
        view.findViewById(R.id.sheet_drag_handle).setVisibility(View.GONE);

        // Parsed before the labels are first set so they already show any clamped time.
        minActionAt = parseDateTime(requireArguments().getString(ARG_MIN_ACTION_AT));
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
        DatePickerDialog dialog = new DatePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_DatePicker,
                (view, year, month, dayOfMonth) -> {
                    // Only the date fields change; the previously chosen time of day is kept.
                    actionAt.set(Calendar.YEAR, year);
                    actionAt.set(Calendar.MONTH, month);
                    actionAt.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // On the minimum's own day the kept time may be earlier than the minimum, for
                    // example 08:00 against 10:15:30, so actionAt is raised to exactly 10:15:30.
                    clampActionTimeToMinimum();
                    updateDateTimeButtons();
                },
                actionAt.get(Calendar.YEAR),
                actionAt.get(Calendar.MONTH),
                actionAt.get(Calendar.DAY_OF_MONTH)
        );
        if (minActionAt != null) {
            // Blocks days before the minimum's day; times earlier on that day are handled by the
            // clamp in the callback.
            dialog.getDatePicker().setMinDate(dayStartMillis(minActionAt));
        }
        dialog.show();
    }

    private void showTimePicker() {
        new TimePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_TimePicker,
                (view, hourOfDay, minute) -> {
                    // A copy is edited so a rejected time does not touch actionAt.
                    Calendar selectedTime = (Calendar) actionAt.clone();
                    selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    selectedTime.set(Calendar.MINUTE, minute);
                    selectedTime.set(Calendar.SECOND, 0);
                    selectedTime.set(Calendar.MILLISECOND, 0);
                    // For a minimum of 10:15:30.500, choosing 10:15 gives 10:15:00.000, which
                    // alignment lifts to 10:15:30.500 so it is accepted; 10:14 is still rejected
                    // below with a toast.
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

    private void submitClose() {
        // Rechecked here as well as in the pickers; the resolution and the host are then checked,
        // and each failure returns before the button is disabled.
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
        if (host == null) {
            // Without an ErrorLogsAllFragment target the submit silently does nothing and the
            // button stays enabled.
            return;
        }

        String comment = commentInput.getText().toString().trim();
        // Prevents a double submission while the close request is pending.
        submitButton.setEnabled(false);
        host.closeErrorLog(
                requireArguments().getInt(ARG_ERROR_LOG_ID),
                apiDateTimeFormat.format(actionAt.getTime()),
                resolution,
                comment.isEmpty() ? null : comment,
                new SSVoidCallback() {
                    @Override
                    public void onSuccess() {
                        // The state-loss variant lets the dismissal go through even when the
                        // result arrives after the fragment state was saved.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Turning the button back on allows another attempt after an error.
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
     * Accepts an ISO date-time with offset, or failing that a local ISO date-time taken in the
     * system zone; anything else returns null and disables the minimum.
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

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // Without a dialog window there is nothing to position, so the default layout is left.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Docks the window to the end edge, which is the right side in left-to-right layouts, at a
        // fixed width and full screen height.
        params.gravity = Gravity.END;
        params.width = getResources().getDimensionPixelSize(R.dimen.error_log_close_side_sheet_width);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        // The side-sheet animation style sets how the window enters and leaves.
        dialog.getWindow().setWindowAnimations(R.style.Animation_StajerSafety_SideSheet);
    }
}
