/*
 * Android screen for creating a new error log entry. The user picks a perception date and time
 * through dialogs that write into one shared Calendar, and types a title, a username and an
 * optional comment. The status is locked to open. The save button is enabled only while nothing is
 * being saved and both the title and the username are non-blank. Saving builds a JSON body and
 * sends it through SSErrorLogService. The callback clears the saving flag and shows a popup, and
 * on success it navigates back. onDestroyView detaches the text watcher and drops all view
 * references.
 */
package com.lanvozo.stajersafety.ui.menu.logging.errorlogs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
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
import com.lanvozo.stajersafety.logic.connection.service.SSErrorLogService;
import com.lanvozo.stajersafety.ui.tools.FragmentViewSetup;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class ErrorLogCreateFragment extends Fragment implements FragmentViewSetup {

    private NavController navController;
    private SSErrorLogService errorLogService;
    private PopUpManager popUpManager;
    /**
     * True from the moment a create request starts until its callback or the catch block clears
     * it. While true, a second save is blocked and the button stays disabled.
     */
    private boolean isSaving;
    /**
     * Single moment shared by both pickers, the button labels and the request body. Each picker
     * overwrites only its own fields.
     */
    private Calendar perceptionAt;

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
    private View actionSection;
    private EditText commentInput;
    private View errorLogActions;
    private MaterialButton cancelButton;
    private MaterialButton saveButton;

    /**
     * Display formats follow the device locale. For example, 9:05:30 shows as "09:05" on the time
     * button but is sent as "09:05:30" by apiTimeFormat.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * API formats are pinned to Locale.US so the server always gets ASCII digits in fixed
     * patterns, whatever the device locale.
     */
    private final DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final DateFormat apiTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * One watcher instance is shared by the title and username inputs. Only afterTextChanged acts,
     * re-evaluating the save button after every edit.
     */
    private final TextWatcher requiredFieldsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Nincs szükség előzetes szöveg kezelésre.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A szöveg változás csak a mentés gomb állapotát érinti.
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSaveButton();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_error_log, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navController = NavHostFragment.findNavController(this);
        popUpManager = new PopUpManager(this);
        errorLogService = new SSErrorLogService(SSApiClient.getInstance(requireContext()));
        // Starts at the current moment, including seconds and milliseconds, until the time picker
        // zeroes them.
        perceptionAt = Calendar.getInstance();

        // perceptionAt is set just above so that the label update that follows has a value to
        // format.
        setupView(view);
        updatePerceptionButtons();
    }

    @Override
    public void bindViews(View view) {
        // The back, action and title views are looked up inside the toolbar view rather than the
        // whole layout.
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
        actionSection = view.findViewById(R.id.error_log_action_section);
        commentInput = view.findViewById(R.id.error_log_comment_input);
        errorLogActions = view.findViewById(R.id.error_log_actions);
        cancelButton = view.findViewById(R.id.cancel_button);
        saveButton = view.findViewById(R.id.save_button);
    }

    @Override
    public void configureView() {
        actionButton.setVisibility(View.GONE);
        titleText.setText(R.string.error_log_create_title);
        backButton.setVisibility(View.VISIBLE);
        errorLogActions.setVisibility(View.VISIBLE);
        // A new log has no action yet, so the action date and action sections are hidden.
        actionDateSection.setVisibility(View.GONE);
        actionSection.setVisibility(View.GONE);

        // Az Open státusz rögzített, nem engedjük, hogy a user lezárt státuszt válasszon létrehozáskor.
        statusGroup.check(R.id.error_log_status_open_button);
        statusOpenButton.setClickable(false);
        statusOpenButton.setFocusable(false);
        statusClosedButton.setVisibility(View.GONE);

        // Both inputs start empty, so this leaves save disabled. The open button checked above is
        // also part of isFormValid.
        updateSaveButton();
    }

    @Override
    public void setupListeners() {
        // Back and cancel both pop without saving, so any typed input is discarded.
        backButton.setOnClickListener(view -> navController.popBackStack());
        cancelButton.setOnClickListener(view -> navController.popBackStack());

        perceptionDateButton.setOnClickListener(view -> showDatePicker());
        perceptionTimeButton.setOnClickListener(view -> showTimePicker());

        saveButton.setOnClickListener(view -> saveErrorLog());

        errorLogTitleInput.addTextChangedListener(requiredFieldsWatcher);
        usernameInput.addTextChangedListener(requiredFieldsWatcher);
    }

    private void showDatePicker() {
        // The dialog opens on the current perceptionAt values. Calendar months and the dialog's
        // months are both zero-based, so they are passed through unchanged.
        DatePickerDialog picker = new DatePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_DatePicker,
                (view, year, month, dayOfMonth) -> {
                    // Only the date fields change here; the previously chosen time is kept.
                    perceptionAt.set(Calendar.YEAR, year);
                    perceptionAt.set(Calendar.MONTH, month);
                    perceptionAt.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updatePerceptionButtons();
                    updateSaveButton();
                },
                perceptionAt.get(Calendar.YEAR),
                perceptionAt.get(Calendar.MONTH),
                perceptionAt.get(Calendar.DAY_OF_MONTH)
        );
        picker.show();
    }

    private void showTimePicker() {
        TimePickerDialog picker = new TimePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_TimePicker,
                (view, hourOfDay, minute) -> {
                    perceptionAt.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    perceptionAt.set(Calendar.MINUTE, minute);
                    // Seconds and milliseconds are zeroed, so a picked time is sent as e.g.
                    // "14:30:00". Before any time is picked, the creation moment's seconds go out
                    // instead.
                    perceptionAt.set(Calendar.SECOND, 0);
                    perceptionAt.set(Calendar.MILLISECOND, 0);
                    updatePerceptionButtons();
                    updateSaveButton();
                },
                perceptionAt.get(Calendar.HOUR_OF_DAY),
                perceptionAt.get(Calendar.MINUTE),
                true
        );
        picker.show();
    }

    private void updatePerceptionButtons() {
        perceptionDateButton.setText(dateFormat.format(perceptionAt.getTime()));
        perceptionTimeButton.setText(timeFormat.format(perceptionAt.getTime()));
    }

    private void updateSaveButton() {
        // saveButton is null before binding and after onDestroyView, so calls made in those
        // windows do nothing.
        if (saveButton == null) {
            return;
        }

        // Saving takes precedence: the button stays disabled during a request even if the form is
        // valid.
        saveButton.setEnabled(!isSaving && isFormValid());
    }

    private boolean isFormValid() {
        // The null checks make this return false instead of throwing once views are released.
        // Trimming means a whitespace-only title such as "   " counts as empty. The comment field
        // is not required.
        return perceptionAt != null
                && errorLogTitleInput != null
                && !errorLogTitleInput.getText().toString().trim().isEmpty()
                && usernameInput != null
                && !usernameInput.getText().toString().trim().isEmpty()
                && statusGroup != null
                && statusGroup.getCheckedButtonId() == R.id.error_log_status_open_button;
    }

    private void saveErrorLog() {
        // Rechecked here because a click can arrive before a disabled state is drawn, and a second
        // request must not start.
        if (isSaving || !isFormValid()) {
            return;
        }

        // The flag is set and the button disabled before the request, so the user cannot resubmit
        // while it runs.
        isSaving = true;
        updateSaveButton();

        // Catches exceptions thrown while building the body (declared as throws Exception) or
        // while starting the call. Request failures arrive through onError instead.
        try {
            errorLogService.create(buildRequestBody(), new SSCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    // Cleared before the view check so that a later view of the same fragment does
                    // not keep save disabled.
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }
                    updateSaveButton();
                    // The popup is shown only while the view lifecycle is at least STARTED.
                    // Otherwise the success is silent and no navigation happens.
                    if (!isViewStarted() || popUpManager == null) {
                        return;
                    }
                    popUpManager.showSuccess(
                            getString(R.string.logging_save_success_title),
                            getString(R.string.error_log_create_success),
                            false,
                            () -> {
                                // Checked again because the popup action runs later, when the view
                                // may already be stopped or destroyed.
                                if (isViewStarted() && navController != null) {
                                    navController.popBackStack();
                                }
                            }
                    );
                }

                @Override
                public void onError(String message) {
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }
                    updateSaveButton();
                    if (!isViewStarted() || popUpManager == null) {
                        return;
                    }
                    // The message from the service is shown as given.
                    popUpManager.showError(getString(R.string.error), message);
                }
            });
        } catch (Exception exception) {
            isSaving = false;
            updateSaveButton();
            // This runs synchronously inside the click handler, so the view and popUpManager still
            // exist here. The exception message may be null.
            popUpManager.showError(getString(R.string.error), exception.getMessage());
        }
    }

    /**
     * Date and time are sent as separate fields. The action fields are empty strings and
     * action_date is JSON null, since no action exists yet. open is always true, matching the
     * locked status. All text is trimmed, so an untouched comment is sent as "".
     */
    private JSONObject buildRequestBody() throws Exception {
        JSONObject body = new JSONObject();
        body.put("perceptiondate", apiDateFormat.format(perceptionAt.getTime()));
        body.put("perceptiontime", apiTimeFormat.format(perceptionAt.getTime()));

        // Create módban a hibanapló mindig nyitottként indul.
        body.put("actiondate", "");
        body.put("actiontime", "");
        body.put("action_date", JSONObject.NULL);
        body.put("open", true);
        body.put("title", errorLogTitleInput.getText().toString().trim());
        body.put("action", "");
        body.put("username", usernameInput.getText().toString().trim());
        body.put("comment", commentInput.getText().toString().trim());

        return body;
    }

    private boolean isViewAvailable() {
        return isAdded() && getView() != null;
    }

    private boolean isViewStarted() {
        // Reads the LiveData value instead of calling getViewLifecycleOwner, which throws when
        // there is no view. The value is null once the view is gone.
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
        return isViewAvailable()
                && viewLifecycleOwner != null
                && viewLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onDestroyView() {
        // The watcher is a fragment field reused by every new view, so it is removed from the old
        // inputs before they are dropped.
        if (errorLogTitleInput != null) {
            errorLogTitleInput.removeTextChangedListener(requiredFieldsWatcher);
        }
        if (usernameInput != null) {
            usernameInput.removeTextChangedListener(requiredFieldsWatcher);
        }

        // Releasing these references lets the destroyed view hierarchy be collected while the
        // fragment itself may stay on the back stack. The null checks in the helpers depend on
        // this.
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
        actionSection = null;
        commentInput = null;
        errorLogActions = null;
        cancelButton = null;
        saveButton = null;

        super.onDestroyView();
    }
}
