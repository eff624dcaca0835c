/*
 * Models one cell of a 31-day logging calendar strip: its date, whether it falls inside the chosen
 * range, whether it begins a new month, and its ok and error counts. buildRange creates the cells
 * with zero counts from a start and end date, clamping the end into the visible window. Counts are
 * attached afterwards with withCounts, which returns a new cell and marks in-range days with no
 * entries as missing data. Cells are immutable apart from the Calendar they share.
 */
package com.lanvozo.stajersafety.ui.menu.logging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class LoggingCalendarDay {

    /**
     * Fixed strip length: buildRange always returns this many days, whatever range is asked for.
     */
    public static final int VISIBLE_DAY_COUNT = 31;

    private final Calendar date;
    private final boolean selected;
    private final boolean showMonthLabel;
    private final int okCount;
    private final int errorCount;
    /**
     * Set only through withCounts; the public constructor always passes false.
     */
    private final boolean missingData;

    public LoggingCalendarDay(Calendar date, boolean selected, boolean showMonthLabel, int okCount, int errorCount) {
        this(date, selected, showMonthLabel, okCount, errorCount, false);
    }

    private LoggingCalendarDay(Calendar date, boolean selected, boolean showMonthLabel, int okCount, int errorCount, boolean missingData) {
        this.date = date;
        this.selected = selected;
        this.showMonthLabel = showMonthLabel;
        this.okCount = okCount;
        this.errorCount = errorCount;
        this.missingData = missingData;
    }

    public Calendar getDate() {
        return date;
    }

    /**
     * Returns the selected flag, which buildRange sets for days from the start through the clamped
     * end.
     */
    public boolean isInRange() {
        return selected;
    }

    public boolean isShowMonthLabel() {
        return showMonthLabel;
    }

    public int getOkCount() {
        return okCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public boolean hasMissingData() {
        return missingData;
    }

    /**
     * True for any cell with entries, or an in-range cell that withCounts found empty.
     */
    public boolean hasMarkers() {
        return okCount > 0 || errorCount > 0 || missingData;
    }

    public LoggingCalendarDay withCounts(int okCount, int errorCount) {
        // Only in-range days can lack data; a day past the range with zero counts has no markers.
        boolean missingData = selected && okCount == 0 && errorCount == 0;
        return new LoggingCalendarDay(date, selected, showMonthLabel, okCount, errorCount, missingData);
    }

    public int getDayOfMonth() {
        return date.get(Calendar.DAY_OF_MONTH);
    }

    public String getMonthLabel() {
        // Short month name in the device's default locale, so the text changes with the language
        // setting.
        return date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    public static List<LoggingCalendarDay> buildRange(Calendar dateFrom, Calendar dateTo) {
        // Both ends are cut to midnight on copies, so only the day counts in comparisons and the
        // callers' calendars stay unchanged.
        Calendar start = startOfDay(dateFrom);
        Calendar end = startOfDay(dateTo);
        Calendar maxEnd = (Calendar) start.clone();
        maxEnd.add(Calendar.DAY_OF_MONTH, VISIBLE_DAY_COUNT - 1);

        // An end before the start collapses the range to a single selected day.
        if (end.before(start)) {
            end = (Calendar) start.clone();
        }

        // Ends past the 31-day window are clamped, so at most all 31 cells are selected.
        if (end.after(maxEnd)) {
            end = (Calendar) maxEnd.clone();
        }

        List<LoggingCalendarDay> days = new ArrayList<>(VISIBLE_DAY_COUNT);
        Calendar current = (Calendar) start.clone();
        Integer previousMonth = null;

        for (int i = 0; i < VISIBLE_DAY_COUNT; i++) {
            // For 30 Jan to 2 Feb, cells run from 30 Jan to 1 Mar in a 28-day February, with only
            // the first four selected.
            boolean selected = !current.after(end);
            int month = current.get(Calendar.MONTH);
            // The first cell and each first day of a new month carry a label: 30 Jan, 1 Feb and 1
            // Mar in the example above.
            boolean showMonthLabel = previousMonth == null || previousMonth != month;
            // Each cell gets its own clone, as current keeps being advanced.
            days.add(new LoggingCalendarDay((Calendar) current.clone(), selected, showMonthLabel, 0, 0));
            previousMonth = month;
            current.add(Calendar.DAY_OF_MONTH, 1);
        }

        return days;
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar result = (Calendar) calendar.clone();
        result.set(Calendar.HOUR_OF_DAY, 0);
        result.set(Calendar.MINUTE, 0);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }
}
