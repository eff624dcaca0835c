/*
 * Shows the error logs in a paged list, with a status filter, swipe-to-edit and swipe-to-delete, a
 * sheet for closing open logs, and PDF or Excel export. Pages of five are requested from the
 * error-log service and appended to errorLogs, and every change is handed to the adapter as a
 * fresh copy of that list. loadGeneration is raised when a view is created or destroyed and on
 * every reload, and each asynchronous callback compares the value it captured with the current one
 * through isCurrentView before touching any state. The next page is loaded when scrolling down
 * near the end, or when the loaded rows are too few to scroll at all. Filter changes,
 * pull-to-refresh, closing a log, some deletes and returning from create or edit all restart the
 * list from page one.
 */
package com.lanvozo.stajersafety.ui.menu.logging.errorlogs;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.connection.api.ResponseType;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.api.SSFileCallback;
import com.lanvozo.stajersafety.logic.connection.api.SSVoidCallback;
import com.lanvozo.stajersafety.logic.connection.parser.ErrorLogResponseParser;
import com.lanvozo.stajersafety.logic.connection.service.SSErrorLogService;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLog;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLogPage;
import com.lanvozo.stajersafety.ui.adapters.ErrorLogAdapter;
import com.lanvozo.stajersafety.ui.menu.logging.RefreshableLoggingPage;
import com.lanvozo.stajersafety.ui.tools.FileSaveHelper;
import com.lanvozo.stajersafety.ui.tools.RecyclerViewSwipeActionHelper;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Runs as a child of a parent fragment: every navigation goes through that parent's NavController,
 * and refreshPageData is exposed through RefreshableLoggingPage.
 */
public class ErrorLogsAllFragment extends Fragment implements RefreshableLoggingPage {

    private static final String TAG = "ErrorLogsAllFragment";

    /**
     * Page numbers sent to the server start at one, and resetPagination returns nextPage to this
     * value.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 5;
    /**
     * With 10 rows loaded, the next page is requested once the last visible position reaches 5,
     * because 5 >= 10 - 5.
     */
    private static final int PREFETCH_DISTANCE = 5;
    /**
     * Holds every loaded log in server order and belongs to the fragment, so it outlives a view;
     * the adapter is only ever given copies of it.
     */
    private final List<ErrorLog> errorLogs = new ArrayList<>();
    private SSErrorLogService errorLogService;
    private PopUpManager popUpManager;
    private RecyclerView errorLogsList;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    private ErrorLogAdapter adapter;
    private MaterialButtonToggleGroup statusFilterGroup;
    private View addButton;
    private View exportPdfButton;
    private View exportExcelButton;
    /**
     * null means no status filter, true means open logs only and false means closed only; both the
     * page requests and the export use it.
     */
    private Boolean openFilter;
    private int nextPage = FIRST_PAGE;
    /**
     * Blocks overlapping page requests; it is cleared by a reset, so a reload can start while an
     * older request is still running, and that older result is then discarded by its generation.
     */
    private boolean isLoading;
    private boolean hasNextPage = true;
    /**
     * Counter that outdates pending callbacks: a callback whose captured value differs from this
     * one returns without changing anything.
     */
    private int loadGeneration;
    /**
     * Set just before navigating to create or edit, and consumed by onResume so the list is
     * reloaded on return.
     */
    private boolean refreshAfterReturn;
    private boolean isExporting;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_error_logs_all, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Any request still running from an earlier view now carries a stale generation and is
        // ignored.
        loadGeneration++;
        errorLogService = new SSErrorLogService(SSApiClient.getInstance(requireContext()));
        popUpManager = new PopUpManager(this);
        swipeRefresh = view.findViewById(R.id.error_logs_swipe_refresh);
        errorLogsList = view.findViewById(R.id.error_logs_list);
        statusFilterGroup = view.findViewById(R.id.error_log_status_filter_group);
        addButton = view.findViewById(R.id.add_button);
        exportPdfButton = view.findViewById(R.id.export_pdf_button);
        exportExcelButton = view.findViewById(R.id.export_excel_button);
        layoutManager = new LinearLayoutManager(requireContext());
        adapter = new ErrorLogAdapter(this::openErrorLogView, this::openErrorLogCloseSheet);
        openFilter = null;

        errorLogsList.setLayoutManager(layoutManager);
        errorLogsList.setAdapter(adapter);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.stajerSafety_lightgreen));
        swipeRefresh.setOnRefreshListener(this::refreshPageData);
        addButton.setOnClickListener(v -> openErrorLogCreate());
        exportPdfButton.setOnClickListener(v -> exportErrorLogsFile(ResponseType.PDF));
        exportExcelButton.setOnClickListener(v -> exportErrorLogsFile(ResponseType.XLSX));
        // The adapter is already attached here, so the reset also clears it, along with logs kept
        // from an earlier view, before the first load.
        resetPagination();
        setupStatusFilter();
        setupPagination();
        setupSwipeActions();
        loadNextPage();
        // A freshly created view has just requested page one, so a flag left over from navigation
        // must not trigger a second load in the onResume that follows.
        refreshAfterReturn = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshAfterReturn) {
            refreshAfterReturn = false;
            refreshPageData();
        }
    }

    @Override
    public void onDestroyView() {
        // Raised first so callbacks that arrive later skip the views that are set to null below.
        loadGeneration++;

        if (popUpManager != null) {
            popUpManager.hideSpinnerImmediately();
        }

        if (errorLogsList != null && scrollListener != null) {
            errorLogsList.removeOnScrollListener(scrollListener);
        }

        swipeRefresh = null;
        errorLogsList = null;
        layoutManager = null;
        scrollListener = null;
        adapter = null;
        statusFilterGroup = null;
        addButton = null;
        exportPdfButton = null;
        exportExcelButton = null;
        popUpManager = null;
        // Cleared so the next view can load and export at once; late page callbacks from the old
        // view are dropped by their generation.
        isLoading = false;
        isExporting = false;

        super.onDestroyView();
    }

    /**
     * Laadt nieuwe data wanneer de gebruiker bijna het einde van de lijst bereikt.
     */
    private void setupPagination() {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls count, and the null checks cover scroll events that come
                // after the view has been destroyed.
                if (dy <= 0 || adapter == null || layoutManager == null) {
                    return;
                }

                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItems = adapter.getItemCount();
                if (lastVisibleItem >= totalItems - PREFETCH_DISTANCE) {
                    loadNextPage();
                }
            }
        };
        errorLogsList.addOnScrollListener(scrollListener);
    }

    private void setupSwipeActions() {
        // The helper reports adapter positions, and both actions re-check them against the current
        // item count.
        RecyclerViewSwipeActionHelper.attach(
                errorLogsList,
                new RecyclerViewSwipeActionHelper.SwipeActionListener() {
                    @Override
                    public void onEdit(int position) {
                        openErrorLogEdit(position);
                    }

                    @Override
                    public void onDelete(int position) {
                        deleteErrorLog(position);
                    }
                }
        );
    }

    /**
     * Removes the log from the list before the server answers and puts it back if the delete
     * fails.
     */
    private void deleteErrorLog(int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }

        ErrorLog errorLog = adapter.getErrorLog(position);
        // The log is looked up by id, so the removal works even if the swiped position and the
        // list index no longer match; if it is no longer in the list, only the swiped row is
        // redrawn.
        int removedIndex = findErrorLogIndex(errorLog.getId());
        if (removedIndex < 0) {
            resetSwipedItem(position);
            return;
        }

        // Captured so the result is ignored if the list has been reloaded or the view has changed
        // since the swipe.
        int requestGeneration = loadGeneration;
        errorLogs.remove(removedIndex);
        adapter.submitList(new ArrayList<>(errorLogs));

        errorLogService.delete(errorLog.getId(), new SSVoidCallback() {
            @Override
            public void onSuccess() {
                // The server's later logs have moved up by one, so the next page number would skip
                // one of them: while pages remain, the list is loaded again from the first page.
                if (isCurrentView(requestGeneration) && hasNextPage) {
                    reloadFromFirstPage();
                }
            }

            @Override
            public void onError(String message) {
                if (!isCurrentView(requestGeneration)) {
                    return;
                }

                // The list may have shrunk in the meantime: a log removed at index 4 from a list
                // that now has 3 entries goes back at index 3, the end.
                int restoreIndex = Math.min(removedIndex, errorLogs.size());
                errorLogs.add(restoreIndex, errorLog);
                adapter.submitList(new ArrayList<>(errorLogs));
                popUpManager.showError(R.string.error, message);
            }
        });
    }

    /**
     * Sends a close request for one log; the caller's callback is notified before this fragment
     * shows its own popup, and without a service it receives an error at once.
     */
    public void closeErrorLog(int errorLogId, String actionDate, String action, String comment, SSVoidCallback callback) {
        if (errorLogService == null) {
            callback.onError(getString(R.string.error));
            return;
        }

        errorLogService.close(errorLogId, actionDate, action, comment, new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                callback.onSuccess();

                // Once the view is gone only the caller hears the result, with no popup and no
                // reload.
                if (!isAdded() || getView() == null || popUpManager == null) {
                    return;
                }

                popUpManager.showSuccess(R.string.logging_save_success_title, R.string.error_log_close_success);

                // Reloads from page one so the list shows the log's state as the server now
                // reports it.
                refreshPageData();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);

                if (!isAdded() || getView() == null || popUpManager == null) {
                    return;
                }

                popUpManager.showError(R.string.error, message);
            }
        });
    }

    /**
     * Linear search by id over the loaded logs; returns -1 when the id is not present.
     */
    private int findErrorLogIndex(int errorLogId) {
        for (int index = 0; index < errorLogs.size(); index++) {
            if (errorLogs.get(index).getId() == errorLogId) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Rebinds the row, so a swiped item is drawn in its normal place again.
     */
    private void resetSwipedItem(int position) {
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Opens the read-only view without setting refreshAfterReturn, so coming back does not reload
     * the list; with no parent fragment nothing happens.
     */
    private void openErrorLogView(ErrorLog errorLog) {
        Fragment loggingFragment = getParentFragment();

        if (errorLog == null || loggingFragment == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt(ErrorLogViewFragment.ARG_ERROR_LOG_ID, errorLog.getId());

        NavHostFragment.findNavController(loggingFragment)
                .navigate(R.id.action_nav_logging_parent_to_nav_errorLogView, args);
    }

    private void openErrorLogCreate() {
        Fragment loggingFragment = getParentFragment();
        if (loggingFragment == null) {
            return;
        }

        // Set before navigating, so the onResume that follows the return reloads the list.
        refreshAfterReturn = true;
        NavHostFragment.findNavController(loggingFragment)
                .navigate(R.id.action_nav_logging_parent_to_nav_errorLogCreate);
    }

    private void openErrorLogEdit(int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }

        ErrorLog errorLog = adapter.getErrorLog(position);
        Fragment loggingFragment = getParentFragment();
        if (loggingFragment == null) {
            resetSwipedItem(position);
            return;
        }

        // The swiped row is restored before leaving, so it is not still swiped out on return.
        resetSwipedItem(position);
        refreshAfterReturn = true;
        Bundle args = new Bundle();
        args.putInt(ErrorLogEditFragment.ARG_ERROR_LOG_ID, errorLog.getId());

        NavHostFragment.findNavController(loggingFragment)
                .navigate(R.id.action_nav_logging_parent_to_nav_errorLogEdit, args);
    }

    private void openErrorLogCloseSheet(ErrorLog errorLog) {
        // The close sheet is only offered for logs that are open.
        if (errorLog == null || !errorLog.isOpen()) {
            return;
        }

        // Devices whose smallest width is 600dp or more get the side sheet; others get the bottom
        // sheet.
        if (isTablet()) {
            ErrorLogCloseSideSheetFragment.show(this, errorLog.getId(), errorLog.getPerception());
        } else {
            ErrorLogCloseBottomSheetFragment.show(this, errorLog.getId(), errorLog.getPerception());
        }
    }

    /**
     * Only one export runs at a time: the flag and the disabled buttons block new ones until the
     * service answers, and the current status filter is sent so the file matches the list.
     */
    private void exportErrorLogsFile(ResponseType responseType) {
        if (isExporting || errorLogService == null) {
            return;
        }

        isExporting = true;
        setExportButtonsEnabled(false);
        errorLogService.getErrorLogsFile(openFilter, null, responseType, new SSFileCallback() {
            @Override
            public void onSuccess(File file, ResponseType type) {
                // Cleared before the view check, so a result that arrives after the view is gone
                // still lets later exports start.
                isExporting = false;
                if (!isAdded() || getView() == null || popUpManager == null) {
                    // With no view left to ask where to save, the downloaded file is deleted right
                    // away.
                    file.delete();
                    return;
                }

                setExportButtonsEnabled(true);
                promptSaveExportedFile(file, type);
            }

            @Override
            public void onError(String message) {
                isExporting = false;
                if (!isAdded() || getView() == null || popUpManager == null) {
                    return;
                }

                setExportButtonsEnabled(true);
                popUpManager.showError(getString(R.string.error), message);
            }
        });
    }

    /**
     * Shows the file name the export will get, and only copies the file to Downloads once the user
     * confirms.
     */
    private void promptSaveExportedFile(File sourceFile, ResponseType responseType) {
        String baseFileName = LoggingMenuItem.ERROR_LOGS.getExportBaseName();
        String fileName = FileSaveHelper.buildExportFileName(baseFileName, responseType);
        popUpManager.showConfirm(
                getString(R.string.logging_save_title),
                getString(R.string.logging_save_message, fileName),
                false,
                () -> FileSaveHelper.saveExportToDownloads(requireContext(), sourceFile, baseFileName, responseType, new FileSaveHelper.ExportSaveListener() {
                    @Override
                    public void onSuccess(String displayPath) {
                        // The save can finish after the user has left, in which case the outcome
                        // is not shown.
                        if (!isAdded() || getView() == null || popUpManager == null) {
                            return;
                        }

                        popUpManager.showSuccess(
                                getString(R.string.logging_save_success_title),
                                getString(R.string.logging_save_success, displayPath)
                        );
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        if (!isAdded() || getView() == null || popUpManager == null) {
                            return;
                        }

                        popUpManager.showError(
                                getString(R.string.error),
                                getString(R.string.logging_save_failed, exception.getMessage())
                        );
                    }
                })
        );
    }

    /**
     * Null checks let this run after the view is destroyed without failing.
     */
    private void setExportButtonsEnabled(boolean enabled) {
        if (exportPdfButton != null) {
            exportPdfButton.setEnabled(enabled);
        }
        if (exportExcelButton != null) {
            exportExcelButton.setEnabled(enabled);
        }
    }

    private boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private void setupStatusFilter() {
        // The toggle group reports the unchecked button as well as the checked one, so only the
        // checked event acts, and a switch between buttons reloads once; any other button clears
        // the filter.
        statusFilterGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> {
            if (!isChecked) {
                return;
            }

            if (checkedId == R.id.error_log_filter_open) {
                Log.e(TAG, "true");
                openFilter = true;
            } else if (checkedId == R.id.error_log_filter_closed) {
                Log.e(TAG, "false");
                openFilter = false;
            } else {
                Log.e(TAG, "null");
                openFilter = null;
            }

            reloadFromFirstPage();
        });
    }

    /**
     * The generation is raised before the reset, so a page request still running is discarded; the
     * reset also clears isLoading, so the new request is not blocked by it.
     */
    private void reloadFromFirstPage() {
        loadGeneration++;
        resetPagination();
        loadNextPage();
    }

    /**
     * Without a view or service the refresh indicator is simply stopped, so the pull-to-refresh
     * spinner does not stay on.
     */
    @Override
    public void refreshPageData() {
        if (adapter == null || errorLogService == null) {
            stopRefreshIndicator();
            return;
        }

        // The spinner shown here is hidden by stopRefreshIndicator when the first page succeeds or
        // fails.
        popUpManager.showSpinner();
        reloadFromFirstPage();
    }

    private void resetPagination() {
        errorLogs.clear();
        if (adapter != null) {
            adapter.submitList(new ArrayList<>());
        }
        // Together with the cleared list, this makes the next load request page one again.
        nextPage = FIRST_PAGE;
        isLoading = false;
        hasNextPage = true;
    }

    /**
     * Requests nextPage with the current filter; the page number and generation are captured so
     * the reply is applied to the right state.
     */
    private void loadNextPage() {
        if (isLoading || !hasNextPage) {
            return;
        }

        isLoading = true;
        int requestedPage = nextPage;
        int requestGeneration = loadGeneration;

        errorLogService.getPage(requestedPage, PAGE_SIZE, openFilter, null, new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                if (!isCurrentView(requestGeneration)) {
                    return;
                }

                ErrorLogPage page = ErrorLogResponseParser.parsePage(response);
                errorLogs.addAll(page.getResults());
                // nextPage only advances while more pages remain; after the last page hasNextPage
                // is false and no further requests are made.
                hasNextPage = page.hasNextPage();
                if (hasNextPage) {
                    nextPage = requestedPage + 1;
                }

                isLoading = false;
                // After the new list is handed over, the check is made again: a first page of 5
                // short rows may fill less than the screen, so onScrolled never sees a downward
                // scroll, and pages are loaded one after another until the list can scroll or none
                // remain.
                adapter.submitList(new ArrayList<>(errorLogs), () -> loadNextPageIfListCannotScroll(requestGeneration));
                stopRefreshIndicator();
            }

            @Override
            public void onError(String message) {
                if (!isCurrentView(requestGeneration)) {
                    return;
                }

                // nextPage is unchanged, so a later scroll or refresh retries the same page.
                isLoading = false;
                stopRefreshIndicator();
                popUpManager.showError(R.string.error, message);
            }
        });
    }

    private void loadNextPageIfListCannotScroll(int requestGeneration) {
        if (!isCurrentView(requestGeneration) || isLoading || !hasNextPage) {
            return;
        }

        // Deferred until after the next layout pass so canScrollVertically reflects the rows just
        // added; all conditions are checked again because a reload or another load may have
        // started meanwhile.
        errorLogsList.post(() -> {
            if (!isCurrentView(requestGeneration) || isLoading || !hasNextPage || errorLogsList.canScrollVertically(1)) {
                return;
            }

            loadNextPage();
        });
    }

    private void stopRefreshIndicator() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (popUpManager != null) {
            popUpManager.hideSpinner();
        }
    }

    /**
     * The adapter check also catches a destroyed view, because onDestroyView sets the adapter to
     * null.
     */
    private boolean isCurrentView(int requestGeneration) {
        return requestGeneration == loadGeneration && isAdded() && getView() != null && adapter != null;
    }
}
