/*
 * Drives the store info and settings screens of MainActivity under Robolectric, with a StoreServer
 * started and a store logged in with the limited key before each test. Each test opens its screen
 * through the navigation drawer with openFromDrawer, which clicks the menu item, drains the main
 * looper and returns the fragment the nav host now shows; settings() narrows this to the
 * preference screen. Clicks, dialogs and activity results only take effect once queued main-looper
 * work runs, so each such step is followed by idle() before anything is asserted. Night mode is
 * process-wide static state, so tearDown resets it after every test.
 */
package com.lanvozo.stajersafety.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.MainActivity;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.TestSupport;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.managers.LabelFolderManager;
import com.lanvozo.stajersafety.logic.models.Feature;
import com.lanvozo.stajersafety.logic.models.LabelFolder;
import com.lanvozo.stajersafety.logic.models.Store;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

/** Store info and settings, opened from the drawer against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {
    /**
     * Authority that TreeProvider is registered under and that the picked tree URI is built on;
     * the two must match, or the content resolver cannot route the app's queries on that URI to
     * TreeProvider.
     */
    private static final String TREE_AUTHORITY = "com.lanvozo.stajersafety.test.tree";

    private StoreServer server;
    private Store store;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The limited key's store is the one whose details and features the info test expects on
        // screen, including at least one disabled feature.
        store = TestSupport.login(TestSupport.LIMITED_KEY);
        activity = TestSupport.startMain();
    }

    @After
    public void tearDown() {
        server.stop();
        // setDefaultNightMode is static and outlives the activity, so the theme test's switch to
        // night mode would otherwise carry into later tests in the same process; resetting to
        // MODE_NIGHT_NO gives every test the same starting mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void storeInfoShowsTheStoreAndItsFeatureStates() {
        View root = openFromDrawer(R.id.nav_store).requireView();
        RecyclerView info = root.findViewById(R.id.infoContainer);
        // Rows 0 to 3 of the info list must show name, id, company and address in exactly this
        // order; the id is compared as text, e.g. store id 7 must read "7".
        String[] values = {store.getName(), String.valueOf(store.getId()), store.getCompany(), store.getAddress()};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], text(row(info, i), R.id.value));
        }
        RecyclerView featuresList = root.findViewById(R.id.featuresRecycler);
        List<Feature> features = store.getFeatures();
        assertEquals(features.size(), featuresList.getAdapter().getItemCount());
        // Guards the test data: if every feature were enabled, the disabled text and minus-icon
        // branches below would never be checked.
        assertTrue(features.stream().anyMatch(f -> !f.isEnabled()));
        for (int i = 0; i < features.size(); i++) {
            Feature feature = features.get(i);
            View row = row(featuresList, i);
            assertEquals(feature.getName(), text(row, R.id.featureName));
            assertEquals(activity.getString(feature.isEnabled() ? R.string.enabled : R.string.disabled), text(row, R.id.featureStatus));
            // getCreatedFromResId is Robolectric's record of the drawable resource the image came
            // from, so this checks the exact icon rather than its pixels.
            assertEquals(feature.isEnabled() ? R.drawable.icon_status_check : R.drawable.icon_status_minus,
                    shadowOf(((ImageView) row.findViewById(R.id.featureIndicator)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void themeSwitchTurnsNightModeOn() {
        settings().findPreference("app_theme_switch").performClick();
        // The click alone does not finish the work; idle() runs what the app queued on the main
        // looper in response before the global mode is read.
        idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void typedServerUrlIsUsedByTheNextRequest() {
        settings().findPreference("custom_base_url").performClick();
        idle();
        // The latest dialog is the one this click just opened; its text field is found by the
        // framework id android.R.id.edit.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("http://127.0.0.1:8765/");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://127.0.0.1:8765/api/v1/alive", SSApiClient.getInstance(activity).buildUrl("/api/v1/alive"));
    }

    @Test
    public void pickedFolderIsStoredAndListedAsOwnLabels() {
        // Registers TreeProvider so resolver calls on URIs under TREE_AUTHORITY, such as the
        // picked tree's, reach it; without this, any query the app makes on the tree would find no
        // provider.
        Robolectric.setupContentProvider(TreeProvider.class, TREE_AUTHORITY);
        // A tree URI whose root document id is "own", in the form a document picker hands back.
        Uri tree = DocumentsContract.buildTreeDocumentUri(TREE_AUTHORITY, "own");
        settings().findPreference("custom_label_folder_path").performClick();
        // The click must have started the system folder picker for a result; Robolectric records
        // the intent instead of launching anything.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // Feeds the tree back as if the user had picked it, through the same intent the app
        // started, so the app's result handler runs.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        idle();
        // The app must have taken a persistable permission on the tree, and it must be the first
        // one listed.
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // A new manager must still find the folder, so the choice has to be stored where the
        // manager reads it, not only kept by the settings screen.
        LabelFolderManager manager = new LabelFolderManager(activity);
        manager.loadLabelFolders();
        // The custom folder is expected last in the list, after any other folders the manager
        // loads.
        LabelFolder own = manager.getLabelFolders().get(manager.getLabelFolders().size() - 1);
        assertEquals(LabelFolder.LabelSource.CUSTOM, own.getSource());
        assertEquals(activity.getString(R.string.own_labels), own.getName());
    }

    /** A document tree with one directory: every query answers one row of MIME type "directory". */
    public static class TreeProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The single value goes into whatever column the projection names, so this works only for
         * one-column projections; MatrixCursor rejects a row whose width differs from its column
         * count.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {DocumentsContract.Document.MIME_TYPE_DIR});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Fragment openFromDrawer(int destId) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // performIdentifierAction fires the item as a tap would, so the drawer's own listener does
        // the navigating; idle() then lets the queued fragment transaction commit.
        drawer.getMenu().performIdentifierAction(destId, 0);
        idle();
        // The nav host keeps destinations in its child fragment manager and marks the current one
        // as the primary navigation fragment, which is therefore the screen just opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private PreferenceFragmentCompat settings() {
        // The cast holds only while nav_settings leads to a PreferenceFragmentCompat; any other
        // destination throws ClassCastException here.
        return (PreferenceFragmentCompat) openFromDrawer(R.id.nav_settings);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // needs the row on screen; a row outside the visible area fails with NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, including work posted by clicks and
        // result delivery, so its effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
