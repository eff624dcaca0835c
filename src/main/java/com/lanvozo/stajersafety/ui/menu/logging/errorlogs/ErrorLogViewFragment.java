/*
 * Shows one error log fetched from the server in a form where every field is read-only.
 * onViewCreated creates a PopUpManager and an SSErrorLogService, calls setupView from
 * FragmentViewSetup, and then requests the log whose id comes from the fragment arguments.
 * bindViews, configureView and setupListeners are this class's FragmentViewSetup implementations.
 * The asynchronous callback parses the JSON and fills the widgets only if the view still exists,
 * and it shows errors only while the view is started. onDestroyView clears the widget fields, so a
 * response that arrives late must pass those checks before it touches them.
 */
package com.lanvozo.stajersafety.ui.menu.logging.errorlogs;

import android.os.Bundle;
import android.text.TextUtils;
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

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

import org.json.JSONObject;

public class ErrorLogViewFragment extends Fragment implements FragmentViewSetup {

    /**
     * onViewCreated reads this key with requireArguments().getInt. The fragment therefore needs an
     * arguments Bundle, or requireArguments throws; if the Bundle lacks the key, getInt returns 0.
     */
    public static final String ARG_ERROR_LOG_ID = "errorLogId";
    /**
     * The pattern gives year, month and day, each followed by a dot, so the date text ends with a
     * trailing dot.
     */
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy.MM.dd.", Locale.getDefault());
    /**
     * Uses a 24-hour clock with zero-padded minutes, so 9:05 pm is shown as 21:05.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault());

    private PopUpManager popUpManager;
    private SSErrorLogService errorLogService;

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        popUpManager = new PopUpManager(this);
        // A new service is built each time the view is created, wrapping the SSApiClient instance
        // obtained for this context.
        errorLogService = new SSErrorLogService(SSApiClient.getInstance(requireContext()));
        setupView(view);
        // The request is sent only after setupView, so the widgets can be filled when the callback
        // arrives.
        loadErrorLog(requireArguments().getInt(ARG_ERROR_LOG_ID));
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
    }

    @Override
    public void configureView() {
        // Both the toolbar action and the bottom actions panel are hidden, because the screen
        // offers nothing to submit.
        actionButton.setVisibility(View.GONE);
        titleText.setText(R.string.error_log_view_title);
        backButton.setVisibility(View.VISIBLE);
        errorLogActions.setVisibility(View.GONE);

        // These views stay visible to show their values but stop taking clicks and focus.
        configureReadOnly(perceptionDateButton);
        configureReadOnly(perceptionTimeButton);
        configureReadOnly(statusOpenButton);
        configureReadOnly(statusClosedButton);
        configureReadOnly(actionDateButton);
        configureReadOnly(actionTimeButton);
        configureReadOnly(errorLogTitleInput);
        configureReadOnly(usernameInput);
        configureReadOnly(actionInput);
        configureReadOnly(commentInput);
    }

    @Override
    public void setupListeners() {
        // Back only pops the navigation back stack; no state is saved or returned.
        backButton.setOnClickListener(v -> NavHostFragment.findNavController(this).popBackStack());
    }

    private void loadErrorLog(int errorLogId) {
        errorLogService.getById(errorLogId, new SSCallback() {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                // Parsing happens before the view check, so a parse exception still goes out
                // through the throws clause even when the view is gone.
                ErrorLog errorLog = ErrorLogResponseParser.parseErrorLog(json);
                // The response can arrive after the fragment was detached or its view destroyed,
                // and by then the widget fields are null.
                if (!isViewAvailable()) {
                    return;
                }
                bindErrorLog(errorLog);
            }

            @Override
            public void onError(String errorMessage) {
                // This check is stricter than the one in onSuccess: the view must be at least
                // STARTED, so no popup opens over a stopped screen. popUpManager is null after
                // onDestroyView.
                if (!isViewStarted() || popUpManager == null) {
                    return;
                }
                popUpManager.showError(getString(R.string.error), errorMessage);
            }
        });
    }

    private void bindErrorLog(@NonNull ErrorLog errorLog) {
        // Any missing text value shows the empty_value string instead of a blank field.
        bindDateTime(errorLog.getPerception(), perceptionDateButton, perceptionTimeButton);
        errorLogTitleInput.setText(valueOrEmpty(errorLog.getTitle()));
        usernameInput.setText(valueOrEmpty(errorLog.getUserName()));
        commentInput.setText(valueOrEmpty(errorLog.getComment()));

        // Action fields are only shown for closed error logs
        boolean open = errorLog.isOpen();
        // For an open log, the action widgets are hidden and are not filled.
        statusGroup.check(open ? R.id.error_log_status_open_button : R.id.error_log_status_closed_button);
        actionDateSection.setVisibility(open ? View.GONE : View.VISIBLE);
        actionSection.setVisibility(open ? View.GONE : View.VISIBLE);

        if (!open) {
            bindDateTime(errorLog.getActionDate(), actionDateButton, actionTimeButton);
            actionInput.setText(valueOrEmpty(errorLog.getAction()));
        }
    }

    /**
     * When value is null, empty or not parseable, both buttons show the empty_value placeholder.
     */
    private void bindDateTime(String value, @NonNull MaterialButton dateButton, @NonNull MaterialButton timeButton) {
        LocalDateTime dateTime = parseDateTime(value);
        dateButton.setText(dateTime != null ? DATE_FORMAT.format(dateTime) : getString(R.string.empty_value));
        timeButton.setText(dateTime != null ? TIME_FORMAT.format(dateTime) : getString(R.string.empty_value));
    }

    private String valueOrEmpty(String value) {
        // Values are trimmed before display, so "  abc " shows as "abc", and a string of only
        // spaces shows the placeholder.
        return value == null || value.trim().isEmpty() ? getString(R.string.empty_value) : value.trim();
    }

    // Accepts ISO-8601 timestamps with or without an offset
    @Nullable
    private static LocalDateTime parseDateTime(String value) {
        // TextUtils.isEmpty is true only for null or "". A string of spaces continues to parsing,
        // fails both attempts and returns null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            // With an offset, such as a time part "T14:07:00+02:00", the local clock time 14:07 is
            // kept and the offset is dropped. It is not converted to the device's time zone.
            return OffsetDateTime.parse(value).toLocalDateTime();
        } catch (DateTimeParseException ignored) {
        }

        try {
            // This fallback handles values without an offset. Anything that neither parser accepts
            // returns null.
            return LocalDateTime.parse(value);
        } catch (DateTimeParseException ignored) {
            return null;
        }
    }

    /**
     * Used for both buttons and text inputs; the extra steps apply only to EditText.
     */
    private static void configureReadOnly(@NonNull View view) {
        view.setClickable(false);
        view.setFocusable(false);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // A null key listener stops typing, a hidden cursor removes the editing cue, and
            // turning off long-click removes the long-press text menu.
            editText.setKeyListener(null);
            editText.setCursorVisible(false);
            editText.setLongClickable(false);
        }
    }

    private boolean isViewAvailable() {
        // getView() is non-null only between onCreateView and onDestroyView.
        return isAdded() && getView() != null;
    }

    private boolean isViewStarted() {
        // The LiveData value is null while no view exists.
        LifecycleOwner owner = getViewLifecycleOwnerLiveData().getValue();
        return isViewAvailable()
                && owner != null
                && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onDestroyView() {
        // Releases the widgets of the destroyed view, because the fragment object can outlive its
        // view. They are bound again when a new view is created. errorLogService is not cleared,
        // but onViewCreated replaces it.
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
        super.onDestroyView();
    }
}
