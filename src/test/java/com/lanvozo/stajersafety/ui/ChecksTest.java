/*
 * Drives the logging menu and the checklist-check screens through MainActivity's real fragments,
 * with every request going to a StoreServer started for each test and holding seeded checks. Tests
 * log in, open the logging menu from the drawer, and then work in the ViewPager2 tabs: page 0 is
 * the template list and page 1 is the month's calendar. Robolectric draws no frames, so lists are
 * measured and laid out by hand before their rows are read, and waits run the main looper until
 * the UI shows the expected state. Dialogs are found through ShadowDialog, and the server's stored
 * state is read back with plain HTTP GETs.
 */
package com.lanvozo.stajersafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.RequestQueue;
import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.MainActivity;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.TestSupport;
import com.lanvozo.stajersafety.logic.connection.api.ResponseType;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.ui.adapters.CheckListCheckDayListAdapter;
import com.lanvozo.stajersafety.ui.menu.logging.LoggingParentFragment;
import com.lanvozo.stajersafety.ui.menu.logging.checks.CheckEditFragment;
import com.lanvozo.stajersafety.ui.menu.logging.checks.CheckViewFragment;
import com.lanvozo.stajersafety.ui.tools.FileSaveHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/** Logging menu and checklist checks, from the drawer through the real fragments against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ChecksTest {
    /**
     * Started by TestSupport.startServer, which also resets the app's singletons.
     */
    private StoreServer server;
    /**
     * Set by openLoggingMenu and read by every helper that looks up views or fragments.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void menuListsOnlyEnabledItems() throws Exception {
        // The LIMITED_KEY store has fewer features enabled, so the menu lists only three items.
        openLoggingMenu(TestSupport.LIMITED_KEY);
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity.findViewById(R.id.logging_menu_container))) {
            titles.add(text(row, R.id.title));
        }
        assertEquals(List.of("Issue tickets", "Refrigerators", "Cleanings"), titles);
    }

    @Test
    public void templateTabShowsSeedTemplate() throws Exception {
        openChecks();
        RecyclerView list = page(0).findViewById(R.id.logging_page_list);
        // The adapter stays null until the template reply has been applied, so waiting for it is
        // waiting for that reply.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Category headers are plain TextViews, while check rows hold a check_name view, so
            // each row gives one text in list order.
            texts.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.check_name))).getText().toString());
        }
        assertEquals(List.of("Napi ellenőrzés", "Konyha", "Hűtők hőmérséklete", "Munkafelületek tisztasága",
                "Kézmosó felszereltsége", "Raktár", "Lejárati idők", "Kártevőmentesség", "Személyzet", "Munkaruha",
                "Egészségügyi nyilatkozat"), texts);
    }

    @Test
    public void leavingBeforeTheTemplateArrivesKeepsTheAppRunning() throws Exception {
        openLoggingMenu(TestSupport.ACTIVE_KEY);
        // the app's requests wait in its stopped queue until the page has been left
        Field queueField = SSApiClient.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(SSApiClient.getInstance(RuntimeEnvironment.getApplication()));
        // A stopped Volley queue keeps new requests without sending them, so the template request
        // stays pending.
        queue.stop();
        rows(activity.findViewById(R.id.logging_menu_container)).get(0).performClick();
        idle();
        page(0);
        // Back leaves the logging parent while its request is still waiting in the queue.
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Restarting the queue lets the request go out, and its reply arrives after the fragment
        // is gone; settle gives the reply time to land.
        queue.start();
        TestSupport.settle();
        // Staying on the logging menu, with no crash, shows that the late reply was handled.
        assertEquals(R.id.nav_logging_menu, NavHostFragment.findNavController(currentFragment()).getCurrentDestination().getId());
    }

    @Test
    public void calendarShowsSeedChecksOnTheirDays() throws Exception {
        openCalendar();
        LocalDate today = LocalDate.now();
        // Indexed by day of month, 1 to 31; with size 32, index 0 goes unused.
        int[] ok = new int[32], err = new int[32];
        // The expected seed is one OK check today and one error check on each of the two previous
        // days. seedDay keeps early dates on the 1st, so on the 1st err[1] ends up as 2.
        ok[seedDay(0)]++;
        err[seedDay(1)]++;
        err[seedDay(2)]++;
        List<View> cells = rows(page(1).findViewById(R.id.calendar_days_list));
        assertEquals(31, cells.size());
        // Only days up to today are checked.
        for (int day = 1; day <= today.getDayOfMonth(); day++) {
            View cell = cells.get(day - 1);
            assertEquals(String.valueOf(day), text(cell, R.id.day_number));
            // marker gives null for a count of 0, which matches the null that shown gives for a
            // hidden count row, so days without checks compare equal.
            assertEquals(marker(R.string.logging_calendar_marker_ok_count, ok[day]), shown(cell, R.id.ok_marker_count));
            assertEquals(marker(R.string.logging_calendar_marker_error_count, err[day]), shown(cell, R.id.error_marker_count));
            // The missing marker is visible exactly when a day has neither OK nor error checks.
            assertEquals(ok[day] + err[day] == 0, cell.findViewById(R.id.missing_marker).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void createdCheckShowsOnItsDay() throws Exception {
        openCalendar();
        // add_button on the calendar tab opens the screen for a new check.
        clickInPage(1, R.id.add_button);
        RecyclerView checks = activity.findViewById(R.id.checklist_checks_list);
        TestSupport.waitUntil(() -> checks.getAdapter() != null);
        // Ticking every check leaves the new check without mistakes, so it counts as OK on today's
        // cell.
        activity.findViewById(R.id.select_all_button).performClick();
        ((EditText) activity.findViewById(R.id.username_value)).setText("Teszt Elek");
        activity.findViewById(R.id.save_button).performClick();
        // Saving ends with a success popup, and confirming that popup returns to the logging
        // parent.
        TestSupport.waitUntil(() -> popup(R.id.successOkButton) != null);
        popup(R.id.successOkButton).performClick();
        TestSupport.waitUntil(() -> currentFragment() instanceof LoggingParentFragment);
        // The count of 2 is the seeded OK check plus the new one.
        waitForTodaysOkCount(2);
        List<String> users = new ArrayList<>();
        for (View row : rows(openDaySheet(LocalDate.now().getDayOfMonth()))) {
            users.add(text(row, R.id.check_username));
        }
        assertTrue(users.toString(), users.contains("Teszt Elek"));
    }

    @Test
    public void viewShowsRecordedMistakes() throws Exception {
        openCalendar();
        // Check 2 is in the sheet for seedDay(1); positionOf maps its id to the row it occupies.
        RecyclerView sheet = openDaySheet(seedDay(1));
        rows(sheet).get(positionOf(sheet, 2)).performClick();
        TestSupport.waitUntil(() -> currentFragment() instanceof CheckViewFragment);
        RecyclerView list = activity.findViewById(R.id.checklist_checks_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        List<String> unticked = new ArrayList<>();
        for (View row : rows(list)) {
            CheckBox box = row.findViewById(R.id.check_selected);
            // Rows without a check_selected box are skipped.
            if (box != null && !box.isChecked()) {
                unticked.add(text(row, R.id.check_name));
            }
            // In view mode, no box may be enabled, whether it is ticked or not.
            assertFalse(box != null && box.isEnabled());
        }
        // An unticked box marks a recorded mistake, and check 2 is expected to have exactly one.
        assertEquals(List.of("Lejárati idők"), unticked);
        assertEquals("Két tétel selejtezve.", ((EditText) activity.findViewById(R.id.comment_input)).getText().toString());
    }

    @Test
    public void editChangesCommentOnServer() throws Exception {
        openCalendar();
        RecyclerView sheet = openDaySheet(seedDay(1));
        // Swiping check 2 to the right opens it for editing.
        swipe(sheet, positionOf(sheet, 2), ItemTouchHelper.RIGHT);
        TestSupport.waitUntil(() -> currentFragment() instanceof CheckEditFragment);
        RecyclerView list = activity.findViewById(R.id.checklist_checks_list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.comment_input)).setText("Javítva");
        activity.findViewById(R.id.save_button).performClick();
        TestSupport.waitUntil(() -> popup(R.id.successOkButton) != null);
        // Reads the check straight from the server to prove that the edit reached it.
        JSONObject check = new JSONObject(get("/api/v1/checklistchecks/2/"));
        assertEquals("Javítva", check.getString("comment"));
        // An edit that only changes the comment leaves the stored mistakes as they were.
        assertEquals("Lejárati idők", check.getString("mistakes"));
    }

    @Test
    public void swipeDeleteRemovesCheckOnServer() throws Exception {
        openCalendar();
        RecyclerView sheet = openDaySheet(seedDay(0));
        int before = sheet.getAdapter().getItemCount();
        swipe(sheet, positionOf(sheet, 1), ItemTouchHelper.LEFT);
        // The row leaves the adapter at once, before the server confirms the delete.
        assertEquals(before - 1, sheet.getAdapter().getItemCount());
        // The server's GET then gives 404, which get turns into null.
        TestSupport.waitUntil(() -> get("/api/v1/checklistchecks/1/") == null);
    }

    @Test
    public void exportSavesFileNamedByBuildExportFileName() throws Exception {
        openChecks();
        View page = page(0);
        TestSupport.waitUntil(() -> ((RecyclerView) page.findViewById(R.id.logging_page_list)).getAdapter() != null);
        page.findViewById(R.id.export_pdf_button).performClick();
        TestSupport.waitUntil(() -> popup(R.id.done_button) != null);
        // The provider must be registered before the save, which the done button below starts.
        File downloads = TestSupport.downloads();
        // The saved file's name must sort, as a string, between the names built just before and
        // just after the save.
        String earliest = FileSaveHelper.buildExportFileName("ellenorzesek", ResponseType.PDF);
        popup(R.id.done_button).performClick();
        TestSupport.waitUntil(() -> popup(R.id.successOkButton) != null);
        String latest = FileSaveHelper.buildExportFileName("ellenorzesek", ResponseType.PDF);
        File[] saved = downloads.listFiles();
        // Exactly one file lands in the folder.
        assertEquals(1, saved.length);
        String name = saved[0].getName();
        assertTrue(name, name.compareTo(earliest) >= 0 && name.compareTo(latest) <= 0);
        // ISO-8859-1 maps each byte to one character, so the binary content decodes without error
        // and its %PDF header can be compared.
        assertTrue(new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void saveWithoutUsernameShowsMissingUsername() throws Exception {
        openCalendar();
        clickInPage(1, R.id.add_button);
        RecyclerView checks = activity.findViewById(R.id.checklist_checks_list);
        TestSupport.waitUntil(() -> checks.getAdapter() != null);
        // Saves with the username field left empty.
        activity.findViewById(R.id.save_button).performClick();
        TestSupport.waitUntil(() -> popup(R.id.errorMessage) != null);
        assertEquals(activity.getString(R.string.checklist_check_missing_username), text(popupView(), R.id.errorMessage));
    }

    private void openLoggingMenu(String key) throws Exception {
        // login stores the key and the store before startMain, so MainActivity is built with both
        // in place.
        TestSupport.login(key);
        activity = TestSupport.startMain();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logging_menu, 0);
        // The drawer item was triggered through the menu's performIdentifierAction without opening
        // the drawer; idle runs the navigation it posts.
        idle();
    }

    /** From the drawer to the checklist checks item of the logging menu. */
    private void openChecks() throws Exception {
        openLoggingMenu(TestSupport.ACTIVE_KEY);
        rows(activity.findViewById(R.id.logging_menu_container)).get(0).performClick();
        idle();
        // Fails early if the tap led to a destination other than the logging parent.
        assertEquals(R.id.nav_logging_parent, NavHostFragment.findNavController(currentFragment()).getCurrentDestination().getId());
    }

    private void openCalendar() throws Exception {
        openChecks();
        // The seeded OK check appearing on today's cell shows that the calendar's data has
        // arrived.
        waitForTodaysOkCount(1);
    }

    /** Waits until the calendar page shows the given OK count on today's cell. */
    private void waitForTodaysOkCount(int count) {
        // Until the pager has built the calendar page, page() gives an empty View whose
        // findViewById returns null, so the wait keeps polling.
        TestSupport.waitUntil(() -> page(1).findViewById(R.id.calendar_days_list) != null);
        RecyclerView days = page(1).findViewById(R.id.calendar_days_list);
        String expected = marker(R.string.logging_calendar_marker_ok_count, count);
        // Today's row is rebound on every poll, so the check sees the adapter's current data. For
        // example, on the 15th it binds position 14.
        TestSupport.waitUntil(() -> expected.equals(shown(boundRow(days, LocalDate.now().getDayOfMonth() - 1), R.id.ok_marker_count)));
    }

    /** One row, bound by the list's adapter outside the list (cheap enough to poll). */
    @SuppressWarnings("unchecked")
    private static View boundRow(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Gives null while the data has not arrived or the list is shorter than needed; shown then
        // gives null and the poll continues.
        if (adapter == null || adapter.getItemCount() <= position) {
            return null;
        }
        // A fresh holder is created and bound, and it is never attached to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private RecyclerView openDaySheet(int dayOfMonth) {
        // Days count from 1 and adapter positions from 0, so day 5 is position 4. Clicking the
        // cell opens a dialog holding that day's checks.
        laidOut(page(1).findViewById(R.id.calendar_days_list)).findViewHolderForAdapterPosition(dayOfMonth - 1).itemView.performClick();
        idle();
        // The day sheet is the latest dialog. Its list is laid out so that its rows have view
        // holders.
        return laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.sheet_checks_list));
    }

    /** The seed's day_offset rule of the stand-in: days before the 1st stay on the 1st. */
    private static int seedDay(int daysAgo) {
        // For example, on the 2nd, seedDay(2) gives max(1, 0) = 1.
        return Math.max(1, LocalDate.now().getDayOfMonth() - daysAgo);
    }

    private static int positionOf(RecyclerView sheet, int checkId) {
        // Assumes the sheet uses CheckListCheckDayListAdapter, and throws an AssertionError when
        // the id is not among its checks.
        CheckListCheckDayListAdapter adapter = (CheckListCheckDayListAdapter) sheet.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getCheck(i).getId() == checkId) {
                return i;
            }
        }
        throw new AssertionError("check " + checkId + " not in the day sheet");
    }

    private static void swipe(RecyclerView list, int position, int direction) throws Exception {
        // The list is laid out first so that a holder exists for the position.
        TestSupport.swipe(list, laidOut(list).findViewHolderForAdapterPosition(position), direction);
    }

    private Fragment currentFragment() {
        // The nav host's primary navigation fragment is the destination now shown.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main))
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The view of one logging tab page, shown in the pager. */
    private View page(int position) {
        ViewPager2 pager = currentFragment().requireView().findViewById(R.id.logging_view_pager);
        // false switches tabs without smooth scrolling, so the change is immediate.
        pager.setCurrentItem(position, false);
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; laying that out
        // creates the page holders.
        RecyclerView pages = laidOut((RecyclerView) pager.getChildAt(0));
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
        // A new empty View is returned when the page is not built yet, so callers' findViewById
        // gives null instead of throwing.
        return holder == null ? new View(activity) : holder.itemView;
    }

    private void clickInPage(int position, int id) {
        page(position).findViewById(id).performClick();
        idle();
    }

    /**
     * Runs everything due now on the main looper without advancing the clock, unlike waitUntil.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends RecyclerView> T laidOut(T list) {
        // The list gets an exact 1080 by 4000 pixel size and is laid out at the origin, so
        // RecyclerView binds the rows that fit in that area; rows() needs every row to fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Every row of a list, laid out. */
    private static List<View> rows(RecyclerView list) {
        laidOut(list);
        List<View> rows = new ArrayList<>();
        // With no adapter, the list has no rows. A row outside the laid-out area would have a null
        // holder and fail here.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of a marker count, or null when its row is hidden. */
    private static String shown(View cell, int id) {
        TextView count = cell == null ? null : cell.findViewById(id);
        // Visibility is taken from the count's parent, the marker row that is shown or hidden.
        return count != null && ((View) count.getParent()).getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }

    private String marker(int format, int count) {
        // Null for a count of 0 pairs with shown() giving null for a hidden row.
        return count == 0 ? null : activity.getString(format, count);
    }

    private static View popupView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts, so an earlier popup that was dismissed is ignored.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static View popup(int id) {
        View root = popupView();
        return root == null ? null : root.findViewById(id);
    }

    /** The body of a GET on the stand-in, or null for 404. */
    private String get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            connection.setRequestProperty("Authorization", "TOKEN " + TestSupport.ACTIVE_KEY);
            // A 404 means the resource is gone, which swipeDeleteRemovesCheckOnServer waits for.
            // Other error codes make getInputStream throw, and the catch below turns that into an
            // AssertionError.
            if (connection.getResponseCode() == 404) {
                return null;
            }
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // An unchecked AssertionError lets this helper be called inside the lambdas passed to
            // waitUntil.
            throw new AssertionError(e);
        }
    }
}
