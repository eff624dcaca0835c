/*
 * Turns server JSON into checklist models. parseChecklist reads a title plus an object that maps
 * each category name to an array of check names, and makes one Check per name.
 * parseChecklistChecksPage combines the paging fields with the list from parseChecklistChecks,
 * which passes every element of results to parseChecklistCheck. parseMistakeNames works in the
 * other direction: it splits a stored mistakes string back into known check names. All methods are
 * static and keep no state, and the private constructor blocks instantiation.
 */
package com.lanvozo.stajersafety.logic.connection.parser;

import android.util.Log;

import com.lanvozo.stajersafety.logic.models.checks.Check;
import com.lanvozo.stajersafety.logic.models.checks.CheckCategory;
import com.lanvozo.stajersafety.logic.models.checks.CheckList;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheckPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChecklistResponseParser {
    private static final String TAG = "ChecklistResponseParser";

    private ChecklistResponseParser() {
    }

    public static CheckList parseChecklist(JSONObject response) throws Exception {
        Log.e(TAG, "-> parseChecklist");
        String title = response.getString("title");
        CheckList checklist = new CheckList(title);
        JSONObject categoriesJson = response.getJSONObject("checklist");
        // Categories are visited in the order the keys iterator yields them, and each category's
        // checks are appended in array order.
        Iterator<String> keys = categoriesJson.keys();
        while (keys.hasNext()) {
            CheckCategory category = new CheckCategory(keys.next());
            JSONArray checksArray = categoriesJson.getJSONArray(category.getName());
            for (int checksIdx = 0; checksIdx < checksArray.length(); checksIdx++) {
                // getString throws if an element is missing, so one bad entry aborts the whole
                // parse instead of being skipped.
                checklist.add(new Check(category, checksArray.getString(checksIdx)));
            }
        }
        return checklist;
    }

    public static List<CheckListCheck> parseChecklistChecks(JSONObject response) throws Exception {
        Log.e(TAG, "-> parseChecklistChecks");
        // A missing or non-array results field throws instead of giving an empty list.
        JSONArray resultsArray = response.getJSONArray("results");
        List<CheckListCheck> checkListChecks = new ArrayList<>(resultsArray.length());
        for (int i = 0; i < resultsArray.length(); i++) {
            checkListChecks.add(parseChecklistCheck(resultsArray.getJSONObject(i)));
        }
        return checkListChecks;
    }

    public static CheckListCheckPage parseChecklistChecksPage(JSONObject response) throws Exception {
        // count falls back to 0, and next or previous become null when absent or JSON null, so a
        // last page has next == null.
        return new CheckListCheckPage(
                response.optInt("count", 0),
                optNullableString(response, "next"),
                optNullableString(response, "previous"),
                parseChecklistChecks(response)
        );
    }

    /**
     * id, created, checked, username and store are required and throw if absent; comment and
     * mistakes default to an empty string.
     */
    public static CheckListCheck parseChecklistCheck(JSONObject checkObj) throws Exception {
        return new CheckListCheck(
                checkObj.getInt("id"),
                checkObj.getString("created"),
                checkObj.getString("checked"),
                checkObj.getString("username"),
                checkObj.optString("comment", ""),
                checkObj.getInt("store"),
                checkObj.optString("mistakes", "")
        );
    }

    public static List<String> parseMistakeNames(String rawMistakes, List<Check> checks) {
        // Null or blank input, or no known checks, gives an immutable empty list.
        if (rawMistakes == null || rawMistakes.trim().isEmpty() || checks == null || checks.isEmpty()) {
            return Collections.emptyList();
        }
        List<String> checkNames = new ArrayList<>(checks.size());
        for (Check check : checks) {
            checkNames.add(check.getName());
        }
        // Longest names are tried first so that a name which prefixes another cannot win too
        // early. With checks Fire and Fire exit, the input Fire exit,Fire first matches Fire exit,
        // drops the comma, then matches Fire, giving [Fire exit, Fire]. Trying Fire first would
        // leave text starting with a space, which neither name matches.
        checkNames.sort(Comparator.comparingInt(String::length).reversed());

        List<String> resolvedMistakes = new ArrayList<>();
        String remaining = rawMistakes;
        while (!remaining.isEmpty()) {
            String matchedName = null;
            for (String candidate : checkNames) {
                if (remaining.startsWith(candidate)) {
                    matchedName = candidate;
                    break;
                }
            }
            // Text that starts with no known name ends the scan; the names found so far are
            // returned and the rest is dropped.
            if (matchedName == null) {
                break;
            }
            resolvedMistakes.add(matchedName);
            remaining = remaining.substring(matchedName.length());
            // A single comma between names is consumed; any other separator leaves text that the
            // next pass cannot match.
            if (remaining.startsWith(",")) {
                remaining = remaining.substring(1);
            }
        }
        return resolvedMistakes;
    }

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so both give null;
     * otherwise the value comes back as a string.
     */
    private static String optNullableString(JSONObject obj, String key) {
        return obj.isNull(key) ? null : obj.optString(key, null);
    }
}
