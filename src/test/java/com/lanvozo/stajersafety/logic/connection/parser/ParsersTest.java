/*
 * Checks that the JSON parsers build the checklist, checklist-check page and error-log page models
 * from replies shaped like the server's. Each test builds a JSONObject from a text block, hands it
 * to a static parse method and reads the model back, with no server or context involved. Together
 * the tests pin down the order of items, how the next link becomes hasNextPage, and how missing or
 * null fields come out.
 */
package com.lanvozo.stajersafety.logic.connection.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvozo.stajersafety.logic.models.checks.Check;
import com.lanvozo.stajersafety.logic.models.checks.CheckList;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheckPage;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLog;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLogPage;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** org.json is Android's, so these run under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    @Test
    public void checklistKeepsCategoriesAndChecksInOrder() throws Exception {
        // The checklist object maps each category name to its check names. The parser flattens
        // this into one list, keeping the order of categories and of checks within them.
        CheckList list = ChecklistResponseParser.parseChecklist(new JSONObject("""
                {"title": "Daily", "checklist": {"Kitchen": ["Floor", "Sink"], "Bar": ["Door"]}}"""));

        assertEquals("Daily", list.getName());
        List<Check> checks = list.getCheckList();
        assertEquals(3, checks.size());
        assertEquals("Floor", checks.get(0).getName());
        assertEquals("Sink", checks.get(1).getName());
        // Each check keeps a link to the category it came under.
        assertEquals("Kitchen", checks.get(1).getCheckCategory().getName());
        assertEquals("Door", checks.get(2).getName());
        assertEquals("Bar", checks.get(2).getCheckCategory().getName());
    }

    @Test
    public void checklistChecksPageReadsChecksAndNextPage() throws Exception {
        CheckListCheckPage page = ChecklistResponseParser.parseChecklistChecksPage(new JSONObject("""
                {"count": 2, "next": "https://host/api/v1/checklistchecks/?page=2", "results": [
                  {"id": 7, "created": "c", "checked": "2024-01-31T08:00:00", "username": "Anna",
                   "comment": "wet", "store": 3, "mistakes": "Floor,Door"},
                  {"id": 8, "created": "c", "checked": "2024-01-31T09:00:00", "username": "Bo", "store": 3}]}"""));

        // A non-null next URL makes hasNextPage true.
        assertTrue(page.hasNextPage());
        CheckListCheck first = page.getResults().get(0);
        assertEquals(7, first.getId());
        assertEquals("2024-01-31T08:00:00", first.getCheckedAt());
        assertEquals("Anna", first.getUserName());
        assertEquals("wet", first.getComment());
        // mistakes stays the raw comma-separated text; matching it to checks is the separate job
        // of parseMistakeNames.
        assertEquals("Floor,Door", first.getMistakesRaw());
        assertTrue(first.hasMistakes());
        CheckListCheck second = page.getResults().get(1);
        assertEquals(8, second.getId());
        // The second entry has no comment or mistakes key. Its comment becomes an empty string,
        // and hasMistakes is false.
        assertEquals("", second.getComment());
        assertFalse(second.hasMistakes());

        // A JSON null next gives no next page, and empty results parse without error.
        assertFalse(ChecklistResponseParser.parseChecklistChecksPage(
                new JSONObject("{\"next\": null, \"results\": []}")).hasNextPage());
    }

    @Test
    public void errorLogPageKeepsNullsAndReadsOpen() throws Exception {
        ErrorLogPage page = ErrorLogResponseParser.parsePage(new JSONObject("""
                {"count": 2, "next": null, "results": [
                  {"id": 5, "perception": "2024-01-31T08:00:00", "action_date": null, "open": true,
                   "title": "Leak", "action": null, "comment": null, "username": "Anna", "store": 3},
                  {"id": 6, "action_date": "2024-02-01T09:00:00", "open": false, "title": "Door",
                   "action": "Fixed", "comment": "ok", "username": "Bo", "store": 3}]}"""));

        assertFalse(page.hasNextPage());
        ErrorLog open = page.getResults().get(0);
        assertEquals(5, open.getId());
        assertEquals(3, open.getStoreId());
        assertTrue(open.isOpen());
        assertEquals("2024-01-31T08:00:00", open.getPerception());
        // JSON null values stay null in the ErrorLog for the action date, the action and the
        // comment.
        assertNull(open.getActionDate());
        assertNull(open.getAction());
        assertNull(open.getComment());
        ErrorLog closed = page.getResults().get(1);
        assertFalse(closed.isOpen());
        assertEquals("2024-02-01T09:00:00", closed.getActionDate());
        assertEquals("Fixed", closed.getAction());
        assertEquals("ok", closed.getComment());
        // Unlike the null values above, a missing perception key becomes an empty string.
        assertEquals("", closed.getPerception());
    }
}
