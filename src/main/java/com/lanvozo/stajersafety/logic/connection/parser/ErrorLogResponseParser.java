/*
 * Builds error-log models from paged JSON responses in the same shape as the checklist parser.
 * parsePage reads count, next and previous and hands the results array to parseErrorLogs, which
 * maps each element through parseErrorLog. The class is static-only and holds no state.
 */
package com.lanvozo.stajersafety.logic.connection.parser;

import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLog;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLogPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorLogResponseParser {
    private ErrorLogResponseParser() {
    }

    public static ErrorLogPage parsePage(JSONObject response) throws JSONException {
        return new ErrorLogPage(
                response.optInt("count", 0),
                optNullableString(response, "next"),
                optNullableString(response, "previous"),
                parseErrorLogs(response)
        );
    }

    public static List<ErrorLog> parseErrorLogs(JSONObject response) throws JSONException {
        // A missing results array throws JSONException instead of producing an empty page.
        JSONArray results = response.getJSONArray("results");
        List<ErrorLog> errorLogs = new ArrayList<>(results.length());
        for (int i = 0; i < results.length(); i++) {
            errorLogs.add(parseErrorLog(results.getJSONObject(i)));
        }
        return errorLogs;
    }

    /**
     * id, title, username and store are required and throw when absent; created and perception
     * default to an empty string, open defaults to false, and action_date, action and comment
     * default to null.
     */
    public static ErrorLog parseErrorLog(JSONObject entry) throws JSONException {
        return new ErrorLog(
                entry.getInt("id"),
                entry.optString("created", ""),
                entry.optString("perception", ""),
                optNullableString(entry, "action_date"),
                entry.optBoolean("open", false),
                entry.getString("title"),
                optNullableString(entry, "action"),
                optNullableString(entry, "comment"),
                entry.getString("username"),
                entry.getInt("store")
        );
    }

    private static String optNullableString(JSONObject obj, String key) {
        return obj.isNull(key) ? null : obj.optString(key, null);
    }
}
