/*
 * Runs the app's services against a StoreServer started for each test, with every outcome reported
 * through an SSCallback. setUp points the shared SSApiClient at the server and stores an API key
 * in the preferences the client reads. call() clears the last result, issues one request and
 * waits, through await, until either callback has run on the main looper. The results and errors
 * of all calls in a test land in the same two AtomicReferences.
 */
package com.lanvozo.stajersafety.logic.connection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.TestSupport;
import com.lanvozo.stajersafety.logic.connection.api.SSApiClient;
import com.lanvozo.stajersafety.logic.connection.api.SSCallback;
import com.lanvozo.stajersafety.logic.connection.parser.ErrorLogResponseParser;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLogPage;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import storeserver.StoreServer;

/** The app's services against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private StoreServer server;
    private SSApiClient client;
    /**
     * Shared by callback(), call() and the tests. error is never cleared, so one error fails every
     * later call() in the same test.
     */
    private final AtomicReference<JSONObject> result = new AtomicReference<>();
    private final AtomicReference<String> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Unlike TestSupport.startServer, this does not reset the singletons, so the client is
        // whichever instance already exists.
        server = StoreServer.start(0);
        client = SSApiClient.getInstance(RuntimeEnvironment.getApplication());
        // The client is a process-wide singleton: set the preferences through the context it reads them from.
        PreferenceManager.getDefaultSharedPreferences(client.getContext()).edit()
                .putString("custom_base_url", server.baseUrl())
                .putString("api_key_pref", "demo-key-active")
                .commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void whoAmIWithGoodKeyGivesTheStore() throws Exception {
        // The whoami reply carries the store's fields and a features object of booleans.
        JSONObject store = call(cb -> new SSAuthService(client).getWhoAmI("demo-key-active", cb));
        assertEquals("Demo Bisztró", store.getString("store_name"));
        assertTrue(store.getJSONObject("features").getBoolean("error_logs"));
    }

    @Test
    public void whoAmIWithUnknownKeyGives401Text() throws Exception {
        // For an unknown key, onError gets the localized 401 text and onSuccess never runs.
        new SSAuthService(client).getWhoAmI("no-such-key", callback());
        await();
        assertNull(result.get());
        Context context = client.getContext();
        assertEquals(context.getString(R.string.error_api_key_not_found_401), error.get());
    }

    @Test
    public void checkAliveAnswers() throws Exception {
        // This only proves that a success reply arrives; its content is not inspected.
        assertNotNull(call(cb -> new SSAuthService(client).checkAlive(cb)));
    }

    @Test
    public void errorLogPagesFollowTheOpenFilter() throws Exception {
        SSErrorLogService service = new SSErrorLogService(client);
        // With page size 1 and the open filter on, page 1 holds one open log. count is the total
        // of matching logs, 2, so there is a next page.
        ErrorLogPage first = ErrorLogResponseParser.parsePage(call(cb -> service.getPage(1, 1, true, null, cb)));
        assertEquals(2, first.getCount());
        assertEquals(1, first.getResults().size());
        assertTrue(first.getResults().get(0).isOpen());
        assertTrue(first.hasNextPage());

        ErrorLogPage second = ErrorLogResponseParser.parsePage(call(cb -> service.getPage(2, 1, true, null, cb)));
        assertTrue(second.getResults().get(0).isOpen());
        assertFalse(second.hasNextPage());
        // The titles differ, which shows that page 2 returned the other open log rather than page
        // 1 again.
        assertFalse(first.getResults().get(0).getTitle().equals(second.getResults().get(0).getTitle()));

        // With page size 5 and the open filter off, the one closed log comes back alone, so count
        // is 1.
        ErrorLogPage closed = ErrorLogResponseParser.parsePage(call(cb -> service.getPage(1, 5, false, null, cb)));
        assertEquals(1, closed.getCount());
        assertFalse(closed.getResults().get(0).isOpen());
    }

    private JSONObject call(Consumer<SSCallback> request) throws Exception {
        // Only result is cleared, so await waits for this call's reply and not for an earlier one.
        result.set(null);
        request.accept(callback());
        await();
        assertNull(error.get());
        assertNotNull("no response within 10 s", result.get());
        return result.get();
    }

    private SSCallback callback() {
        return new SSCallback() {
            @Override
            public void onError(String errorMessage) {
                // String.valueOf turns a null message into the text null, so await still sees that
                // an error happened.
                error.set(String.valueOf(errorMessage));
            }

            @Override
            public void onSuccess(JSONObject response) {
                result.set(response);
            }
        };
    }

    /** Volley delivers on the paused main looper: run it until a callback ran. */
    private void await() {
        TestSupport.waitUntil(() -> result.get() != null || error.get() != null);
    }
}
