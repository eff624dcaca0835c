/*
 * Loads one checklist check by the id passed in the arguments and fills the date, time, username
 * and comment fields from it. It then fetches the checklist settings and builds a
 * mistake-selection adapter, pre-checked from the check's recorded mistakes. The two requests run
 * one after the other, so the adapter exists only once both have succeeded, and saving is refused
 * until then. The mutable checkedAt calendar is shared by the parser, the date and time pickers,
 * the button labels and the request body. Saving sends date, time, username, comment and a
 * comma-joined mistake list, and the isSaving flag keeps a single update in flight.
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
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;
import com.lanvozo.stajersafety.ui.adapters.CheckListMistakeSelectionAdapter;
import com.lanvozo.stajersafety.ui.tools.FragmentViewSetup;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Edit form for one checklist check: editable date/time, username and comment,
 * and checkbox entry for mistakes derived from the checklist settings.
 */
public class CheckEditFragment extends Fragment implements FragmentViewSetup {

    private static final String TAG = "CheckEditFragment";
    public static final String ARG_CHECK_ID = "checkId";

    /**
     * Matches the server's checkedAt timestamp up to whole seconds; the fractional part is cut off
     * before parsing. Locale.US keeps the digits and separators fixed whatever the device locale.
     */
    private static final SimpleDateFormat CHECKED_AT_PARSE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * The display formats use the device locale, while the api formats below use Locale.US, so the
     * request body always carries ASCII digits in a fixed layout.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final DateFormat apiTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private NavController navController;
    private PopUpManager popUpManager;
    private SSChecklistService checklistService;

    /**
     * Read once from the arguments; a missing ARG_CHECK_ID yields 0 from Bundle.getInt.
     */
    private int checkId;
    /**
     * The single source for the edited moment. It starts as the current time and stays so if the
     * server value is missing or unparseable.
     */
    private Calendar checkedAt;
    private CheckListMistakeSelectionAdapter checklistAdapter;
    /**
     * True while an update request is in flight. It blocks repeated saves and is reset in both
     * callbacks and when starting the request fails locally.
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_checklist_check, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkId = requireArguments().getInt(ARG_CHECK_ID);
        // Created before any request, so the pickers have a value to open on even if loading
        // fails.
        checkedAt = Calendar.getInstance();

        navController = ((NavHostFragment) requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main)).getNavController();
        popUpManager = new PopUpManager(this);
        checklistService = new SSChecklistService(SSApiClient.getInstance(requireContext()));

        setupView(view);
        // The check is fetched after the view is set up, because its callback writes straight into
        // the bound views.
        loadCheck();
    }

    @Override
    public void bindViews(@NonNull View root) {
        View toolbar = root.findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        actionButton = toolbar.findViewById(R.id.action_button);
        titleText = toolbar.findViewById(R.id.title_textview);
        checkedDateButton = root.findViewById(R.id.checked_date_button);
        checkedTimeButton = root.findViewById(R.id.checked_time_button);
        usernameValue = root.findViewById(R.id.username_value);
        commentInput = root.findViewById(R.id.comment_input);
        selectAllButton = root.findViewById(R.id.select_all_button);
        checklistChecksList = root.findViewById(R.id.checklist_checks_list);
        cancelButton = root.findViewById(R.id.cancel_button);
        saveButton = root.findViewById(R.id.save_button);
        mistakesHint = root.findViewById(R.id.mistakes_hint);
        checkActions = root.findViewById(R.id.checklist_check_actions);
    }

    @Override
    public void configureView() {
        actionButton.setVisibility(View.GONE);
        titleText.setText(R.string.checklist_check_edit_title);
        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.VISIBLE);
        checkActions.setVisibility(View.VISIBLE);
        mistakesHint.setText(R.string.checklist_check_mistakes_hint);
        // Follows isSaving, so a view recreated during an in-flight save keeps the button
        // disabled.
        saveButton.setEnabled(!isSaving);
    }

    @Override
    public void setupListeners() {
        backButton.setOnClickListener(v -> navController.popBackStack());
        checkedDateButton.setOnClickListener(v -> showDatePicker());
        checkedTimeButton.setOnClickListener(v -> showTimePicker());
        selectAllButton.setOnClickListener(v -> toggleSelectAll());
        cancelButton.setOnClickListener(v -> navController.popBackStack());
        saveButton.setOnClickListener(v -> saveCheck());
    }

    private void loadCheck() {
        checklistService.getById(String.valueOf(checkId), new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                final CheckListCheck check = ChecklistResponseParser.parseChecklistCheck(response);
                // The view may have been destroyed while the request ran; without this check the
                // binds below would touch views nulled in onDestroyView.
                if (!isViewAvailable()) {
                    return;
                }
                bindCheckDetails(check);
                // The settings request starts only after the check is bound, so the recorded
                // mistakes are at hand to pre-select entries in the new adapter.
                loadCheckListTemplate(check);
            }

            @Override
            public void onError(String message) {
                // Errors are shown only while the view is at least STARTED; popUpManager is also
                // null after onDestroyView.
                if (isViewStarted() && popUpManager != null) {
                    popUpManager.showError(getString(R.string.error), message);
                }
            }
        });
    }

    private void bindCheckDetails(@NonNull CheckListCheck check) {
        // The calendar is updated first, because the button labels are read from it.
        parseCheckedAt(check.getCheckedAt());
        updateCheckedButtons();
        usernameValue.setText(check.getUserName());
        String comment = check.getComment();
        commentInput.setText(comment != null ? comment : "");
    }

    private void parseCheckedAt(@Nullable String checkedAtRaw) {
        if (checkedAtRaw == null || checkedAtRaw.isEmpty()) {
            return;
        }
        try {
            // Anything from the first dot on, such as fractional seconds, is dropped. A dot at
            // index 0 is ignored and the whole string is parsed. For a value shaped
            // yyyy-MM-ddTHH:mm:ss.SSS, only the part before .SSS reaches the parser.
            int dotIndex = checkedAtRaw.indexOf('.');
            String datePart = dotIndex > 0 ? checkedAtRaw.substring(0, dotIndex) : checkedAtRaw;
            Date parsed = CHECKED_AT_PARSE_FORMAT.parse(datePart);
            checkedAt.setTime(parsed);
        } catch (ParseException e) {
            // keep current time
        }
    }

    private void loadCheckListTemplate(@NonNull CheckListCheck check) {
        checklistService.getSettings(new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                CheckList checklist = ChecklistResponseParser.parseChecklist(response);
                if (!isViewAvailable()) {
                    return;
                }
                // A fresh adapter is built from the settings on each load and marked with the
                // recorded mistakes before it is attached.
                checklistAdapter = new CheckListMistakeSelectionAdapter(checklist);
                checklistAdapter.applyRecordedMistakes(check.getMistakesRaw());
                checklistChecksList.setAdapter(checklistAdapter);
                // The label depends on whether every entry in the new adapter is already checked.
                updateSelectAllButtonText();
            }

            @Override
            public void onError(String message) {
                if (isViewStarted() && popUpManager != null) {
                    popUpManager.showError(getString(R.string.error), message);
                }
            }
        });
    }

    private void showDatePicker() {
        // The picker opens on the held date. The listener's zero-based month matches
        // Calendar.MONTH, so it is stored without adjustment, and the time fields stay unchanged.
        DatePickerDialog dialog = new DatePickerDialog(requireContext(),
                R.style.ThemeOverlay_StajerSafety_DatePicker,
                (view, year, month, dayOfMonth) -> {
                    checkedAt.set(Calendar.YEAR, year);
                    checkedAt.set(Calendar.MONTH, month);
                    checkedAt.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateCheckedButtons();
                },
                checkedAt.get(Calendar.YEAR),
                checkedAt.get(Calendar.MONTH),
                checkedAt.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void showTimePicker() {
        // Opens in 24-hour mode on the held time. Seconds and milliseconds are zeroed on pick, so
        // the saved time is a whole minute: picking 14:05 later sends 14:05:00.
        TimePickerDialog dialog = new TimePickerDialog(requireContext(),
                R.style.ThemeOverlay_StajerSafety_TimePicker,
                (view, hour, minute) -> {
                    checkedAt.set(Calendar.HOUR_OF_DAY, hour);
                    checkedAt.set(Calendar.MINUTE, minute);
                    checkedAt.set(Calendar.SECOND, 0);
                    checkedAt.set(Calendar.MILLISECOND, 0);
                    updateCheckedButtons();
                },
                checkedAt.get(Calendar.HOUR_OF_DAY),
                checkedAt.get(Calendar.MINUTE),
                true);
        dialog.show();
    }

    private void updateCheckedButtons() {
        checkedDateButton.setText(dateFormat.format(checkedAt.getTime()));
        checkedTimeButton.setText(timeFormat.format(checkedAt.getTime()));
    }

    private void toggleSelectAll() {
        if (checklistAdapter == null) {
            return;
        }
        // When every entry is checked the button clears them all. Otherwise, including when only
        // some are checked, it checks them all.
        boolean shouldCheckAll = !checklistAdapter.areAllChecked();
        checklistAdapter.setAllChecked(shouldCheckAll);
        updateSelectAllButtonText();
    }

    private void updateSelectAllButtonText() {
        // Before the settings arrive, the button shows the select-all label.
        if (checklistAdapter == null) {
            selectAllButton.setText(R.string.checklist_check_select_all);
            return;
        }
        selectAllButton.setText(checklistAdapter.areAllChecked()
                ? R.string.checklist_check_clear_all
                : R.string.checklist_check_select_all);
    }

    private void saveCheck() {
        // Without an adapter there is no mistake list to send, so saving waits for both loads to
        // succeed.
        if (isSaving || checklistAdapter == null) {
            return;
        }
        String username = usernameValue.getText() != null
                ? usernameValue.getText().toString().trim()
                : "";
        // A blank or whitespace-only username is rejected before isSaving is set, so no request is
        // made.
        if (username.isEmpty()) {
            popUpManager.showError(getString(R.string.error), getString(R.string.checklist_check_missing_username));
            return;
        }

        // The flag and the button are set before the request, so a second tap during the call
        // returns early.
        isSaving = true;
        saveButton.setEnabled(false);

        try {
            JSONObject body = buildRequestBody(username);
            checklistService.update(String.valueOf(checkId), body, new SSCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    // The flag is reset even when the view is gone, because it lives on the
                    // fragment and a new view reads it in configureView.
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }
                    saveButton.setEnabled(true);
                    if (isViewStarted() && popUpManager != null) {
                        popUpManager.showSuccess(
                                getString(R.string.logging_save_success_title),
                                getString(R.string.checklist_check_update_success),
                                false,
                                () -> {
                                    // Navigating back waits for the success popup's action and
                                    // happens only if the view is still started.
                                    if (isViewStarted() && navController != null) {
                                        navController.popBackStack();
                                    }
                                });
                    }
                }

                @Override
                public void onError(String message) {
                    isSaving = false;
                    if (!isViewAvailable()) {
                        return;
                    }
                    saveButton.setEnabled(true);
                    if (isViewStarted() && popUpManager != null) {
                        popUpManager.showError(getString(R.string.error), message);
                    }
                }
            });
        } catch (Exception e) {
            // Reached if building the body or starting the request throws; the saving state is
            // restored so the user can try again.
            isSaving = false;
            saveButton.setEnabled(true);
            popUpManager.showError(getString(R.string.error), e.getMessage());
        }
    }

    @NonNull
    private JSONObject buildRequestBody(@NonNull String username) throws Exception {
        Log.e(TAG, "-> buildRequestBody");
        JSONObject body = new JSONObject();
        // Date and time are sent as separate fields taken from the same calendar; a held time of
        // 14:05 gives time 14:05:00.
        body.put("date", apiDateFormat.format(checkedAt.getTime()));
        body.put("time", apiTimeFormat.format(checkedAt.getTime()));
        body.put("username", username);
        String comment = commentInput.getText() != null
                ? commentInput.getText().toString().trim()
                : "";
        // The comment is trimmed and sent as an empty string when blank.
        body.put("comment", comment);
        // Relies on checklistAdapter being non-null, which saveCheck checks before calling.
        body.put("mistakes", formatMistakes(checklistAdapter.getMistakeNames()));
        Log.e(TAG, "body: "+body);
        return body;
    }

    @NonNull
    private static String formatMistakes(@Nullable List<String> mistakes) {
        // Null and empty lists both give an empty string. Otherwise the names are joined with
        // commas and no spaces, so A and B become A,B.
        if (mistakes == null || mistakes.isEmpty()) {
            return "";
        }
        return String.join(",", mistakes);
    }

    private boolean isViewAvailable() {
        // True while the fragment is attached and its view still exists; callbacks check it before
        // touching any bound view.
        return isAdded() && getView() != null;
    }

    private boolean isViewStarted() {
        // The owner is read from the LiveData, which holds null when there is no view, rather than
        // from getViewLifecycleOwner, which throws in that case.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
        return isViewAvailable()
                && lifecycleOwner != null
                && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and clearing the view references releases the destroyed view;
        // pending callbacks then see no view and stop early.
        if (checklistChecksList != null) {
            checklistChecksList.setAdapter(null);
        }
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
