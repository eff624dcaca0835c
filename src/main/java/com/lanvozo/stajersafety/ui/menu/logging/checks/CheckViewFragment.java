/*
 * Shows one saved checklist check read-only. onViewCreated creates the popup manager and checklist
 * service, runs setupView, then loads the check whose int id is in the arguments. The two server
 * requests are chained: once the check arrives its date, time, user name and comment are bound,
 * and only then are the checklist settings fetched to build a mistakes list marked with the
 * check's recorded mistakes and locked read-only. Each success callback returns early when the
 * fragment is no longer added or has no view, and errors pop up only while the view lifecycle is
 * at least STARTED. onDestroyView detaches the adapter and drops every view reference.
 */
package com.lanvozo.stajersafety.ui.menu.logging.checks;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Read-only view of a saved checklist check.
 */
public class CheckViewFragment extends Fragment implements FragmentViewSetup {

    /**
     * Argument key for the check id, read with getInt; a missing key yields 0.
     */
    public static final String ARG_CHECK_ID = "checkId";

    /**
     * Pattern of the stored timestamp without fractional seconds or zone; Locale.US keeps the
     * digits and separators parsed the same on any device locale, and the result is read in the
     * device's default time zone.
     */
    private final static SimpleDateFormat CHECKED_AT_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Display formats follow the device locale: the date as year.month.day. with a trailing dot,
     * the time as 24-hour hours and minutes.
     */
    private final static SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    private final static SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("HH:mm", Locale.getDefault());

    private ImageButton backButton;
    private ImageButton actionButton;
    private TextView titleText;

    private MaterialButton checkedDateButton;
    private MaterialButton checkedTimeButton;
    private EditText usernameValue;
    private EditText commentInput;
    private MaterialButton selectAllButton;
    private TextView mistakesHint;
    private RecyclerView checklistChecksList;
    private View checkActions;

    private PopUpManager popUpManager;
    private SSChecklistService checklistService;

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
        popUpManager = new PopUpManager(this);
        checklistService = new SSChecklistService(SSApiClient.getInstance(requireContext()));

        setupView(view);
        // requireArguments throws if the fragment was created without arguments.
        loadCheck(requireArguments().getInt(ARG_CHECK_ID));
    }

    @Override
    public void bindViews(View view) {
        View toolBar = view.findViewById(R.id.toolbar);
        backButton = toolBar.findViewById(R.id.back_button);
        actionButton = toolBar.findViewById(R.id.action_button);
        titleText = toolBar.findViewById(R.id.title_textview);

        checkedDateButton = view.findViewById(R.id.checked_date_button);
        checkedTimeButton = view.findViewById(R.id.checked_time_button);
        usernameValue = view.findViewById(R.id.username_value);
        commentInput = view.findViewById(R.id.comment_input);
        selectAllButton = view.findViewById(R.id.select_all_button);
        mistakesHint = view.findViewById(R.id.mistakes_hint);
        checklistChecksList = view.findViewById(R.id.checklist_checks_list);
        checkActions = view.findViewById(R.id.checklist_check_actions);
    }

    @Override
    public void configureView() {
        actionButton.setVisibility(View.GONE);
        titleText.setText(R.string.checklist_check_view_title);

        backButton.setVisibility(View.VISIBLE);
        selectAllButton.setVisibility(View.GONE);
        checkActions.setVisibility(View.GONE);
        mistakesHint.setText(R.string.checklist_check_mistakes_view_hint);

        // The date and time buttons only display values here, so they are made neither clickable
        // nor focusable.
        checkedDateButton.setClickable(false);
        checkedDateButton.setFocusable(false);
        checkedTimeButton.setClickable(false);
        checkedTimeButton.setFocusable(false);

        configureReadOnly(usernameValue);
        configureReadOnly(commentInput);
    }

    @Override
    public void setupListeners() {
        // Back pops the navigation back stack rather than finishing the activity.
        backButton.setOnClickListener(v -> NavHostFragment.findNavController(this).popBackStack());
    }

    private static void configureReadOnly(EditText editText) {
        // A null key listener stops typing while the text still shows; no focus and no long-press
        // also keep the selection and copy menu from appearing.
        editText.setKeyListener(null);
        editText.setCursorVisible(false);
        editText.setFocusable(false);
        editText.setLongClickable(false);
    }

    private void loadCheck(int checkId) {
        checklistService.getById(String.valueOf(checkId), new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Parsing runs before the view check, so a malformed response throws out of
                // onSuccess even when the view is already gone.
                CheckListCheck check = ChecklistResponseParser.parseChecklistCheck(response);
                if (!isViewAvailable()) {
                    return;
                }

                bindCheckDetails(check);
                // The template request starts only after the check has been bound, because the
                // mistakes adapter needs the check's raw mistakes.
                loadCheckListTemplate(check);
            }

            @Override
            public void onError(String error) {
                // Errors that arrive when the view is stopped or gone are dropped without notice.
                if (isViewStarted() && popUpManager != null) {
                    popUpManager.showError(getString(R.string.error), error);
                }
            }
        });
    }

    private void bindCheckDetails(CheckListCheck check) {
        Date checkedAt = parseCheckedAt(check.getCheckedAt());
        // A missing or unparseable timestamp shows "--" in both buttons.
        checkedDateButton.setText(checkedAt != null ? DATE_FORMAT.format(checkedAt) : "--");
        checkedTimeButton.setText(checkedAt != null ? TIME_FORMAT.format(checkedAt) : "--");

        usernameValue.setText(check.getUserName());
        String comment = check.getComment();
        // A null or empty comment shows a placeholder string; a real comment is trimmed of
        // surrounding whitespace.
        commentInput.setText(TextUtils.isEmpty(comment)
                ? getString(R.string.checklist_check_comment_empty)
                : comment.trim());
    }

    private void loadCheckListTemplate(CheckListCheck check) {
        checklistService.getSettings(new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                CheckList checkListTemplate = ChecklistResponseParser.parseChecklist(response);
                if (!isViewAvailable()) {
                    return;
                }

                CheckListMistakeSelectionAdapter mistakesAdapter =
                        new CheckListMistakeSelectionAdapter(checkListTemplate);
                // Recorded mistakes are applied to the adapter built from the current template,
                // then the adapter is locked so the selections cannot be changed.
                mistakesAdapter.applyRecordedMistakes(check.getMistakesRaw());
                mistakesAdapter.setReadOnly(true);
                checklistChecksList.setAdapter(mistakesAdapter);
            }

            @Override
            public void onError(String error) {
                if (isViewStarted() && popUpManager != null) {
                    popUpManager.showError(getString(R.string.error), error);
                }
            }
        });
    }

    @Nullable
    private static Date parseCheckedAt(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            // Drop fractional seconds before parsing.
            int fractionStart = value.indexOf('.');
            // The cut happens only when a dot follows at least one character, so a value ending in
            // ":30.123" loses ".123"; text left after the seconds, such as a zone suffix, is
            // ignored because DateFormat.parse(String) does not need to consume the whole string.
            String datePart = fractionStart > 0 ? value.substring(0, fractionStart) : value;
            return CHECKED_AT_FORMAT.parse(datePart);
        } catch (ParseException exception) {
            return null;
        }
    }

    private boolean isViewAvailable() {
        // True only while the fragment is attached and still has a view, so the callbacks never
        // write to nulled view fields.
        return isAdded() && getView() != null;
    }

    private boolean isViewStarted() {
        // The live data holds null when no view exists; requiring STARTED keeps popups from being
        // shown while the screen is in the background.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
        return isViewAvailable()
                && lifecycleOwner != null
                && lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached from the RecyclerView before the view references are dropped;
        // late callbacks are stopped by isViewAvailable and isViewStarted, not by these nulls.
        if (checklistChecksList != null) {
            checklistChecksList.setAdapter(null);
        }
        popUpManager = null;

        backButton = null;
        actionButton = null;
        titleText = null;
        checkedDateButton = null;
        checkedTimeButton = null;
        usernameValue = null;
        commentInput = null;
        selectAllButton = null;
        mistakesHint = null;
        checklistChecksList = null;
        checkActions = null;
        super.onDestroyView();
    }
}
