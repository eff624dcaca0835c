/*
 * Lists the tabs a logging menu item can show, each holding the string resource id for its title;
 * LoggingMenuItem groups them per item.
 */
package com.lanvozo.stajersafety.ui.tools.enums;

import com.lanvozo.stajersafety.R;

public enum LoggingTab {
    CHECKLIST(R.string.logging_tab_checklist),
    CHECKLIST_ENTRIES(R.string.logging_tab_checklist_entries),
    ERROR_LOG_ALL(R.string.all);

    private final int titleResId;

    LoggingTab(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
