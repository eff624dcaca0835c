/*
 * Robolectric tests that drive the error-log screens of MainActivity end to end against a store
 * server started for each test and logged in with the active key. Every test opens the list
 * through the drawer. The helpers then look up the list fragment, its RecyclerView and its adapter
 * again on each access, because navigation rebuilds fragments and views. Server state is seeded
 * and checked directly through SSErrorLogService, whose callbacks become values that waitUntil
 * polls. Clicks that only post work are followed by idle, which drains the paused main looper.
 */
package com.lanvozo.stajersafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.MainActivity;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.TestSupport;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.service.SSErrorLogService;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLog;
import com.lanvozo.stajersafety.ui.adapters.ErrorLogAdapter;
import com.lanvozo.stajersafety.ui.menu.logging.errorlogs.ErrorLogCreateFragment;
import com.lanvozo.stajersafety.ui.menu.logging.errorlogs.ErrorLogEditFragment;
import com.lanvozo.stajersafety.ui.menu.logging.errorlogs.ErrorLogsAllFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/** Error logs from the drawer's logging entry, against the server stand-in (store 1: two open logs, one closed). */
@RunWith(RobolectricTestRunner.class)
public class ErrorLogsTest {

    /**
     * Started in setUp and stopped in tearDown, so no server outlives the test that started it.
     */
    private StoreServer server;
    /**
     * Assigned only by openList, so current(), page() and the view helpers may only run after
     * openList has been called.
     */
    private MainActivity activity;
    /**
     * Reads and writes logs on the server directly, bypassing the UI, so tests can seed data and
     * check results independently of the list.
     */
    private SSErrorLogService service;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.login(TestSupport.ACTIVE_KEY);
        // Created only after login, so the service's calls are made with the logged-in session of
        // setUp.
        service = new SSErrorLogService(SSApiClient.getInstance(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listShowsSeedLogsAndOpenFilterNarrowsIt() {
        openList();
        // The three seed logs fit on the first page (the paging tests show a page holds at least
        // five), so no scrolling is needed to see them all.
        TestSupport.waitUntil(() -> adapter().getItemCount() == 3);
        assertTrue(titles().containsAll(List.of("Csöpög a mosogató csaptelepe", "Hűtő ajtaja nem zár", "Lejárt tej a hűtőben")));
        // row() scrolls to the position before taking its holder, so this works even if the closed
        // log is bound off-screen.
        View closedRow = row(titles().indexOf("Lejárt tej a hűtőben"));
        assertEquals(activity.getString(R.string.error_log_status_closed), text(closedRow, R.id.error_log_status));
        assertEquals(View.GONE, closedRow.findViewById(R.id.error_log_close_button).getVisibility());

        // The filter click posts a reload, which click() drains with idle; the count then settles
        // at the two open seed logs.
        click(R.id.error_log_filter_open);
        TestSupport.waitUntil(() -> adapter().getItemCount() == 2);
        assertTrue(adapter().getCurrentList().stream().allMatch(ErrorLog::isOpen));
    }

    @Test
    public void pagingLoadsPastTheFirstFive() throws Exception {
        // Five extra logs plus the three seed logs make eight, more than the first page shows.
        for (int i = 1; i <= 5; i++) {
            createOnServer("Extra " + i);
        }
        openList();
        TestSupport.waitUntil(() -> adapter().getItemCount() >= 5);
        // A 10 000 px scroll lies far past any page height, so it reaches the end of the list and
        // triggers loading of the next page; the count must then be exactly 3 + 5 = 8.
        list().scrollBy(0, 10_000);
        TestSupport.waitUntil(() -> adapter().getItemCount() == 8);
    }

    @Test
    public void pagingAfterADeleteSkipsNoLog() throws Exception {
        for (int i = 1; i <= 5; i++) {
            createOnServer("Extra " + i);
        }
        openList();
        TestSupport.waitUntil(() -> adapter().getItemCount() >= 5);
        // The first row is deleted before the next page loads, which shifts every later log one
        // place on the server.
        int id = adapter().getErrorLog(0).getId();
        swipe(0, ItemTouchHelper.LEFT);
        // fetch returns null on any error, so this waits until the server no longer returns the
        // deleted id.
        TestSupport.waitUntil(() -> fetch(id) == null);
        // The scroll is repeated inside the wait because a single scroll may land before the next
        // page can be requested; 8 − 1 = 7, and a lower count would mean a log was skipped.
        TestSupport.waitUntil(() -> {
            list().scrollBy(0, 10_000);
            return adapter().getItemCount() == 7;
        });
    }

    @Test
    public void createdLogIsListed() {
        openList();
        click(R.id.add_button);
        // After the add click, the nav host's primary fragment is the create form, so the cast
        // holds.
        View form = ((ErrorLogCreateFragment) current()).requireView();
        // Save stays disabled while the form is empty; both the title and the username are filled
        // in before it is clicked.
        assertFalse(form.findViewById(R.id.save_button).isEnabled());
        ((EditText) form.findViewById(R.id.error_log_title_input)).setText("Törött csempe");
        ((EditText) form.findViewById(R.id.error_log_username_input)).setText("Teszt Elek");
        form.findViewById(R.id.save_button).performClick();
        // Saving shows a success dialog. Its OK button has to be pressed to return to the list,
        // and page() stays null until the list page is shown again.
        TestSupport.waitUntil(() -> latestDialogHas(R.id.successOkButton));
        ShadowDialog.getLatestDialog().findViewById(R.id.successOkButton).performClick();
        TestSupport.waitUntil(() -> page() != null && titles().contains("Törött csempe"));
    }

    @Test
    public void editChangesTheLogOnTheServer() throws Exception {
        openList();
        TestSupport.waitUntil(() -> adapter().getItemCount() == 3);
        int id = adapter().getErrorLog(0).getId();
        // A right swipe opens the edit form for the row at position 0.
        swipe(0, ItemTouchHelper.RIGHT);
        View form = ((ErrorLogEditFragment) current()).requireView();
        EditText title = form.findViewById(R.id.error_log_title_input);
        // The form loads the log asynchronously. Waiting for the title to fill keeps the load from
        // overwriting the new text afterwards.
        TestSupport.waitUntil(() -> title.getText().length() > 0);
        title.setText("Átírt cím");
        form.findViewById(R.id.save_button).performClick();
        // The change is checked on the server, not in the list.
        TestSupport.waitUntil(() -> "Átírt cím".equals(fetch(id).optString("title")));
    }

    @Test
    public void closeNeedsAResolutionThenClosesOnTheServer() throws Exception {
        openList();
        TestSupport.waitUntil(() -> adapter().getItemCount() == 3);
        // Only an open log has a visible close button, as the first test shows for the closed row.
        ErrorLog open = adapter().getCurrentList().stream().filter(ErrorLog::isOpen).findFirst().get();
        int id = open.getId();
        row(adapter().getCurrentList().indexOf(open)).findViewById(R.id.error_log_close_button).performClick();
        idle();
        // The close sheet is added to the list page's parent fragment manager under the tag
        // "ErrorLogCloseBottom".
        Fragment sheet = page().getParentFragmentManager().findFragmentByTag("ErrorLogCloseBottom");
        View view = sheet.requireView();
        EditText resolution = view.findViewById(R.id.error_log_close_resolution_input);

        // Submitting with an empty resolution only sets the field's error; the log must still be
        // open on the server.
        view.findViewById(R.id.error_log_close_submit_button).performClick();
        idle();
        assertEquals(activity.getString(R.string.error_log_close_resolution_required), String.valueOf(resolution.getError()));
        assertTrue(fetch(id).getBoolean("open"));

        resolution.setText("Megjavítva");
        view.findViewById(R.id.error_log_close_submit_button).performClick();
        // optBoolean defaults to true, so a reply without "open" counts as still open; the
        // resolution text comes back under "action".
        TestSupport.waitUntil(() -> !fetch(id).optBoolean("open", true));
        assertEquals("Megjavítva", fetch(id).getString("action"));
    }

    @Test
    public void swipeDeleteRemovesTheLogOnTheServer() throws Exception {
        openList();
        TestSupport.waitUntil(() -> adapter().getItemCount() == 3);
        // Position 1 is deleted, so the count drops from 3 to 2 once the server confirms the
        // deletion.
        int id = adapter().getErrorLog(1).getId();
        swipe(1, ItemTouchHelper.LEFT);
        TestSupport.waitUntil(() -> fetch(id) == null);
        assertEquals(2, adapter().getItemCount());
    }

    @Test
    public void exportSavesAPdfToDownloads() throws Exception {
        // The check for exactly one saved file relies on this folder holding nothing before the
        // export.
        File downloads = TestSupport.downloads();
        openList();

        click(R.id.export_pdf_button);
        // The export first shows a dialog with a done button; the success dialog appears only
        // after that button is pressed.
        TestSupport.waitUntil(() -> latestDialogHas(R.id.done_button));
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
        TestSupport.waitUntil(() -> latestDialogHas(R.id.successOkButton));
        File[] saved = downloads.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().startsWith("hibajegyek_") && saved[0].getName().endsWith(".pdf"));
        // ISO-8859-1 maps each byte to one char, so the check reads the file's first raw bytes as
        // "%PDF".
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    /** Drawer → logging menu → its error-log item. */
    private void openList() {
        // Starts a fresh main activity on every call, so each test navigates from a clean state.
        activity = TestSupport.startMain();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logging_menu, 0);
        // Lets the drawer navigation commit before the logging menu's RecyclerView is read.
        idle();
        RecyclerView menu = activity.findViewById(R.id.logging_menu_container);
        String item = activity.getString(R.string.logging_menu_issue_tickets);
        View tile = null;
        // Compares each attached tile's title with the string resource; text() returns null for
        // tiles without a title view, so those never match.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (item.equals(text(menu.getChildAt(i), R.id.title))) {
                tile = menu.getChildAt(i);
            }
        }
        assertNotNull("no error-log item in the logging menu", tile);
        tile.performClick();
        // The page and its view must both exist before tests touch the list.
        TestSupport.waitUntil(() -> page() != null && page().getView() != null);
    }

    private Fragment current() {
        // Commits pending work first, so a fragment that was just navigated to is already the
        // primary one.
        idle();
        FragmentManager host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main).getChildFragmentManager();
        return host.getPrimaryNavigationFragment();
    }

    private ErrorLogsAllFragment page() {
        Fragment parent = current();
        // The list page sits in the parent's child manager under the tag "f0". When the
        // destination is another screen, such as the create form, the lookup gives null, which the
        // waits use as "not back on the list yet".
        return parent == null ? null : (ErrorLogsAllFragment) parent.getChildFragmentManager().findFragmentByTag("f0");
    }

    private RecyclerView list() {
        return page().requireView().findViewById(R.id.error_logs_list);
    }

    private ErrorLogAdapter adapter() {
        return (ErrorLogAdapter) list().getAdapter();
    }

    private List<String> titles() {
        return adapter().getCurrentList().stream().map(ErrorLog::getTitle).collect(Collectors.toList());
    }

    private RecyclerView.ViewHolder holder(int position) {
        // A RecyclerView only has holders for attached rows, so it scrolls first and waits until
        // layout has bound that position.
        list().scrollToPosition(position);
        TestSupport.waitUntil(() -> list().findViewHolderForAdapterPosition(position) != null);
        return list().findViewHolderForAdapterPosition(position);
    }

    private View row(int position) {
        return holder(position).itemView;
    }

    private void click(int id) {
        page().requireView().findViewById(id).performClick();
        idle();
    }

    private void swipe(int position, int direction) throws Exception {
        // Passes the bound holder so the swipe acts on that exact row.
        TestSupport.swipe(list(), holder(position), direction);
    }

    private void createOnServer(String title) throws Exception {
        // Posts a log straight to the server, bypassing the UI, and fails the test unless the
        // callback delivers a JSONObject; the assertion message shows an error string if there is
        // one.
        JSONObject body = new JSONObject().put("perceptiondate", "2024-01-02").put("perceptiontime", "08:00:00")
                .put("open", true).put("title", title).put("username", "Teszt Elek");
        // The callback may complete on another thread while the test thread polls, so the result
        // is held in an AtomicReference.
        AtomicReference<Object> done = new AtomicReference<>();
        service.create(body, callback(done));
        TestSupport.waitUntil(() -> done.get() != null);
        assertTrue(String.valueOf(done.get()), done.get() instanceof JSONObject);
    }

    /** The log as the server has it now, or null when the server has none with that id. */
    private JSONObject fetch(int id) {
        AtomicReference<Object> done = new AtomicReference<>();
        service.getById(id, callback(done));
        TestSupport.waitUntil(() -> done.get() != null);
        // Any error reply, not only an unknown id, yields a String and therefore null.
        return done.get() instanceof JSONObject json ? json : null;
    }

    /**
     * Success and error both set a value, so a wait on done ends on either outcome; error messages
     * get an "error: " prefix.
     */
    private static SSCallback callback(AtomicReference<Object> done) {
        return new SSCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                done.set(response);
            }

            @Override
            public void onError(String message) {
                done.set("error: " + message);
            }
        };
    }

    private static boolean latestDialogHas(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Requires the latest dialog to still be showing, so an earlier, dismissed dialog that has
        // the same view does not end a wait.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
    }

    private static String text(View parent, int id) {
        TextView view = parent.findViewById(id);
        // Returns null when the parent lacks the view, which lets openList skip tiles without a
        // title.
        return view == null ? null : view.getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
