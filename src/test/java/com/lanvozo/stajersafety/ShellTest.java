/*
 * Robolectric tests for the app shell: login by key, automatic login from a saved key, drawer
 * navigation, logout when the polling worker meets a rejected key, and two popups. setUp resets
 * the app's singletons and points the app at a fresh StoreServer through TestSupport.startServer,
 * and tearDown stops that server. Server replies are delivered on the main looper, so every step
 * that depends on the server goes through TestSupport.waitUntil, which runs the looper until a
 * condition holds. Two small helpers read the next started activity and a dialog's text.
 */
package com.lanvozo.stajersafety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.logic.connection.security.ServerGuard;
import com.lanvozo.stajersafety.logic.connection.security.StorePollingWorker;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Started fresh for each test and stopped in tearDown; every login and worker request in this
     * class goes to it.
     */
    private StoreServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The Robolectric application; the saved auth key is read back through it.
        context = RuntimeEnvironment.getApplication();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity consumes the intent, so a second call gives the following one; null
     * means nothing was started.
     */
    private static String startedActivity(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Fails the test with a ClassCastException or NullPointerException when the id is absent or is
     * not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loginWithGoodKeyStartsMainWithTheStore() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.key_edittext)).setText(TestSupport.ACTIVE_KEY);
        login.findViewById(R.id.login_button).performClick();
        // Login goes to the server asynchronously. The wait uses peek rather than get so the
        // intent is still there for startedActivity below.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedActivity(login));
        assertNotNull(StajerSafetyApp.getLoggedInStore());
        assertEquals(TestSupport.ACTIVE_KEY, StajerSafetyApp.getAuthKey(context));
    }

    @Test
    public void blankKeyShowsTheErrorPopup() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.key_edittext)).setText("  ");
        login.findViewById(R.id.login_button).performClick();
        // Both checks are needed: getLatestDialog is null until a dialog has been shown, and the
        // latest dialog may be one without the errorMessage view.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.errorMessage) != null);
        // A key of only spaces counts as blank and gets the empty-key message.
        assertEquals(login.getString(R.string.empty_auth_kex_please_fill_the_field),
                text(ShadowDialog.getLatestDialog(), R.id.errorMessage));
    }

    @Test
    public void inactiveStoreIsRefusedAndItsKeyNotKept() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.key_edittext)).setText(TestSupport.INACTIVE_KEY);
        login.findViewById(R.id.login_button).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.errorMessage) != null);
        assertEquals(login.getString(R.string.store_is_inactive), text(ShadowDialog.getLatestDialog(), R.id.errorMessage));
        // A refused key is not kept, and the test expects getAuthKey to give an empty string, not
        // null.
        assertEquals("", StajerSafetyApp.getAuthKey(context));
    }

    @Test
    public void storedKeyLogsInAutomatically() {
        // Saved before the activity is built, so LoginActivity finds the key during setup and logs
        // in with no click.
        StajerSafetyApp.saveAuthKey(context, TestSupport.ACTIVE_KEY);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The activity finishing itself is the sign that login went through.
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), startedActivity(login));
        assertNotNull(StajerSafetyApp.getLoggedInStore());
    }

    @Test
    public void drawerReachesEveryTopLevelDestination() throws Exception {
        TestSupport.login(TestSupport.ACTIVE_KEY);
        MainActivity main = TestSupport.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        View menuButton = main.findViewById(R.id.menu_fab_button);
        NavigationView navView = main.findViewById(R.id.nav_view);
        NavController nav = TestSupport.navController(main);
        // The drawer starts on nav_main, the one destination where the menu button is shown.
        assertEquals(R.id.nav_main, nav.getCurrentDestination().getId());
        menuButton.performClick();
        // Robolectric draws no frames, so the drawer's slide is stepped by hand
        TestSupport.waitUntil(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });

        // nav_main comes last, so the loop ends where it began and also checks that the button
        // reappears.
        int[] items = {R.id.nav_labelFolders, R.id.nav_logging_menu, R.id.nav_store, R.id.nav_settings, R.id.nav_main};
        for (int id : items) {
            navView.getMenu().performIdentifierAction(id, 0);
            TestSupport.waitUntil(() -> nav.getCurrentDestination().getId() == id);
            // The menu button is VISIBLE only on nav_main and GONE on the four other destinations.
            assertEquals(id == R.id.nav_main ? View.VISIBLE : View.GONE, menuButton.getVisibility());
        }
    }

    @Test
    public void rejectedKeyInTheWorkerLogsOutToLogin() throws Exception {
        TestSupport.login(TestSupport.ACTIVE_KEY);
        MainActivity main = TestSupport.startMain();
        // Overwrites the saved key after login, so the worker's next request carries a key the
        // server does not know.
        StajerSafetyApp.saveAuthKey(context, "revoked-key");
        // startWork runs the worker directly instead of waiting for WorkManager to schedule it.
        TestListenableWorkerBuilder.from(context, StorePollingWorker.class).build().startWork();
        TestSupport.waitUntil(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so back cannot return to MainActivity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The logout changes more than the screen: the guard's status becomes EXPIRED and the
        // saved key is wiped.
        assertEquals(ServerGuard.ServerGuardStatus.EXPIRED, ServerGuard.getInstance(context).getServerStatus());
        assertEquals("", StajerSafetyApp.getAuthKey(context));
    }

    @Test
    public void alertPopupShowsTitleAndMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The dialog is read right after showAlert with no wait, so it must be shown
        // synchronously.
        new PopUpManager(activity).showAlert("Notice", "Printer is ready", false, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notice", text(dialog, R.id.dialog_title_textview));
        assertEquals("Printer is ready", text(dialog, R.id.info_textview));
    }

    @Test
    public void reAuthPopupChecksAndSavesTheKey() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        List<Boolean> results = new ArrayList<>();
        // results collects every callback value, so the assertion below proves that the callback
        // fired exactly once.
        new PopUpManager(activity).showAuthPopUp("Re-auth", "", false, (byte) 0,
                (Boolean ok) -> results.add(ok));
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.auth_key_edittext)).setText(" " + TestSupport.ACTIVE_KEY + " ");
        // The key was entered with a space on each side, so done must trim it before checking and
        // saving.
        dialog.findViewById(R.id.done_button).performClick();
        TestSupport.waitUntil(() -> !results.isEmpty());
        // List.of(true) means one callback, and that one reported success.
        assertEquals(List.of(true), results);
        assertEquals(TestSupport.ACTIVE_KEY, StajerSafetyApp.getAuthKey(context));
        assertFalse(StajerSafetyApp.getLoggedInStore() == null);
    }
}
