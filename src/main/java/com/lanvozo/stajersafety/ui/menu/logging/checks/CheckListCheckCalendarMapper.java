/*
 * Groups checklist checks by the local calendar day of their checkedAt timestamp. It either fills
 * per-day counters in a template list of calendar days or picks out the checks of one day. Both
 * paths use the same parse-and-truncate-to-midnight key, so a check is counted and listed under
 * the same day. Missing or unparseable timestamps are skipped in both.
 */
package com.lanvozo.stajersafety.ui.menu.logging.checks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;
import com.lanvozo.stajersafety.ui.menu.logging.LoggingCalendarDay;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Maps checklist checks onto {@link LoggingCalendarDay} counters. */
public final class CheckListCheckCalendarMapper {

    /**
     * Fractional seconds are cut before parsing in parseCheckedDay; this one formatter is shared
     * by all calls.
     */
    private static final SimpleDateFormat CHECKED_AT_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    private CheckListCheckCalendarMapper() {
    }

    @NonNull
    public static List<LoggingCalendarDay> applyChecks(
            @NonNull List<LoggingCalendarDay> template,
            @Nullable List<CheckListCheck> checks) {
        // Keys are local-midnight millis. Each value holds two counts: index 0 for checks without
        // mistakes and index 1 for checks with mistakes.
        Map<Long, int[]> countsByDay = new HashMap<>();

        if (checks != null) {
            for (CheckListCheck check : checks) {
                Calendar checkedDay = parseCheckedDay(check.getCheckedAt());
                if (checkedDay == null) {
                    continue;
                }
                long dayKey = dayStartMillis(checkedDay);
                // Two checks on one day, one of them with mistakes, leave that day's entry at [1,
                // 1].
                int[] counts = countsByDay.computeIfAbsent(dayKey, key -> new int[2]);
                if (hasMistakes(check)) {
                    counts[1]++;
                } else {
                    counts[0]++;
                }
            }
        }

        List<LoggingCalendarDay> mapped = new ArrayList<>(template.size());
        for (LoggingCalendarDay day : template) {
            // Template days with no checks get zero counts, and checks on days missing from the
            // template are not used. The output keeps the template's order and size.
            int[] counts = countsByDay.getOrDefault(dayStartMillis(day.getDate()), new int[2]);
            mapped.add(day.withCounts(counts[0], counts[1]));
        }
        return mapped;
    }

    @NonNull
    public static List<CheckListCheck> filterForDay(
            @Nullable List<CheckListCheck> checks,
            @Nullable Calendar day) {
        // Null or empty input, or a null day, gives an immutable empty list.
        if (checks == null || checks.isEmpty() || day == null) {
            return Collections.emptyList();
        }

        long targetDayKey = dayStartMillis(startOfDay(day));
        List<CheckListCheck> result = new ArrayList<>();
        for (CheckListCheck check : checks) {
            Calendar checkedDay = parseCheckedDay(check.getCheckedAt());
            if (checkedDay == null) {
                continue;
            }
            // Matching checks keep their input order.
            if (dayStartMillis(checkedDay) == targetDayKey) {
                result.add(check);
            }
        }
        return result;
    }

    private static boolean hasMistakes(@NonNull CheckListCheck check) {
        return check.hasMistakes();
    }

    @Nullable
    private static Calendar parseCheckedDay(@Nullable String checkedAt) {
        if (checkedAt == null || checkedAt.isEmpty()) {
            return null;
        }
        try {
            int dotIndex = checkedAt.indexOf('.');
            String datePart = dotIndex > 0 ? checkedAt.substring(0, dotIndex) : checkedAt;
            Date parsed = CHECKED_AT_FORMAT.parse(datePart);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            return startOfDay(calendar);
        } catch (ParseException e) {
            return null;
        }
    }

    private static long dayStartMillis(@NonNull Calendar source) {
        return startOfDay(source).getTimeInMillis();
    }

    @NonNull
    private static Calendar startOfDay(@NonNull Calendar source) {
        // Works on a clone, so the caller's calendar is left unchanged.
        Calendar day = (Calendar) source.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
