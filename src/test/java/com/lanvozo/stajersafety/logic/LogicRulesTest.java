/*
 * Robolectric tests of rules in the app's logic classes that need no server: the choice of base
 * URL, matching mistake names in a comma-separated text, creating a store and its enabled logging
 * items, and when ServerGuard turns an inactive server into an expired one. setUp hands
 * StajerSafetyApp the test application, whose strings and preferences the assertions use.
 * setLastSuccess writes the last_success_time preference that the guard's five-day rule is checked
 * against.
 */
package com.lanvozo.stajersafety.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.connection.api.SSBaseUrlResolver;
import com.lanvozo.stajersafety.logic.connection.parser.ChecklistResponseParser;
import com.lanvozo.stajersafety.logic.connection.security.ServerGuard;
import com.lanvozo.stajersafety.logic.connection.security.ServerGuard.ServerGuardStatus;
import com.lanvozo.stajersafety.logic.managers.FeatureManager;
import com.lanvozo.stajersafety.logic.models.Store;
import com.lanvozo.stajersafety.logic.models.checks.Check;
import com.lanvozo.stajersafety.logic.models.checks.CheckCategory;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogicRulesTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        StajerSafetyApp.setAppContext(context);
    }

    @Test
    public void baseUrlResolverPrefersValidCustomUrlElseDevOrProd() {
        // The surrounding spaces and trailing slashes are stripped. When the custom URL is
        // rejected, the second argument picks the dev URL (true) or the app URL (false). The
        // rejected cases are a non-http scheme, a query, a port above 65535, and an empty string.
        assertEquals("http://127.0.0.1:8080/api", SSBaseUrlResolver.resolve(" http://127.0.0.1:8080/api// ", false));
        assertEquals(SSBaseUrlResolver.BASE_URL_DEV, SSBaseUrlResolver.resolve("ftp://host", true));
        assertEquals(SSBaseUrlResolver.BASE_URL_APP, SSBaseUrlResolver.resolve("http://host?x=1", false));
        assertEquals(SSBaseUrlResolver.BASE_URL_APP, SSBaseUrlResolver.resolve("http://host:70000", false));
        assertEquals(SSBaseUrlResolver.BASE_URL_DEV, SSBaseUrlResolver.resolve("", true));
    }

    @Test
    public void mistakeNamesMatchLongestFirstSkipOneCommaAndStopAtUnknownText() {
        CheckCategory category = new CheckCategory("Floor");
        List<Check> checks = new ArrayList<>();
        checks.add(new Check(category, "Floor"));
        checks.add(new Check(category, "Floor, wet"));
        checks.add(new Check(category, "Door"));
        // Traced: at the start, Floor, wet is matched whole rather than Floor, because longer
        // names are tried first. One comma is skipped, and then Door matches.
        assertEquals(List.of("Floor, wet", "Door"), ChecklistResponseParser.parseMistakeNames("Floor, wet,Door", checks));
        // Door matches, and one comma is skipped. The rest starts with a space followed by Floor,
        // which matches no name, so parsing stops and Floor is not returned.
        assertEquals(List.of("Door"), ChecklistResponseParser.parseMistakeNames("Door, Floor", checks));
        // Text that is only blank gives an empty list, not null.
        assertEquals(List.of(), ChecklistResponseParser.parseMistakeNames("  ", checks));
    }

    @Test
    public void createStoreRejectsInactiveAndKeepsUnknownFeatures() throws Exception {
        // org.json's parser accepts unquoted keys and single-quoted strings, which keeps the
        // fixture short.
        JSONObject json = new JSONObject("{store_id:7, store_name:'Shop', store_active:false}");
        try {
            Store.createStore(json);
            fail("inactive store accepted");
        } catch (Exception e) {
            // The exception's message is the same store_is_inactive string that LoginActivity
            // shows when it refuses an inactive store.
            assertEquals(context.getString(com.lanvozo.stajersafety.R.string.store_is_inactive), e.getMessage());
        }
        json.put("store_active", true).put("store_demo", false).put("store_address", "Main st").put("company_name", "Co")
                .put("features", new JSONObject("{regular_check_log:true, error_logs:false, coffee_log:true}"));
        Store store = Store.createStore(json);
        // All three features are kept in the JSON's order, including coffee_log, which has no
        // known type.
        assertEquals(3, store.getFeatures().size());
        assertEquals("coffee_log", store.getFeatures().get(2).getName());
        // A feature name without a known type gets a null type rather than an exception.
        assertNull(store.getFeatures().get(2).getType());

        FeatureManager.getInstance().refresh(store);
        // Of the three features, only regular_check_log is true and has a type, and it yields
        // CHECKLIST_CHECKS. error_logs is false, and coffee_log has no type, so neither adds an
        // item.
        assertEquals(List.of(LoggingMenuItem.CHECKLIST_CHECKS), FeatureManager.getInstance().getEnabledLoggingMenuItems());
        FeatureManager.getInstance().refresh(null);
        // refresh(null) empties the list of enabled items.
        assertEquals(List.of(), FeatureManager.getInstance().getEnabledLoggingMenuItems());
    }

    @Test
    public void inactiveServerExpiresOnlyPastFiveDaysSinceLastSuccess() {
        // Five days in milliseconds: 5 × 24 × 60 × 60 × 1000 = 432,000,000.
        long fiveDays = 5 * 24 * 60 * 60 * 1000L;
        // Clears the singleton so no status left by another test carries over.
        ServerGuard.instance = null;
        ServerGuard guard = ServerGuard.getInstance(context);
        // The last success is 5 s inside the limit, so setting INACTIVE keeps INACTIVE.
        setLastSuccess(System.currentTimeMillis() - fiveDays + 5000); // just inside the limit
        guard.setServerStatus(ServerGuardStatus.INACTIVE);
        assertEquals(ServerGuardStatus.INACTIVE, guard.getServerStatus());
        // Now the last success is 1 ms past the limit, so setting INACTIVE yields EXPIRED.
        setLastSuccess(System.currentTimeMillis() - fiveDays - 1);
        guard.setServerStatus(ServerGuardStatus.INACTIVE);
        assertEquals(ServerGuardStatus.EXPIRED, guard.getServerStatus());
        // ACTIVE is taken at once, even from EXPIRED.
        guard.setServerStatus(ServerGuardStatus.ACTIVE);
        assertEquals(ServerGuardStatus.ACTIVE, guard.getServerStatus());
    }

    private void setLastSuccess(long time) {
        // commit writes synchronously, so the next setServerStatus sees the new time.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("last_success_time", time).commit();
    }
}
