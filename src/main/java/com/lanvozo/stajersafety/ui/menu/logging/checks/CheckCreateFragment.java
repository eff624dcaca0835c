/*
 * Records a new checklist check: the user picks its date and time, enters a name and an optional
 * comment, and marks mistakes from a checklist fetched from the server, and the result is posted
 * as JSON. onViewCreated creates the navigation, popup and checklist-service helpers, sets up the
 * views, starts the shared checkedAt calendar at the current moment and requests the checklist.
 * The mistake adapter exists only after that request succeeds, so select-all and save do nothing
 * before then. The isSaving flag blocks double submission, and async callbacks check the
 * fragment's lifecycle before they touch views.
 */
package com.lanvozo.stajersafety.ui.menu.logging.checks;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.parser.ChecklistResponseParser;
import com.lanvozo.stajersafety.logic.connection.service.SSChecklistService;
import com.lanvozo.stajersafety.logic.models.checks.CheckList;
import com.lanvozo.stajersafety.ui.adapters.CheckListMistakeSelectionAdapter;
import com.lanvozo.stajersafety.ui.tools.FragmentViewSetup;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CheckCreateFragment extends Fragment implements FragmentViewSetup {

    private static final String TAG = "CheckCreateFragment";

    /**
     * Display pattern with dots and a trailing dot, using the device locale.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());

    /**
     * A 24-hour display label, so 9:05 in the morning shows as "09:05".
     */
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * The API patterns use Locale.US so digits stay ASCII whatever the device locale is.
     */
    private final DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Seconds are always sent, so 9:05 becomes "09:05:00".
     */
    private final DateFormat apiTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private NavController navController;

    private PopUpManager popUpManager;

    private SSChecklistService checklistService;

    private CheckListMistakeSelectionAdapter checklistAdapter;

    /**
     * The single calendar read by both pickers, both button labels and the request body. It starts
     * with the seconds of the moment the view was created, which reach the API until the time
     * picker sets them to zero.
     */
    private Calendar checkedAt;

    /**
     * True from the moment a save is submitted until a callback answers. onDestroyView does not
     * reset it, so configureView keeps the button disabled on a recreated view while a request is
     * still pending.
     */
    private boolean isSaving;

    private ImageButton backButton;

    private ImageButton actionButton;

    private TextView titleText;

    private MaterialButton checkedDateButton;

    private MaterialButton checkedTimeButton;

    private EditText usernameValue;

    private EditText commentInput;

    private MaterialButton selectAllButton;

    private RecyclerView checklistChecksList;

    private MaterialButton cancelButton;

    private MaterialButton saveButton;

    private TextView mistakesHint;

    private View checkActions;

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_checklist_check, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the activity to host a NavHostFragment under this id; the cast and
        // getNavController depend on it.
        NavHostFragment navHostFragment =
                (NavHostFragment) requireActivity()
                        .getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host_fragment_content_main);
        navController = navHostFragment.getNavController();

        popUpManager = new PopUpManager(this);
        checklistService = new SSChecklistService(SSApiClient.getInstance(requireContext()));

        setupView(view);
        checkedAt = Calendar.getInstance();
        // updateCheckedButtons writes to the date and time buttons, which are assigned only in
        // bindViews, so the views must already be set up at this point.
        updateCheckedButtons();
        loadCheckList();
    }

    @Override
    public void bindViews(@NonNull View view) {
        // The back button, action button and title are looked up inside the included toolbar, not
        // in the root view.
        View toolbar = view.findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        actionButton = toolbar.findViewById(R.id.action_button);
        titleText = toolbar.findViewById(R.id.title_textview);
        checkedDateButton = view.findViewById(R.id.checked_date_button);
        checkedTimeButton = view.findViewById(R.id.checked_time_button);
        usernameValue = view.findViewById(R.id.username_value);
        commentInput = view.findViewById(R.id.comment_input);
        selectAllButton = view.findViewById(R.id.select_all_button);
        checklistChecksList = view.findViewById(R.id.checklist_checks_list);
        cancelButton = view.findViewById(R.id.cancel_button);
        saveButton = view.findViewById(R.id.save_button);
        mistakesHint = view.findViewById(R.id.mistakes_hint);
        checkActions = view.findViewById(R.id.checklist_check_actions);
    }

    @Override
    public void configureView() {
        actionButton.setVisibility(View.GONE);
        titleText.setText(R.string.checklist_check_create_title);
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        checkActions.setVisibility(View.VISIBLE);
        mistakesHint.setText(R.string.checklist_check_mistakes_hint);
        // Reflects a save that may still be in progress from before the view was recreated.
        saveButton.setEnabled(!isSaving);
    }

    @Override
    public void setupListeners() {
        // Back and cancel both leave without saving anything entered.
        backButton.setOnClickListener(view -> navController.popBackStack());
        checkedDateButton.setOnClickListener(view -> showDatePicker());
        checkedTimeButton.setOnClickListener(view -> showTimePicker());
        selectAllButton.setOnClickListener(view -> toggleSelectAll());
        cancelButton.setOnClickListener(view -> navController.popBackStack());
        saveButton.setOnClickListener(view -> saveCheck());
    }

    private void loadCheckList() {
        checklistService.getSettings(new SSCallback() {
            @Override
            public void onSuccess(@NonNull JSONObject response) throws Exception {
                // Parsing runs before the view check, so a parse exception ends onSuccess before
                // any adapter is created.
                CheckList checklist = ChecklistResponseParser.parseChecklist(response);
                // The response may arrive after onDestroyView, when the list and the button are
                // null.
                if (!isViewAvailable()) {
                    return;
                }

                checklistAdapter = new CheckListMistakeSelectionAdapter(checklist);
                checklistChecksList.setAdapter(checklistAdapter);
                updateSelectAllButtonText();
            }

            @Override
            public void onError(@NonNull String errorMessage) {
                // Errors are shown only while the view is at least STARTED; otherwise they are
                // dropped without notice.
                if (isViewStarted() && popUpManager != null) {
                    popUpManager.showError(getString(R.string.error), errorMessage);
                }
            }
        });
    }

    private void showDatePicker() {
        new DatePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_DatePicker,
                (datePicker, year, month, dayOfMonth) -> {
                    // DatePickerDialog gives a zero-based month, the same as Calendar.MONTH, so it
                    // is stored without any offset.
                    checkedAt.set(Calendar.YEAR, year);
                    checkedAt.set(Calendar.MONTH, month);
                    checkedAt.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateCheckedButtons();
                },
                checkedAt.get(Calendar.YEAR),
                checkedAt.get(Calendar.MONTH),
                checkedAt.get(Calendar.DAY_OF_MONTH)
        ).show();
    }

    private void showTimePicker() {
        // The trailing true asks for a 24-hour picker, which matches the "HH:mm" label.
        new TimePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_TimePicker,
                (timePicker, hourOfDay, minute) -> {
                    checkedAt.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    checkedAt.set(Calendar.MINUTE, minute);
                    // Setting seconds and milliseconds to zero makes a pick of 14:30 reach the API
                    // as "14:30:00".
                    checkedAt.set(Calendar.SECOND, 0);
                    checkedAt.set(Calendar.MILLISECOND, 0);
                    updateCheckedButtons();
                },
                checkedAt.get(Calendar.HOUR_OF_DAY),
                checkedAt.get(Calendar.MINUTE),
                true
        ).show();
    }

    private void updateCheckedButtons() {
        checkedDateButton.setText(dateFormat.format(checkedAt.getTime()));
        checkedTimeButton.setText(timeFormat.format(checkedAt.getTime()));
    }

    private void toggleSelectAll() {
        if (checklistAdapter == null) {
            return;
        }

        // If any item is unchecked, all items become checked; otherwise all are cleared. With 3 of
        // 5 checked, a tap checks all 5, and the next tap clears them.
        boolean shouldCheckAll = !checklistAdapter.areAllChecked();
        checklistAdapter.setAllChecked(shouldCheckAll);
        updateSelectAllButtonText();
    }

    /**
     * The label names what the next tap will do, so "clear all" shows only when every item is
     * checked.
     */
    private void updateSelectAllButtonText() {
        if (checklistAdapter == null) {
            selectAllButton.setText(R.string.checklist_check_select_all);
            return;
        }

        selectAllButton.setText(checklistAdapter.areAllChecked()
                ? R.string.checklist_check_clear_all
                : R.string.checklist_check_select_all);
    }

    private void saveCheck() {
        // Ignores taps while a request is pending or before the checklist has loaded.
        if (isSaving || checklistAdapter == null) {
            return;
        }

        // The name is trimmed, so input of only spaces counts as empty and is rejected.
        String username = usernameValue.getText() != null ? usernameValue.getText().toString().trim() : "";
        if (username.isEmpty()) {
            popUpManager.showError(getString(R.string.error), getString(R.string.checklist_check_missing_username));
            return;
        }

        // The flag is set before the request starts, so a second tap returns at the guard above.
        isSaving = true;
        saveButton.setEnabled(false);

        try {
            JSONObject requestBody = buildRequestBody(username);
            checklistService.create(requestBody, new SSCallback() {
                @Override
                public void onSuccess(@NonNull JSONObject response) {
                    // The flag is cleared before the view check, so a later view can save again
                    // even if this one is gone.
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }

                    saveButton.setEnabled(true);
                    if (isViewStarted() && popUpManager != null) {
                        popUpManager.showSuccess(
                                getString(R.string.logging_save_success_title),
                                getString(R.string.checklist_check_save_success),
                                false,
                                () -> {
                                    if (isViewStarted() && navController != null) {
                                        navController.popBackStack();
                                    }
                                }
                        );
                    }
                }

                @Override
                public void onError(@NonNull String errorMessage) {
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }

                    saveButton.setEnabled(true);
                    if (isViewStarted() && popUpManager != null) {
                        popUpManager.showError(getString(R.string.error), errorMessage);
                    }
                }
            });
        } catch (Exception exception) {
            // Covers a failure while building the body or starting the request, and restores the
            // button so the user can try again.
            isSaving = false;
            saveButton.setEnabled(true);
            popUpManager.showError(getString(R.string.error), exception.getMessage());
        }
    }

    /**
     * The date and time come from checkedAt in the API formats. The comment is trimmed, or empty
     * when there is no text, and the mistakes are the adapter's selected names flattened to one
     * string.
     */
    private JSONObject buildRequestBody(@NonNull String username) throws Exception {
        Log.e(TAG, "-> buildRequestBody");
        JSONObject body = new JSONObject();
        body.put("date", apiDateFormat.format(checkedAt.getTime()));
        body.put("time", apiTimeFormat.format(checkedAt.getTime()));
        body.put("username", username);
        body.put("comment", commentInput.getText() != null ? commentInput.getText().toString().trim() : "");
        body.put("mistakes", formatMistakes(checklistAdapter.getMistakeNames()));
        Log.e(TAG, "return body: " + body.toString());
        return body;
    }

    private static String formatMistakes(@Nullable List<String> mistakes) {
        Log.e(TAG, "-> formatMistakes");
        // Null and empty lists both give ""; otherwise ["a", "b"] becomes "a,b" with no spaces.
        if (mistakes == null || mistakes.isEmpty()) {
            return "";
        }

        return String.join(",", mistakes);
    }

    /**
     * True while the fragment is attached and its view exists, which means the view fields are
     * still set.
     */
    private boolean isViewAvailable() {
        return isAdded() && getView() != null;
    }

    /**
     * Stricter than isViewAvailable: the view lifecycle must be at least STARTED, which is the
     * condition for showing popups and navigating from callbacks. The LiveData value is null once
     * the view is destroyed.
     */
    private boolean isViewStarted() {
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
        return isViewAvailable()
                && viewLifecycleOwner != null
                && viewLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onDestroyView() {
        // Detaches the adapter so the RecyclerView and the adapter do not keep each other alive
        // after the view is gone.
        if (checklistChecksList != null) {
            checklistChecksList.setAdapter(null);
        }

        // The view and helper references are dropped; pending callbacks see this through
        // isViewAvailable. checklistService and checkedAt are kept, and onViewCreated resets
        // checkedAt and reloads the checklist on a new view.
        checklistAdapter = null;
        navController = null;
        popUpManager = null;
        checkedDateButton = null;
        checkedTimeButton = null;
        usernameValue = null;
        commentInput = null;
        selectAllButton = null;
        checklistChecksList = null;
        cancelButton = null;
        saveButton = null;
        backButton = null;
        actionButton = null;
        titleText = null;
        mistakesHint = null;
        checkActions = null;
        super.onDestroyView();
    }
}
