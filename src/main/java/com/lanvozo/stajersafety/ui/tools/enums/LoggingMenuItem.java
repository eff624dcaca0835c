/*
 * Defines the entries of the logging menu. Each constant bundles a title string resource, an icon
 * drawable, the StoreFeatures value that gates it, and the LoggingTab values shown inside it. Only
 * CHECKLIST_CHECKS and ERROR_LOGS carry tabs. The other items have an empty list, so containsTab
 * returns false for every tab they are asked about. getExportBaseName maps each constant to a
 * fixed base name for exported files.
 */
package com.lanvozo.stajersafety.ui.tools.enums;

import com.lanvozo.stajersafety.R;

import java.util.Collections;
import java.util.List;

public enum LoggingMenuItem {

    CHECKLIST_CHECKS(
            R.string.logging_menu_checklist_checks,
            R.drawable.icon_check_circle,
            StoreFeatures.regular_check_log,
            List.of(LoggingTab.CHECKLIST, LoggingTab.CHECKLIST_ENTRIES)
    ),

    ERROR_LOGS(
            R.string.logging_menu_issue_tickets,
            R.drawable.icon_exam_xmark,
            StoreFeatures.error_logs,
            List.of(LoggingTab.ERROR_LOG_ALL)
    ),

    REFRIGERATORS(
            R.string.logging_menu_refrigerators,
            R.drawable.icon_snowflake,
            StoreFeatures.refrigerator_temp_log,
            Collections.emptyList()
    ),

    CLEANINGS(
            R.string.logging_menu_cleanings,
            R.drawable.icon_hand_sparkles,
            StoreFeatures.cleaning_log,
            Collections.emptyList()
    ),

    OIL_USAGE(
            R.string.oil_usage_log,
            R.drawable.icon_flame,
            StoreFeatures.oil_usage_log,
            Collections.emptyList()
    );

    private final int titleResId;
    private final int iconResId;
    /**
     * Links the item to a store feature; the item's availability can be checked against that
     * feature.
     */
    private final StoreFeatures requiredFeature;
    /**
     * Set from List.of or Collections.emptyList, and both are unmodifiable, so callers cannot add
     * tabs through getTabs.
     */
    private final List<LoggingTab> tabs;

    LoggingMenuItem(int titleResId, int iconResId, StoreFeatures requiredFeature, List<LoggingTab> tabs) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.requiredFeature = requiredFeature;
        this.tabs = tabs;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public StoreFeatures getRequiredFeature() {
        return requiredFeature;
    }

    public List<LoggingTab> getTabs() {
        return tabs;
    }

    /**
     * Delegates to List.contains. For example, CHECKLIST_CHECKS.containsTab(CHECKLIST_ENTRIES) is
     * true, while REFRIGERATORS returns false for every tab.
     */
    public boolean containsTab(LoggingTab tab) {
        return tabs.contains(tab);
    }

    /**
     * Each constant has its own case, so the default branch is reached only by a constant that was
     * added without a matching case.
     */
    public String getExportBaseName() {
        switch (this) {
            case CHECKLIST_CHECKS:
                return "ellenorzesek";
            case ERROR_LOGS:
                return "hibajegyek";
            case REFRIGERATORS:
                return "hutok";
            case CLEANINGS:
                return "takaritasok";
            case OIL_USAGE:
                return "olajfelhasznalas";
            default:
                return "export";
        }
    }
}
