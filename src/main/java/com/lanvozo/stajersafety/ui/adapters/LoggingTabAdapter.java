/*
 * Supplies one page per LoggingTab for a ViewPager2 hosted in a fragment, choosing the page
 * fragment by the menu item the adapter was made for.
 */
package com.lanvozo.stajersafety.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lanvozo.stajersafety.ui.menu.logging.checks.ChecksFragment;
import com.lanvozo.stajersafety.ui.menu.logging.errorlogs.ErrorLogsAllFragment;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingTab;

import java.util.List;

public class LoggingTabAdapter extends FragmentStateAdapter {
    private final LoggingMenuItem menuItem;
    private final List<LoggingTab> tabs;

    public LoggingTabAdapter(@NonNull Fragment hostFragment,
                             @NonNull LoggingMenuItem menuItem,
                             @NonNull List<LoggingTab> tabs) {
        super(hostFragment);
        this.menuItem = menuItem;
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        LoggingTab tab = tabs.get(position);
        // For checklist checks, each page gets its own tab. For error logs, every page is a fresh
        // ErrorLogsAllFragment and the tab is not used. Any other menu item fails with
        // IllegalArgumentException when a page is created.
        switch (menuItem) {
            case CHECKLIST_CHECKS:
                return ChecksFragment.newInstance(tab);
            case ERROR_LOGS:
                return new ErrorLogsAllFragment();
            default:
                throw new IllegalArgumentException("Unsupported logging menu item: " + menuItem);
        }
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }
}
