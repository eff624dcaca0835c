/*
 * Loads one error log by its id from the error-log service, fills an edit form with it, and sends
 * the edited fields back as an update. After the view is created, the service request runs, and
 * its response is bound into the form. Date and time pickers then change the perception time and,
 * for closed logs, the action time. The save button is re-evaluated whenever a required field
 * changes. Shared state drives all of this: `isLoaded` gates pickers and saving, `isSaving` blocks
 * a second submit, and `originalOpen` decides whether the action fields are shown, validated and
 * sent.
 */
package com.lanvozo.stajersafety.ui.menu.logging.errorlogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.parser.ErrorLogResponseParser;
import com.lanvozo.stajersafety.logic.connection.service.SSErrorLogService;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLog;
import com.lanvozo.stajersafety.ui.tools.FragmentViewSetup;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class ErrorLogEditFragment extends Fragment implements FragmentViewSetup {

    /**
     * Bundle key holding the error log id; `getInt` in `onViewCreated` yields 0 when the key is
     * absent.
     */
    public static final String ARG_ERROR_LOG_ID = "errorLogId";

    /**
     * Display formats follow the device locale, while the three API formats below pin `Locale.US`
     * so the digits sent to the server stay ASCII. All five format in the device's default time
     * zone.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final DateFormat apiTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private final DateFormat apiDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private NavController navController;
    private PopUpManager popUpManager;
    private SSErrorLogService errorLogService;

    /**
     * Filled from the server response. `createdAt` is echoed back unchanged, and `originalOpen`
     * keeps the loaded status, because the status buttons are read-only and nothing else assigns
     * it.
     */
    private int errorLogId;
    private String createdAt;
    private boolean originalOpen;
    /**
     * Edited in place by the pickers. `actionAt` stays null for open logs and may be null for
     * closed logs whose action date was missing or unparseable.
     */
    private Calendar perceptionAt;
    private Calendar actionAt;
    /**
     * `isSaving` is true while an update request is pending. `isLoaded` turns true only after the
     * response has been bound into the form.
     */
    private boolean isSaving;
    private boolean isLoaded;

    private ImageButton backButton;
    private ImageButton actionButton;
    private TextView titleText;
    private MaterialButton perceptionDateButton;
    private MaterialButton perceptionTimeButton;
    private EditText errorLogTitleInput;
    private MaterialButtonToggleGroup statusGroup;
    private MaterialButton statusOpenButton;
    private MaterialButton statusClosedButton;
    private EditText usernameInput;
    private View actionDateSection;
    private MaterialButton actionDateButton;
    private MaterialButton actionTimeButton;
    private View actionSection;
    private EditText actionInput;
    private EditText commentInput;
    private View errorLogActions;
    private MaterialButton cancelButton;
    private MaterialButton saveButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // `requireArguments` throws when the fragment was created without an arguments bundle.
        errorLogId = requireArguments().getInt(ARG_ERROR_LOG_ID);
        navController = NavHostFragment.findNavController(this);
        popUpManager = new PopUpManager(this);
        errorLogService = new SSErrorLogService(SSApiClient.getInstance(requireContext()));
        setupView(view);
        // Runs after the views are set up, so the success callback has fields to bind into.
        loadErrorLog();
    }

    @Override
    public void bindViews(@NonNull View view) {
        View toolbar = view.findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        actionButton = toolbar.findViewById(R.id.action_button);
        titleText = toolbar.findViewById(R.id.title_textview);
        perceptionDateButton = view.findViewById(R.id.perception_date_button);
        perceptionTimeButton = view.findViewById(R.id.perception_time_button);
        errorLogTitleInput = view.findViewById(R.id.error_log_title_input);
        statusGroup = view.findViewById(R.id.error_log_status_group);
        statusOpenButton = view.findViewById(R.id.error_log_status_open_button);
        statusClosedButton = view.findViewById(R.id.error_log_status_closed_button);
        usernameInput = view.findViewById(R.id.error_log_username_input);
        actionDateSection = view.findViewById(R.id.error_log_action_date_section);
        actionDateButton = view.findViewById(R.id.action_date_button);
        actionTimeButton = view.findViewById(R.id.action_time_button);
        actionSection = view.findViewById(R.id.error_log_action_section);
        actionInput = view.findViewById(R.id.error_log_action_input);
        commentInput = view.findViewById(R.id.error_log_comment_input);
        errorLogActions = view.findViewById(R.id.error_log_actions);
        cancelButton = view.findViewById(R.id.cancel_button);
        saveButton = view.findViewById(R.id.save_button);
    }

    @Override
    public void configureView() {
        actionButton.setVisibility(View.GONE);
        titleText.setText(R.string.error_log_edit_title);
        backButton.setVisibility(View.VISIBLE);
        errorLogActions.setVisibility(View.VISIBLE);
        actionDateSection.setVisibility(View.GONE);
        actionSection.setVisibility(View.GONE);

        // Status buttons ignore clicks and focus, so the user cannot switch a log between open and
        // closed here.
        configureReadOnly(statusOpenButton);
        configureReadOnly(statusClosedButton);
        // Save starts disabled because `isLoaded` is still false at this point.
        updateSaveButton();
    }

    @Override
    public void setupListeners() {
        // Back and cancel both leave without saving; edits are simply discarded.
        backButton.setOnClickListener(v -> navController.popBackStack());
        cancelButton.setOnClickListener(v -> navController.popBackStack());
        perceptionDateButton.setOnClickListener(v -> showPerceptionDatePicker());
        perceptionTimeButton.setOnClickListener(v -> showPerceptionTimePicker());
        actionDateButton.setOnClickListener(v -> showActionDatePicker());
        actionTimeButton.setOnClickListener(v -> showActionTimePicker());
        saveButton.setOnClickListener(v -> saveErrorLog());

        // The optional comment field is not watched, because it never affects whether save is
        // enabled.
        errorLogTitleInput.addTextChangedListener(requiredFieldsWatcher);
        usernameInput.addTextChangedListener(requiredFieldsWatcher);
        actionInput.addTextChangedListener(requiredFieldsWatcher);
    }

    private void loadErrorLog() {
        errorLogService.getById(errorLogId, new SSCallback() {
            @Override
            public void onSuccess(@Nullable JSONObject response) throws Exception {
                // A missing or unparseable perception is treated as a load failure: the exception
                // is thrown before anything is bound.
                ErrorLog errorLog = ErrorLogResponseParser.parseErrorLog(response);
                Calendar perceptionDate = parseDateTime(errorLog.getPerception());
                if (perceptionDate == null) {
                    throw new IllegalArgumentException(getString(R.string.perception_cannot_be_empty));
                }
                // The response can arrive after the view is gone, so binding is skipped in that
                // case.
                if (!isViewAvailable()) {
                    return;
                }
                bindErrorLog(errorLog, perceptionDate);
            }

            @Override
            public void onError(@Nullable String errorMessage) {
                if (isViewStarted() && popUpManager != null) {
                    popUpManager.showError(getString(R.string.error), errorMessage);
                }
            }
        });
    }

    private void bindErrorLog(@NonNull ErrorLog errorLog, @NonNull Calendar perceptionDate) {
        createdAt = errorLog.getCreated();
        perceptionAt = perceptionDate;
        originalOpen = errorLog.isOpen();

        errorLogTitleInput.setText(valueOrEmpty(errorLog.getTitle()));
        usernameInput.setText(valueOrEmpty(errorLog.getUserName()));
        commentInput.setText(valueOrEmpty(errorLog.getComment()));
        updatePerceptionButtons();

        // Open logs clear any action state and hide the action sections. Closed logs show them,
        // and a null `actionAt` makes `updateActionButtons` show the empty placeholder.
        if (originalOpen) {
            statusGroup.check(R.id.error_log_status_open_button);
            actionAt = null;
            actionInput.setText("");
            actionDateSection.setVisibility(View.GONE);
            actionSection.setVisibility(View.GONE);
        } else {
            statusGroup.check(R.id.error_log_status_closed_button);
            actionAt = parseDateTime(errorLog.getActionDate());
            actionInput.setText(valueOrEmpty(errorLog.getAction()));
            actionDateSection.setVisibility(View.VISIBLE);
            actionSection.setVisibility(View.VISIBLE);
            updateActionButtons();
        }

        // Set last, so the pickers and save stay inert until every field holds loaded data.
        isLoaded = true;
        updateSaveButton();
    }

    private void showPerceptionDatePicker() {
        if (!isLoaded || perceptionAt == null) {
            return;
        }

        // Calendar months are zero-based, which is the form `DatePickerDialog` uses, so values
        // pass through unchanged. The chosen day keeps the existing time of day.
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), R.style.ThemeOverlay_StajerSafety_DatePicker, (view, year, month, dayOfMonth) -> {
            perceptionAt.set(Calendar.YEAR, year);
            perceptionAt.set(Calendar.MONTH, month);
            perceptionAt.set(Calendar.DATE, dayOfMonth);
            updatePerceptionButtons();
        }, perceptionAt.get(Calendar.YEAR), perceptionAt.get(Calendar.MONTH), perceptionAt.get(Calendar.DATE));

        // Perception may not be in the future and, for a closed log with an action time, not after
        // that action. The cap only limits the selectable day, and `saveErrorLog` checks the full
        // ordering again.
        long maxDate = System.currentTimeMillis();
        if (!originalOpen && actionAt != null) {
            maxDate = Math.min(maxDate, actionAt.getTimeInMillis());
        }
        datePickerDialog.getDatePicker().setMaxDate(maxDate);
        datePickerDialog.show();
    }

    private void showPerceptionTimePicker() {
        if (!isLoaded || perceptionAt == null) {
            return;
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(requireContext(), R.style.ThemeOverlay_StajerSafety_TimePicker, (view, hourOfDay, minute) -> {
            // Works on a copy so that a rejected time leaves `perceptionAt` untouched.
            Calendar selectedPerception = (Calendar) perceptionAt.clone();
            selectedPerception.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selectedPerception.set(Calendar.MINUTE, minute);
            selectedPerception.set(Calendar.SECOND, 0);
            selectedPerception.set(Calendar.MILLISECOND, 0);
            // Example: with the action at 10:00 on the same day, choosing 11:30 puts perception
            // after the action, so it is rejected with an error.
            if (!originalOpen && actionAt != null && selectedPerception.after(actionAt)) {
                showActionBeforePerceptionError();
                return;
            }

            perceptionAt.setTimeInMillis(selectedPerception.getTimeInMillis());
            updatePerceptionButtons();
        }, perceptionAt.get(Calendar.HOUR_OF_DAY), perceptionAt.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    private void showActionDatePicker() {
        // Action time is editable only for logs that were loaded as closed.
        if (!isLoaded || originalOpen || perceptionAt == null) {
            return;
        }
        // With no stored action time, the pickers start from the perception time, which already
        // satisfies the ordering rule.
        if (actionAt == null) {
            actionAt = (Calendar) perceptionAt.clone();
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), R.style.ThemeOverlay_StajerSafety_DatePicker, (view, year, month, dayOfMonth) -> {
            actionAt.set(Calendar.YEAR, year);
            actionAt.set(Calendar.MONTH, month);
            actionAt.set(Calendar.DATE, dayOfMonth);
            // A date that puts the action before perception snaps it to the exact perception
            // instant. Example: perception at 14:30 and an action time of 09:00 on the same day
            // becomes 14:30.
            if (actionAt.before(perceptionAt)) {
                actionAt.setTimeInMillis(perceptionAt.getTimeInMillis());
            }
            updateActionButtons();
            updateSaveButton();
        }, actionAt.get(Calendar.YEAR), actionAt.get(Calendar.MONTH), actionAt.get(Calendar.DATE));

        // Uses midnight of the perception day as the minimum, so that day itself stays selectable
        // even though its earlier hours are before perception.
        datePickerDialog.getDatePicker().setMinDate(dayStartMillis(perceptionAt));
        datePickerDialog.show();
    }

    private void showActionTimePicker() {
        if (!isLoaded || originalOpen || perceptionAt == null) {
            return;
        }
        if (actionAt == null) {
            actionAt = (Calendar) perceptionAt.clone();
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(requireContext(), R.style.ThemeOverlay_StajerSafety_TimePicker, (view, hourOfDay, minute) -> {
            // Seconds and milliseconds are zeroed, so two times picked in the same minute compare
            // as equal, and equal counts as allowed.
            Calendar selectedAction = (Calendar) actionAt.clone();
            selectedAction.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selectedAction.set(Calendar.MINUTE, minute);
            selectedAction.set(Calendar.SECOND, 0);
            selectedAction.set(Calendar.MILLISECOND, 0);
            if (selectedAction.before(perceptionAt)) {
                showActionBeforePerceptionError();
                return;
            }

            actionAt.setTimeInMillis(selectedAction.getTimeInMillis());
            updateActionButtons();
            updateSaveButton();
        }, actionAt.get(Calendar.HOUR_OF_DAY), actionAt.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    /**
     * Requires a non-null `perceptionAt`; it is called only after binding.
     */
    private void updatePerceptionButtons() {
        perceptionDateButton.setText(dateFormat.format(perceptionAt.getTime()));
        perceptionTimeButton.setText(timeFormat.format(perceptionAt.getTime()));
    }

    private void updateActionButtons() {
        // A closed log without an action date shows placeholders instead of formatting null.
        if (actionAt == null) {
            actionDateButton.setText(R.string.empty_value);
            actionTimeButton.setText(R.string.empty_value);
            return;
        }
        actionDateButton.setText(dateFormat.format(actionAt.getTime()));
        actionTimeButton.setText(timeFormat.format(actionAt.getTime()));
    }

    private void updateSaveButton() {
        // `saveButton` is null before `bindViews` and after `onDestroyView`; callbacks may reach
        // this method at those times.
        if (saveButton != null) {
            saveButton.setEnabled(!isSaving && isFormValid());
        }
    }

    private boolean isFormValid() {
        // Inputs are trimmed, so whitespace-only text counts as empty.
        if (!isLoaded || perceptionAt == null || errorLogTitleInput == null || errorLogTitleInput.getText().toString().trim().isEmpty()) {
            return false;
        }
        if (usernameInput == null || usernameInput.getText().toString().trim().isEmpty()) {
            return false;
        }
        // Open logs need only title and username; closed logs also need an action time and
        // non-blank action text.
        if (originalOpen) {
            return true;
        }
        return actionAt != null && actionInput != null && !actionInput.getText().toString().trim().isEmpty();
    }

    private void saveErrorLog() {
        if (isSaving || !isFormValid()) {
            return;
        }
        // `isFormValid` has already guaranteed that `actionAt` is non-null for closed logs. This
        // catches a perception date change that moved perception past the action.
        if (!originalOpen && actionAt.before(perceptionAt)) {
            showActionBeforePerceptionError();
            return;
        }

        // Set before the request, so repeated taps return early and the button shows as disabled.
        isSaving = true;
        updateSaveButton();
        try {
            // `buildRequestBody` runs before `update` is called, so an exception from it goes to
            // the catch block below.
            errorLogService.update(errorLogId, buildRequestBody(), new SSCallback() {
                @Override
                public void onSuccess(@Nullable JSONObject response) {
                    // The flag is cleared before the view check, so it is correct even if the view
                    // was destroyed meanwhile.
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }
                    updateSaveButton();
                    if (isViewStarted() && popUpManager != null) {
                        // Navigation back happens only from the popup's completion callback, and
                        // only while the view is still started.
                        popUpManager.showSuccess(getString(R.string.logging_save_success_title), getString(R.string.error_log_update_success), false, () -> {
                            if (isViewStarted() && navController != null) {
                                navController.popBackStack();
                            }
                        });
                    }
                }

                @Override
                public void onError(@Nullable String errorMessage) {
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }
                    updateSaveButton();
                    if (isViewStarted() && popUpManager != null) {
                        popUpManager.showError(getString(R.string.error), errorMessage);
                    }
                }
            });
        } catch (Exception exception) {
            isSaving = false;
            updateSaveButton();
            if (popUpManager != null) {
                popUpManager.showError(getString(R.string.error), exception.getMessage());
            }
        }
    }

    @NonNull
    private JSONObject buildRequestBody() throws Exception {
        JSONObject body = new JSONObject();
        // `created` is sent only when the server supplied a non-empty value.
        if (!TextUtils.isEmpty(createdAt)) {
            body.put("created", createdAt);
        }
        // Perception is sent three ways in the default time zone. Example: 14:05 becomes
        // "…T14:05:00" with no offset, plus a date field and a time field "14:05:00".
        body.put("perception", apiDateTimeFormat.format(perceptionAt.getTime()));
        body.put("perceptiondate", apiDateFormat.format(perceptionAt.getTime()));
        body.put("perceptiontime", apiTimeFormat.format(perceptionAt.getTime()));
        // Always the loaded status, since the form cannot change it.
        body.put("open", originalOpen);
        body.put("title", errorLogTitleInput.getText().toString().trim());
        body.put("username", usernameInput.getText().toString().trim());
        body.put("comment", commentInput.getText().toString().trim());

        // Open logs send empty action strings and a JSON null `action_date`. Closed logs send the
        // action time in the same three shapes as perception.
        if (originalOpen) {
            body.put("actiondate", "");
            body.put("actiontime", "");
            body.put("action_date", JSONObject.NULL);
            body.put("action", "");
        } else {
            body.put("actiondate", apiDateFormat.format(actionAt.getTime()));
            body.put("actiontime", apiTimeFormat.format(actionAt.getTime()));
            body.put("action_date", apiDateTimeFormat.format(actionAt.getTime()));
            body.put("action", actionInput.getText().toString().trim());
        }
        return body;
    }

    private void showActionBeforePerceptionError() {
        if (popUpManager != null) {
            popUpManager.showError(getString(R.string.error), getString(R.string.error_log_close_before_perception));
        }
    }

    /**
     * Makes a view ignore clicks and focus without changing its appearance.
     */
    private static void configureReadOnly(@NonNull View view) {
        view.setClickable(false);
        view.setFocusable(false);
    }

    /**
     * Example: 15:42:10.500 becomes 00:00:00.000 on the same day in the calendar's zone.
     */
    private long dayStartMillis(@NonNull Calendar calendar) {
        Calendar date = (Calendar) calendar.clone();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTimeInMillis();
    }

    /**
     * Null becomes "", and other values are trimmed before being shown.
     */
    private String valueOrEmpty(@Nullable String value) {
        return value == null ? "" : value.trim();
    }

    @Nullable
    private static Calendar parseDateTime(@Nullable String value) {
        if (TextUtils.isEmpty(value)) {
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
     * True while the fragment is attached and its view exists.
     */
    private boolean isViewAvailable() {
        return isAdded() && getView() != null;
    }

    /**
     * Also requires the view lifecycle to be at least STARTED, so popups and navigation are not
     * triggered while the screen is stopped.
     */
    private boolean isViewStarted() {
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
        return isViewAvailable() && viewLifecycleOwner != null && viewLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onDestroyView() {
        // Removes the shared watcher, which holds this fragment, and then drops view references.
        // Form state fields and the service are kept.
        if (errorLogTitleInput != null) {
            errorLogTitleInput.removeTextChangedListener(requiredFieldsWatcher);
        }
        if (usernameInput != null) {
            usernameInput.removeTextChangedListener(requiredFieldsWatcher);
        }
        if (actionInput != null) {
            actionInput.removeTextChangedListener(requiredFieldsWatcher);
        }
        navController = null;
        popUpManager = null;
        backButton = null;
        actionButton = null;
        titleText = null;
        perceptionDateButton = null;
        perceptionTimeButton = null;
        errorLogTitleInput = null;
        statusGroup = null;
        statusOpenButton = null;
        statusClosedButton = null;
        usernameInput = null;
        actionDateSection = null;
        actionDateButton = null;
        actionTimeButton = null;
        actionSection = null;
        actionInput = null;
        commentInput = null;
        errorLogActions = null;
        cancelButton = null;
        saveButton = null;
        super.onDestroyView();
    }

    /**
     * Instance initializers run at construction, so this field is set before `setupListeners` uses
     * it, despite being declared last.
     */
    private final TextWatcher requiredFieldsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the after-change hook acts, re-evaluating save enablement after every edit.
            updateSaveButton();
        }
    };
}
