/*
 * Shared helpers for the Robolectric tests. startServer must run first in each test. It clears the
 * cached singletons, allows PATCH, starts a StoreServer, installs the test WorkManager and stores
 * the server's URL as custom_base_url, so requests made through SSApiClient reach that server.
 * login then stores a key and the matching store, after which startMain, navController and
 * navigate drive the UI. waitUntil and settle run the main looper, where replies are delivered.
 * Downloads maps MediaStore inserts to files in a cache folder.
 */
package com.lanvozo.stajersafety;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.security.ServerGuard;
import com.lanvozo.stajersafety.logic.connection.service.SSAuthService;
import com.lanvozo.stajersafety.logic.models.Store;
import com.lanvozo.stajersafety.logic.printer.SFBrotherLabelPrinterUSB;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import storeserver.StoreServer;

/** Test helpers: the server stand-in, a logged-in store, the main screen and the main looper. */
public final class TestSupport {
    /**
     * Key strings the server recognises. Judging by the tests, ACTIVE logs in, INACTIVE is refused
     * as an inactive store, and LIMITED logs in to a store whose logging menu lacks the checklist
     * item.
     */
    public static final String ACTIVE_KEY = "demo-key-active";
    public static final String INACTIVE_KEY = "demo-key-inactive";
    public static final String LIMITED_KEY = "demo-key-nochecks";

    private TestSupport() {}

    /** Starts the stand-in and points the app at it; the process-wide singletons and WorkManager start afresh for this test. */
    public static StoreServer startServer() throws Exception {
        // Each of these classes keeps a static field named instance. Setting it to null makes the
        // next getInstance build a new object, so no base URL or status from an earlier test
        // survives. getDeclaredField throws if a class lacks the field.
        for (Class<?> type : new Class<?>[] {SSApiClient.class, ServerGuard.class, SFBrotherLabelPrinterUSB.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Must run before any PATCH is sent. Calling it again changes nothing, because TRACE is
        // already gone after the first call.
        allowPatchRequests();
        StoreServer server = StoreServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        // Gives the app's static context this test's Robolectric application.
        StajerSafetyApp.setAppContext(context);
        // MainActivity starts the polling: under Robolectric, WorkManager comes from its test helper
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        // commit writes synchronously, so the URL is stored before any request reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("custom_base_url", server.baseUrl()).commit();
        return server;
    }

    /**
     * Under Robolectric, Volley's HurlStack runs on the JDK's HttpURLConnection, whose fixed method list lacks PATCH
     * (Android's has it): the JVM's list gets PATCH in place of TRACE, which the app never sends (pom: --add-opens java.net).
     */
    private static void allowPatchRequests() throws Exception {
        Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
        methods.setAccessible(true);
        // The static array is changed in place, so every HttpURLConnection in this JVM accepts
        // PATCH for the rest of the run.
        String[] names = (String[]) methods.get(null);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals("TRACE")) names[i] = "PATCH";
        }
    }

    /**
     * Runs the main looper (where Volley delivers), letting 100 ms of simulated time pass each round (spinners stay up
     * for a while, drawers slide), until the condition holds, for at most 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is measured in real time, while each round advances simulated time by 100
        // ms. Each round also sleeps at least 10 ms, so there are at most about 1000 rounds, which
        // is up to roughly 100 s of simulated time.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The condition is checked only after idling, so at least one 100 ms round always
            // runs, even when the condition already holds.
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > deadline) throw new AssertionError("condition not met within 10 s");
            try {
                // The real sleep gives threads other than the main looper time to produce a
                // response.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets a second pass, on the main looper and for the app's background threads. */
    public static void settle() throws InterruptedException {
        // Twenty rounds make 2 s of simulated time and at least 1 s of real sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Logs the store in as LoginActivity does: the key is saved and the store from whoami is set. */
    public static Store login(String key) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The AtomicReferences carry the callback's outcome out of the anonymous class to this
        // thread.
        AtomicReference<JSONObject> response = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        new SSAuthService(SSApiClient.getInstance(context)).getWhoAmI(key, new SSCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                response.set(result);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        });
        // Either callback ends the wait. On an error, assertNull fails and prints the message.
        waitUntil(() -> response.get() != null || error.get() != null);
        assertNull(error.get());
        // Store.createStore throws for an inactive store, so this helper only works with keys
        // whose store is active.
        StajerSafetyApp.saveAuthKey(context, key);
        Store store = Store.createStore(response.get());
        StajerSafetyApp.setLoggedInStore(store);
        return store;
    }

    /**
     * Robolectric has no MediaStore: registers a small provider for the "media" authority, so that
     * FileSaveHelper's Downloads inserts land as files in the returned folder.
     */
    public static File downloads() {
        // Must be called before the code that inserts; ChecksTest calls it between opening the
        // export popup and confirming it.
        Robolectric.setupContentProvider(Downloads.class, MediaStore.AUTHORITY);
        return Downloads.dir();
    }

    public static final class Downloads extends ContentProvider {
        static File dir() {
            // mkdirs runs on every call, so the folder exists whether or not a file has been
            // written yet.
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Download");
            dir.mkdirs();
            return dir;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // No file is made here. The returned URI only carries DISPLAY_NAME as its last
            // segment, and openFile later opens that name inside dir(). For example, inserting the
            // name a.pdf gives a URI ending in a.pdf, and openFile with mode w creates
            // dir()/a.pdf.
            return uri.buildUpon().appendPath(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).build();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(dir(), uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only insert and openFile carry behaviour; the remaining overrides return null or 0.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Swipes a row through the ItemTouchHelper that RecyclerViewSwipeActionHelper attached to the list. */
    public static void swipe(RecyclerView list, RecyclerView.ViewHolder row, int direction) throws Exception {
        // mCallback is a private field of ItemTouchHelper. Reading it lets the test call onSwiped
        // directly, with no touch events.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // An ItemTouchHelper attaches itself as an item decoration, so it is found among the
        // list's decorations, and every helper found gets the swipe.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper helper) {
                ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(row, direction);
            }
        }
        // Runs the work that onSwiped posted to the main looper before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static MainActivity startMain() {
        // setup takes the activity through create, start, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the posted fragment transactions, so the nav host and its first destination exist
        // before callers look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static NavController navController(MainActivity activity) {
        // Null when no fragment sits in that container; the assertion fails at this point rather
        // than with a later NullPointerException.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        assertNotNull(host);
        return host.getNavController();
    }

    public static void navigate(MainActivity activity, int destinationId, Bundle args) {
        // Idling after navigate makes sure the new destination's fragment is created before the
        // method returns.
        navController(activity).navigate(destinationId, args);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
