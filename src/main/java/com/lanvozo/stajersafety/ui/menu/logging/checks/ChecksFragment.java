/*
 * Shows one of two logging pages, picked by the tab argument: a list of checklist settings, or a
 * calendar of checklist checks inside a date and time range. onViewCreated reads the tab, binds
 * views and wires the FABs, then onResume loads data once per view and refreshPageData queries
 * again on request. In calendar mode the range pickers and pull-to-refresh go through
 * refreshCalendarDays, which fetches checks page by page and drops late answers by comparing a
 * request version counter. Finished results go into calendarChecks, which the day sheets read and
 * deletions edit. Exports fetch a file and save it to Downloads only after the user confirms.
 */
package com.lanvozo.stajersafety.ui.menu.logging.checks;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.connection.api.ResponseType;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.api.SSFileCallback;
import com.lanvozo.stajersafety.logic.connection.api.SSVoidCallback;
import com.lanvozo.stajersafety.logic.connection.parser.ChecklistResponseParser;
import com.lanvozo.stajersafety.logic.connection.service.SSChecklistService;
import com.lanvozo.stajersafety.logic.models.checks.CheckList;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheckPage;
import com.lanvozo.stajersafety.ui.adapters.CheckListAdapter;
import com.lanvozo.stajersafety.ui.adapters.LoggingCalendarAdapter;
import com.lanvozo.stajersafety.ui.menu.logging.LoggingCalendarDay;
import com.lanvozo.stajersafety.ui.menu.logging.RefreshableLoggingPage;
import com.lanvozo.stajersafety.ui.tools.FileSaveHelper;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingTab;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Switches mode on the tab argument and implements RefreshableLoggingPage so a host can trigger
 * refreshPageData.
 */
public class ChecksFragment extends Fragment implements RefreshableLoggingPage {

    /**
     * Bundle key: newInstance stores the enum constant name under it and readArgs reads it back.
     */
    private static final String ARG_TAB_ID = "tab_id";
    /**
     * Page size for every checks request, both the paged calendar load and the file export.
     */
    private static final int CHECKS_PAGE_SIZE = 50;
    /**
     * First page of the calendar load; it is also the only page the checks export asks for.
     */
    private static final int CHECKS_PAGE = 1;

    /**
     * Stays null when no arguments were set, which makes hasValidTabSelection false, so FABs stay
     * hidden and no data loads.
     */
    private LoggingTab tab;

    // Pop-up kezelő (spinner, hibák, megerősítés)
    private PopUpManager popUpManager;

    // Checklist lista mód
    private FrameLayout pageContent;
    /**
     * Wraps the settings list; hidden whenever the calendar is shown.
     */
    private View listContainerWrapper;
    private RecyclerView listContainer;

    // Checklist bejegyzések mód
    private View calendarView;
    /**
     * Pull-to-refresh around the day grid; it reloads with the current range.
     */
    private SwipeRefreshLayout calendarSwipeRefresh;
    private RecyclerView calendarDaysList;
    private LoggingCalendarAdapter calendarAdapter;
    private MaterialButton fromDateButton;
    private MaterialButton fromTimeButton;
    private MaterialButton toDateButton;
    private MaterialButton toTimeButton;
    /**
     * Start and end of the checks query; both stay null until the calendar opens, and the pickers
     * change them in place.
     */
    private Calendar filterFrom;
    private Calendar filterTo;
    // elavult lekérdezések válaszainak eldobásához
    private int calendarRequestVersion;
    /**
     * The same list object lives for the whole fragment; it is cleared and refilled rather than
     * replaced, because getCalendarChecks hands out this object to other code.
     */
    private final List<CheckListCheck> calendarChecks = new ArrayList<>();

    // FAB-ok
    private View addButton;
    private View exportPdfRow;
    private View exportExcelRow;
    private View batchCreateRow;
    private FloatingActionButton exportPdfButton;
    private FloatingActionButton exportExcelButton;
    private FloatingActionButton batchCreateButton;

    // segéd dolgok
    private boolean dataLoaded;
    private SSChecklistService checklistService;

    /**
     * The two display formats follow the device locale, while the API format fixes Locale.US so
     * the digits and the literal T stay in the form the server receives.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.", Locale.getDefault());
    private final DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final DateFormat apiDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Stores only the tab's enum name; readArgs rebuilds it with valueOf, so the name must match a
     * LoggingTab constant.
     */
    public static ChecksFragment newInstance(LoggingTab tab) {
        ChecksFragment fragment = new ChecksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_ID, tab.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.fragment_checks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before applyFabVisibility and setupFabListeners, which both switch on tab.
        readArgs();

        this.checklistService = new SSChecklistService(SSApiClient.getInstance(requireContext()));

        this.popUpManager = new PopUpManager(this);

        // Views must be bound first, since setViewVisibility calls methods on them and would fail
        // on null.
        bindViews(view);
        applyFabVisibility();
        setupFabListeners();

        // Only the layout manager is set here; showCheckList gives the list its adapter once the
        // settings arrive.
        listContainer.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only on the first resume after the view is created, so returning from a check
        // screen does not reload unless the view was rebuilt.
        if (!dataLoaded) {
            loadPageData();
        }
    }

    @Override
    public void onDestroyView() {
        // Makes every calendar paging callback still in flight see a newer version and discard its
        // result instead of touching released views.
        calendarRequestVersion++;
        if (popUpManager != null) {
            // Hides the spinner right away, not through the delayed hideSpinner, so no overlay
            // outlives the view.
            popUpManager.hideSpinnerImmediately();
        }
        super.onDestroyView();
        dataLoaded = false;
        pageContent = null;
        listContainerWrapper = null;
        listContainer = null;
        calendarView = null;
        calendarSwipeRefresh = null;
        calendarDaysList = null;
        calendarAdapter = null;
        fromDateButton = null;
        fromTimeButton = null;
        toDateButton = null;
        toTimeButton = null;
        filterFrom = null;
        filterTo = null;
        addButton = null;
        exportPdfRow = null;
        exportExcelRow = null;
        batchCreateRow = null;
        exportPdfButton = null;
        exportExcelButton = null;
        batchCreateButton = null;
        // Day sheets that read getCalendarChecks afterwards get an empty list.
        calendarChecks.clear();
    }

    private void readArgs() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // Enum.valueOf throws on a name that is no constant, and on a missing (null) string.
        tab = LoggingTab.valueOf(args.getString(ARG_TAB_ID));
    }

    private void bindViews(View root) {
        pageContent = root.findViewById(R.id.logging_page_content);
        listContainerWrapper = root.findViewById(R.id.logging_page_list_container);
        listContainer = root.findViewById(R.id.logging_page_list);
        // FAB-ok
        addButton = root.findViewById(R.id.add_button);
        exportPdfRow = root.findViewById(R.id.export_pdf_row);
        exportExcelRow = root.findViewById(R.id.export_excel_row);
        batchCreateRow = root.findViewById(R.id.batch_create_row);
        exportPdfButton = root.findViewById(R.id.export_pdf_button);
        exportExcelButton = root.findViewById(R.id.export_excel_button);
        batchCreateButton = root.findViewById(R.id.batch_create_button);
    }

    private void applyFabVisibility() {
        // Starts from all hidden so only the current tab's buttons appear; batchCreateRow is never
        // turned on by either case.
        hideAllFabs();

        if (!hasValidTabSelection()) {
            return;
        }

        // Tabs that pass hasValidTabSelection but have no case here keep all FABs hidden.
        switch (tab) {
            case CHECKLIST:
                setViewVisibility(exportPdfRow, true);
                setViewVisibility(exportExcelRow, true);
                break;
            case CHECKLIST_ENTRIES:
                setViewVisibility(exportPdfRow, true);
                setViewVisibility(exportExcelRow, true);
                setViewVisibility(addButton, true);
                break;
        }
    }

    private void hideAllFabs() {
        setViewVisibility(addButton, false);
        setViewVisibility(exportPdfRow, false);
        setViewVisibility(exportExcelRow, false);
        setViewVisibility(batchCreateRow, false);
    }

    private void setViewVisibility(View view, boolean visible) {
        // GONE also removes the view from layout, so the remaining FAB rows close the gap.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setupFabListeners() {
        if (!hasValidTabSelection()) {
            return;
        }

        // The same two export buttons do different work per tab: settings export for CHECKLIST,
        // range-filtered checks export for CHECKLIST_ENTRIES.
        switch (tab) {
            case CHECKLIST:
                exportPdfButton.setOnClickListener(v -> exportCheckListFile(ResponseType.PDF));
                exportExcelButton.setOnClickListener(v -> exportCheckListFile(ResponseType.XLSX));
                break;
            case CHECKLIST_ENTRIES:
                exportPdfButton.setOnClickListener(v -> exportCheckListChecksFile(ResponseType.PDF));
                exportExcelButton.setOnClickListener(v -> exportCheckListChecksFile(ResponseType.XLSX));
                addButton.setOnClickListener(v -> onAddInspection());
                break;
        }
    }

    private void loadPageData() {
        if (!hasValidTabSelection()) {
            return;
        }

        // CHECKLIST marks data loaded only once the settings are shown, so a failed load is
        // retried on the next resume. CHECKLIST_ENTRIES marks it at once, since the calendar has
        // its own refresh paths.
        switch (tab) {
            case CHECKLIST:
                showInspectionsCheckList();
                break;
            case CHECKLIST_ENTRIES:
                showInspectionsCalendar();
                dataLoaded = true;
                break;
        }
    }

    @Override
    public void refreshPageData() {
        if (!hasValidTabSelection()) {
            return;
        }

        switch (tab) {
            case CHECKLIST:
                showInspectionsCheckList();
                break;
            case CHECKLIST_ENTRIES:
                // The spinner is hidden by stopCalendarRefresh: after the last page, on error, or
                // at once when refreshCalendarDays cannot run.
                popUpManager.showSpinner();
                refreshCalendarDays();
                break;
        }
    }

    private boolean hasValidTabSelection() {
        // Accepts only tabs that belong to the CHECKLIST_CHECKS menu item.
        return tab != null && LoggingMenuItem.CHECKLIST_CHECKS.containsTab(tab);
    }

    private void showInspectionsCheckList() {
        checklistService.getSettings(new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Parsing happens in the callback before the attachment check; the view work is
                // then posted to the UI thread.
                CheckList checkList = ChecklistResponseParser.parseChecklist(response);
                // A page that was left meanwhile has no activity or no list; its next view loads
                // again.
                if (!isAdded() || listContainer == null) {
                    return;
                }
                // runOnUiThread runs the block at once when already on the UI thread and posts it
                // otherwise, so the adapter always changes on the UI thread.
                requireActivity().runOnUiThread(() -> {
                    showCheckList(checkList);
                    dataLoaded = true;
                });
            }

            @Override
            public void onError(String error) {
                // With no host activity there is nowhere to show the error, so it is dropped.
                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() ->
                        popUpManager.showError(getString(R.string.error), error));
            }
        });
    }

    // FAB
    private void exportCheckListFile(ResponseType responseType) {
        // Fetches the settings as a PDF or XLSX file and hands it to promptSaveExportedFile.
        checklistService.getSettingsFile(responseType, new SSFileCallback() {
            @Override
            public void onSuccess(File file, ResponseType savedResponseType) {
                // As in exportCheckListChecksFile: without a fragment the file is deleted.
                if (!isAdded()) {
                    // Removes the downloaded file, since no dialog can be shown to save it.
                    file.delete();
                    return;
                }
                requireActivity().runOnUiThread(() ->
                        promptSaveExportedFile(file, savedResponseType));
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) {
                    return;
                }
                requireActivity().runOnUiThread(() ->
                        popUpManager.showError(getString(R.string.error), error));
            }
        });
    }

    private void exportCheckListChecksFile(ResponseType responseType) {
        // Does nothing before the calendar has set a range, because both filter ends are null
        // until then.
        if (tab != LoggingTab.CHECKLIST_ENTRIES || filterFrom == null || filterTo == null) {
            return;
        }

        // Formats the range the same way as the calendar load and passes it as to, then from, the
        // same order getChecks receives in loadCalendarChecksPage.
        String from = apiDateTimeFormat.format(filterFrom.getTime());
        String to = apiDateTimeFormat.format(filterTo.getTime());
        checklistService.getChecksFile(
                to,
                from,
                CHECKS_PAGE,
                CHECKS_PAGE_SIZE,
                responseType,
                new SSFileCallback() {
                    @Override
                    public void onSuccess(File file, ResponseType savedResponseType) {
                        if (!isAdded()) {
                            file.delete();
                            return;
                        }
                        requireActivity().runOnUiThread(() ->
                                promptSaveExportedFile(file, savedResponseType));
                    }

                    @Override
                    public void onError(String error) {
                        if (!isAdded()) {
                            return;
                        }
                        requireActivity().runOnUiThread(() ->
                                popUpManager.showError(getString(R.string.error), error));
                    }
                }
        );
    }

    private void promptSaveExportedFile(File exportedFile, ResponseType responseType) {
        // This name only fills the confirmation message; the save call gets its own base name and
        // type.
        String fileName = FileSaveHelper.buildExportFileName(
                LoggingMenuItem.CHECKLIST_CHECKS.getExportBaseName(),
                responseType
        );
        // The file is copied to Downloads only when the user confirms; the listener then reports
        // either the display path or the IOException message.
        popUpManager.showConfirm(
                getString(R.string.logging_save_title),
                getString(R.string.logging_save_message, fileName),
                false,
                () -> FileSaveHelper.saveExportToDownloads(
                        requireContext(),
                        exportedFile,
                        LoggingMenuItem.CHECKLIST_CHECKS.getExportBaseName(),
                        responseType,
                        new FileSaveHelper.ExportSaveListener() {
                            @Override
                            public void onSuccess(String displayPath) {
                                popUpManager.showSuccess(
                                        getString(R.string.logging_save_success_title),
                                        getString(R.string.logging_save_success, displayPath)
                                );
                            }

                            @Override
                            public void onFailure(IOException exception) {
                                popUpManager.showError(
                                        getString(R.string.error),
                                        getString(R.string.logging_save_failed, exception.getMessage())
                                );
                            }
                        }
                )
        );
    }

    // FAB
    private void onAddInspection() {
        // The add button is wired only for CHECKLIST_ENTRIES; this guard repeats that rule.
        if (tab != LoggingTab.CHECKLIST_ENTRIES) {
            return;
        }

        // The action starts from the logging parent destination, so the parent's NavController is
        // used; with no parent fragment nothing happens.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            NavHostFragment.findNavController(parentFragment)
                    .navigate(R.id.action_nav_logging_parent_to_nav_checkCreate);
        }
    }

    public void openCheckView(CheckListCheck check) {
        // Ignores a null check or a call made on the settings tab.
        if (check == null || tab != LoggingTab.CHECKLIST_ENTRIES) {
            return;
        }

        // Closes any open day sheet first so it does not stay above the check screen.
        dismissDaySheets();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            Bundle args = new Bundle();
            // The check id travels under the key the target fragment defines.
            args.putInt(CheckViewFragment.ARG_CHECK_ID, check.getId());
            NavHostFragment.findNavController(parentFragment)
                    .navigate(R.id.action_nav_logging_parent_to_nav_checkView, args);
        }
    }

    public void openCheckEdit(CheckListCheck check) {
        // Same guards and sheet handling as openCheckView, but opens the edit screen.
        if (check == null || tab != LoggingTab.CHECKLIST_ENTRIES) {
            return;
        }

        dismissDaySheets();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            Bundle args = new Bundle();
            args.putInt(CheckEditFragment.ARG_CHECK_ID, check.getId());
            NavHostFragment.findNavController(parentFragment)
                    .navigate(R.id.action_nav_logging_parent_to_nav_checkEdit, args);
        }
    }

    /**
     * Looks up both sheet kinds by tag in the parent fragment manager. dismissAllowingStateLoss
     * does not throw after state is saved, and executePendingTransactions applies the dismissals
     * before navigation starts.
     */
    private void dismissDaySheets() {
        FragmentManager fragmentManager = getParentFragmentManager();
        DialogFragment bottomSheet =
                (DialogFragment) fragmentManager.findFragmentByTag(CheckListChecksDayBottomSheetFragment.TAG);
        if (bottomSheet != null) {
            bottomSheet.dismissAllowingStateLoss();
        }

        DialogFragment sideSheet =
                (DialogFragment) fragmentManager.findFragmentByTag(CheckListChecksDaySideSheetFragment.TAG);
        if (sideSheet != null) {
            sideSheet.dismissAllowingStateLoss();
        }
        fragmentManager.executePendingTransactions();
    }


    /**
     * Hides the calendar only if it was ever inflated; each load sets a new adapter built from the
     * parsed settings.
     */
    private void showCheckList(CheckList checkList) {
        if (calendarView != null) {
            calendarView.setVisibility(View.GONE);
        }
        listContainerWrapper.setVisibility(View.VISIBLE);
        listContainer.setAdapter(new CheckListAdapter(checkList));
    }

    /**
     * Inflates the calendar only once per view, since calendarView is nulled on destroy. Every
     * call then resets the range to the default and reloads.
     */
    private void showInspectionsCalendar() {
        listContainerWrapper.setVisibility(View.GONE);
        if (calendarView == null) {
            calendarView = LayoutInflater.from(requireContext()).inflate(
                    R.layout.fragment_logging_calendar,
                    pageContent,
                    false
            );
            pageContent.addView(calendarView);
            bindCalendarViews(calendarView);
            setupCalendarFilters();
        }
        calendarView.setVisibility(View.VISIBLE);
        // Any range the user picked before is replaced here on each load.
        applyDefaultCalendarRange();
        refreshCalendarDays();
    }

    private void bindCalendarViews(View root) {
        // Both filters include the same layout, so their buttons share ids and must be looked up
        // inside each filter view.
        View fromFilter = root.findViewById(R.id.filter_from);
        View toFilter = root.findViewById(R.id.filter_to);
        fromDateButton = fromFilter.findViewById(R.id.date_button);
        fromTimeButton = fromFilter.findViewById(R.id.time_button);
        toDateButton = toFilter.findViewById(R.id.date_button);
        toTimeButton = toFilter.findViewById(R.id.time_button);

        TextView fromSuffixView = fromFilter.findViewById(R.id.range_suffix);
        TextView toSuffixView = toFilter.findViewById(R.id.range_suffix);
        fromSuffixView.setText(R.string.logging_calendar_from_suffix);
        toSuffixView.setText(R.string.logging_calendar_to_suffix);

        calendarDaysList = root.findViewById(R.id.calendar_days_list);
        calendarSwipeRefresh = root.findViewById(R.id.calendar_swipe_refresh);
        calendarSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.stajerSafety_lightgreen));
        // Pull-to-refresh skips the spinner path of refreshPageData; stopCalendarRefresh later
        // clears the swipe indicator.
        calendarSwipeRefresh.setOnRefreshListener(this::refreshCalendarDays);

        calendarAdapter = new LoggingCalendarAdapter();
        calendarAdapter.setOnDayClickListener(this::showChecksForDay);
        // Seven columns, one per weekday.
        calendarDaysList.setLayoutManager(new GridLayoutManager(requireContext(), 7));
        calendarDaysList.setAdapter(calendarAdapter);
    }

    private void showChecksForDay(LoggingCalendarDay day) {
        // A smallest width of 600dp or more opens a side sheet, anything narrower a bottom sheet;
        // both get only the tapped day's date.
        if (isTablet()) {
            CheckListChecksDaySideSheetFragment.show(this, day.getDate());
        } else {
            CheckListChecksDayBottomSheetFragment.show(this, day.getDate());
        }
    }

    /**
     * Returns the live list, not a copy, so changes by the caller show up here.
     */
    public List<CheckListCheck> getCalendarChecks() {
        return calendarChecks;
    }

    /**
     * Sends the id as a string and leaves the callback to the caller; the local list is updated
     * only when onCheckDeletedFromCalendar is called.
     */
    public void deleteCheckListCheck(int checkId, SSVoidCallback callback) {
        checklistService.delete(String.valueOf(checkId), callback);
    }

    public void onCheckDeletedFromCalendar(int checkId) {
        // Scans from the end and removes one matching entry at most; if no id matches, the markers
        // are still rebuilt.
        for (int index = calendarChecks.size() - 1; index >= 0; index--) {
            if (calendarChecks.get(index).getId() == checkId) {
                calendarChecks.remove(index);
                break;
            }
        }
        updateCalendarMarkers();
    }

    public void showCheckDeleteError(String message) {
        popUpManager.showError(R.string.error, message);
    }

    /**
     * Rebuilds the day range and re-applies the checks left in memory without a new request.
     */
    private void updateCalendarMarkers() {
        if (filterFrom == null || filterTo == null || calendarAdapter == null) {
            return;
        }
        List<LoggingCalendarDay> days = LoggingCalendarDay.buildRange(filterFrom, filterTo);
        calendarAdapter.setDays(CheckListCheckCalendarMapper.applyChecks(days, calendarChecks));
    }

    private boolean isTablet() {
        // For example, 600dp is a tablet and 599dp is a phone.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private void setupCalendarFilters() {
        fromDateButton.setOnClickListener(v -> showDatePicker(true));
        toDateButton.setOnClickListener(v -> showDatePicker(false));
        fromTimeButton.setOnClickListener(v -> showTimePicker(true));
        toTimeButton.setOnClickListener(v -> showTimePicker(false));
    }

    private void applyDefaultCalendarRange() {
        // alapértelmezés: az aktuális hónap elejétől a mai nap végéig
        this.filterTo = Calendar.getInstance();
        this.filterTo.set(Calendar.HOUR_OF_DAY, 23);
        this.filterTo.set(Calendar.MINUTE, 59);
        this.filterTo.set(Calendar.SECOND, 59);
        this.filterTo.set(Calendar.MILLISECOND, 999);

        // Cloned so the two ends can change on their own.
        this.filterFrom = (Calendar) this.filterTo.clone();
        this.filterFrom.set(Calendar.DAY_OF_MONTH, 1);
        this.filterFrom.set(Calendar.HOUR_OF_DAY, 0);
        this.filterFrom.set(Calendar.MINUTE, 0);
        this.filterFrom.set(Calendar.SECOND, 0);
        this.filterFrom.set(Calendar.MILLISECOND, 0);
        updateFilterButtons();
    }

    private void showDatePicker(boolean fromField) {
        // The chosen object itself is captured and changed in place when a date is picked.
        Calendar target = fromField ? filterFrom : filterTo;
        DatePickerDialog dialog = new DatePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_DatePicker,
                (view, year, month, dayOfMonth) -> {
                    target.set(Calendar.YEAR, year);
                    target.set(Calendar.MONTH, month);
                    target.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Clamps after the date changes so the query window stays at most 30 days and
                    // never ends before it starts.
                    clampToWithinMaxRange();
                    updateFilterButtons();
                    refreshCalendarDays();
                },
                target.get(Calendar.YEAR),
                target.get(Calendar.MONTH),
                target.get(Calendar.DAY_OF_MONTH)
        );
        // Only the end picker is limited, from the start day to 30 days later; a new start date is
        // fixed afterwards by clampToWithinMaxRange.
        if (!fromField) {
            dialog.getDatePicker().setMinDate(dayStartMillis(filterFrom));
            dialog.getDatePicker().setMaxDate(dayStartMillis(maxSelectableToDate(filterFrom)));
        }
        dialog.show();
    }

    private void showTimePicker(boolean fromField) {
        Calendar target = fromField ? filterFrom : filterTo;
        // The final true asks for a 24-hour clock, matching the HH:mm labels.
        TimePickerDialog dialog = new TimePickerDialog(
                requireContext(),
                R.style.ThemeOverlay_StajerSafety_TimePicker,
                (view, hourOfDay, minute) -> {
                    target.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    target.set(Calendar.MINUTE, minute);
                    // Seconds and milliseconds are zeroed, so an end picked as 23:59 ends at
                    // 23:59:00, not 23:59:59.
                    target.set(Calendar.SECOND, 0);
                    target.set(Calendar.MILLISECOND, 0);
                    updateFilterButtons();
                    refreshCalendarDays();
                },
                target.get(Calendar.HOUR_OF_DAY),
                target.get(Calendar.MINUTE),
                true
        );
        dialog.show();
    }

    private void clampToWithinMaxRange() {
        // Example: start on the 10th at 08:00 and end set to the 5th gives an end of the 10th at
        // 23:59:59, with milliseconds copied from the start.
        if (filterTo.before(filterFrom)) {
            filterTo = (Calendar) filterFrom.clone();
            // Ends that day, so the query window is not empty.
            filterTo.set(Calendar.HOUR_OF_DAY, 23);
            filterTo.set(Calendar.MINUTE, 59);
            filterTo.set(Calendar.SECOND, 59);
            return;
        }
        Calendar maxTo = maxSelectableToDate(filterFrom);
        // Example: start on the 1st of a 31-day month at 00:00 and end picked later at 18:30 gives
        // the 31st, still at 18:30.
        if (filterTo.after(maxTo)) {
            int hour = filterTo.get(Calendar.HOUR_OF_DAY);
            int minute = filterTo.get(Calendar.MINUTE);
            filterTo = (Calendar) maxTo.clone();
            filterTo.set(Calendar.HOUR_OF_DAY, hour);
            filterTo.set(Calendar.MINUTE, minute);
        }
    }

    private Calendar maxSelectableToDate(Calendar from) {
        Calendar max = (Calendar) from.clone();
        // Calendar.add carries over month and year, so 30 days from the 20th lands in the next
        // month.
        max.add(Calendar.DAY_OF_MONTH, 30);
        return max;
    }

    private void updateFilterButtons() {
        fromDateButton.setText(dateFormat.format(filterFrom.getTime()));
        fromTimeButton.setText(timeFormat.format(filterFrom.getTime()));
        toDateButton.setText(dateFormat.format(filterTo.getTime()));
        toTimeButton.setText(timeFormat.format(filterTo.getTime()));
    }

    private void refreshCalendarDays() {
        // Runs only once the calendar is set up and the service exists; otherwise it just stops
        // the refresh indicators.
        if (filterFrom != null && filterTo != null && calendarAdapter != null && checklistService != null) {
            List<LoggingCalendarDay> days = LoggingCalendarDay.buildRange(filterFrom, filterTo);
            // Shows the empty day grid at once, before any checks arrive.
            calendarAdapter.setDays(days);
            String from = apiDateTimeFormat.format(filterFrom.getTime());
            String to = apiDateTimeFormat.format(filterTo.getTime());
            // Starts a new request version and an empty accumulator shared by all pages of this
            // load.
            loadCalendarChecksPage(++calendarRequestVersion, days, to, from, CHECKS_PAGE, new ArrayList<>());
            return;
        }
        stopCalendarRefresh();
    }

    /**
     * Each successful page requests the next with the same version and accumulator, and the UI
     * changes once after the last page. For example, if hasNextPage is true after pages 1 and 2,
     * three requests run.
     */
    private void loadCalendarChecksPage(
            int requestVersion,
            List<LoggingCalendarDay> days,
            String to,
            String from,
            int page,
            List<CheckListCheck> allChecks
    ) {
        checklistService.getChecks(
                to,
                from,
                page,
                CHECKS_PAGE_SIZE,
                ResponseType.JSON,
                new SSCallback() {
                    @Override
                    public void onSuccess(JSONObject response) throws Exception {
                        // Checked before parsing, so a late page neither adds to the list nor asks
                        // for the next page.
                        if (requestVersion != calendarRequestVersion || !isAdded() || calendarAdapter == null) {
                            return;
                        }

                        CheckListCheckPage checksPage = ChecklistResponseParser.parseChecklistChecksPage(response);
                        allChecks.addAll(checksPage.getResults());

                        if (checksPage.hasNextPage()) {
                            loadCalendarChecksPage(
                                    requestVersion,
                                    days,
                                    to,
                                    from,
                                    page + 1,
                                    allChecks
                            );
                            return;
                        }

                        requireActivity().runOnUiThread(() -> {
                            // Checked again on the UI thread, because a newer refresh or
                            // onDestroyView may run between the callback and this block.
                            if (requestVersion != calendarRequestVersion || !isAdded() || calendarAdapter == null) {
                                return;
                            }
                            calendarChecks.clear();
                            calendarChecks.addAll(allChecks);
                            // Markers come from this load's accumulated checks, mapped onto the
                            // days computed when it started.
                            calendarAdapter.setDays(CheckListCheckCalendarMapper.applyChecks(days, allChecks));
                            stopCalendarRefresh();
                        });
                    }

                    @Override
                    public void onError(String error) {
                        // A stale or detached error is dropped, so only the current load can show
                        // an error.
                        if (requestVersion != calendarRequestVersion || !isAdded()) {
                            return;
                        }
                        requireActivity().runOnUiThread(() -> {
                            if (requestVersion != calendarRequestVersion || !isAdded()) {
                                return;
                            }
                            stopCalendarRefresh();
                            popUpManager.showError(getString(R.string.error), error);
                        });
                    }
                }
        );
    }

    private void stopCalendarRefresh() {
        // Null-guarded because this runs before the calendar exists and from callbacks near the
        // view's end.
        if (calendarSwipeRefresh != null) {
            calendarSwipeRefresh.setRefreshing(false);
        }
        if (popUpManager != null) {
            popUpManager.hideSpinner();
        }
    }

    /**
     * Picker min and max dates are set to midnight of the given day, so a start at 14:30 still
     * lets the end pick that same day.
     */
    private static long dayStartMillis(Calendar dateSource) {
        Calendar dayStart = (Calendar) dateSource.clone();
        dayStart.set(Calendar.HOUR_OF_DAY, 0);
        dayStart.set(Calendar.MINUTE, 0);
        dayStart.set(Calendar.SECOND, 0);
        dayStart.set(Calendar.MILLISECOND, 0);
        return dayStart.getTimeInMillis();
    }

}
