/*
 * Hosts the tabs of one logging menu item, read from the "logging_menu_item" argument, in a
 * ViewPager2 with a tab strip. The item supplies the toolbar title and its tab list; with no item,
 * or an item without tabs, an empty text is shown in their place. The toolbar's action button acts
 * as refresh: it is visible only on the checklist entries and the all-errors tabs, and on click it
 * finds the shown child page that implements RefreshableLoggingPage and calls refreshPageData. The
 * tab mediator is detached in onDestroyView.
 */
package com.lanvozo.stajersafety.ui.menu.logging;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.ui.adapters.LoggingTabAdapter;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingTab;

import java.util.Collections;
import java.util.List;

public class LoggingParentFragment extends Fragment {

    private static final String ARG_LOGGING_MENU_ITEM = "logging_menu_item";

    private View root;

    private NavHostFragment navHost;
    private NavController navController;

    private View toolbar;

    private ImageButton backButton;
    private ImageButton actionButton;
    private TextView titleText;

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TextView emptyText;

    private TabLayoutMediator tabLayoutMediator;

    /**
     * Starts empty so updateActionButton's bounds check hides the button before any tabs are set
     * up.
     */
    private List<LoggingTab> tabs = Collections.emptyList();

    /**
     * Null when the argument is absent, which leads to the empty state instead of tabs.
     */
    private LoggingMenuItem menuItem;

    public LoggingParentFragment() {
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        this.root = inflater.inflate(R.layout.fragment_logging_parent, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.navHost = (NavHostFragment) requireActivity()
                .getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_content_main);
        this.navController = this.navHost.getNavController();

        this.menuItem = resolveMenuItem();

        this.toolbar = this.root.findViewById(R.id.toolbar);
        this.backButton = this.toolbar.findViewById(R.id.back_button);
        this.actionButton = this.toolbar.findViewById(R.id.action_button);
        this.titleText = this.toolbar.findViewById(R.id.title_textview);

        this.tabLayout = this.root.findViewById(R.id.logging_tab_layout);
        this.viewPager = this.root.findViewById(R.id.logging_view_pager);
        this.emptyText = this.root.findViewById(R.id.logging_empty_text);

        this.actionButton.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.icon_rotate)
        );
        this.actionButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        this.actionButton.setContentDescription(
                getString(R.string.refresh)
        );

        this.actionButton.setOnClickListener(v -> {
            RefreshableLoggingPage refreshablePage = findCurrentRefreshablePage();
            if (refreshablePage != null) {
                refreshablePage.refreshPageData();
            }
        });

        // Hidden until updateActionButton decides per selected tab whether refresh applies.
        this.actionButton.setVisibility(View.GONE);

        if (this.navHost != null) {
            NavBackStackEntry previousBackStackEntry = this.navController.getPreviousBackStackEntry();
            if (previousBackStackEntry != null) this.backButton.setVisibility(View.VISIBLE);
            else this.backButton.setVisibility(View.GONE);
            this.backButton.setOnClickListener(v -> this.navController.popBackStack());
        }

        if (this.menuItem != null) {
            this.titleText.setText(this.menuItem.getTitleResId());
            // Tabs come from the menu item, so each item decides which pages appear here.
            setupTabs(this.menuItem.getTabs());
        } else {
            showEmptyState();
        }
    }

    @Override
    public void onDestroyView() {
        if (this.tabLayoutMediator != null) {
            this.tabLayoutMediator.detach();
            this.tabLayoutMediator = null;
        }

        super.onDestroyView();
    }

    private void setupTabs(List<LoggingTab> loggingTabs) {
        this.tabs = loggingTabs;

        // An item with no tabs gets the same empty state as a missing item.
        if (this.tabs.isEmpty()) {
            showEmptyState();
            return;
        }

        this.emptyText.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.VISIBLE);
        // The tab strip is shown only when there is a choice, i.e. for two or more tabs.
        this.tabLayout.setVisibility(this.tabs.size() > 1 ? View.VISIBLE : View.GONE);

        LoggingTabAdapter tabAdapter = new LoggingTabAdapter(
                this,
                this.menuItem,
                this.tabs
        );

        this.viewPager.setAdapter(tabAdapter);
        // Keeps the refresh button in step with whichever page is selected by swipe or tab tap.
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateActionButton(position);
            }
        });

        // Sets the button for the page shown now rather than waiting for the first page change.
        updateActionButton(this.viewPager.getCurrentItem());

        // Detaches an earlier mediator if tabs are set up again, so only one links the strip and
        // pager.
        if (this.tabLayoutMediator != null) {
            this.tabLayoutMediator.detach();
        }

        this.tabLayoutMediator = new TabLayoutMediator(
                this.tabLayout,
                this.viewPager,
                (tab, position) -> tab.setText(loggingTabs.get(position).getTitleResId())
        );
        this.tabLayoutMediator.attach();
    }

    private void updateActionButton(int position) {
        // Any position outside the tab list hides the button instead of indexing out of bounds.
        if (position < 0 || position >= this.tabs.size()) {
            this.actionButton.setVisibility(View.GONE);
            return;
        }

        LoggingTab selectedTab = this.tabs.get(position);
        this.actionButton.setVisibility(
                selectedTab == LoggingTab.CHECKLIST_ENTRIES || selectedTab == LoggingTab.ERROR_LOG_ALL
                        ? View.VISIBLE
                        : View.GONE
        );
    }

    /**
     * Finds the page to refresh, or null when the shown page cannot refresh, in which case a click
     * does nothing.
     */
    private RefreshableLoggingPage findCurrentRefreshablePage() {
        // ViewPager2's FragmentStateAdapter tags its pages "f" + item id
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(
                "f" + this.viewPager.getCurrentItem()
        );

        // The tag lookup finds the current page when the adapter's item ids equal positions.
        if (currentFragment instanceof RefreshableLoggingPage) {
            return (RefreshableLoggingPage) currentFragment;
        }

        // Falls back to the first resumed child page that can refresh, in the child manager's list
        // order.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof RefreshableLoggingPage && fragment.isResumed()) {
                return (RefreshableLoggingPage) fragment;
            }
        }

        return null;
    }

    private void showEmptyState() {
        this.tabLayout.setVisibility(View.GONE);
        this.viewPager.setVisibility(View.GONE);
        this.emptyText.setVisibility(View.VISIBLE);
        this.actionButton.setVisibility(View.GONE);
    }

    private LoggingMenuItem resolveMenuItem() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return null;
        }

        // A missing key, like missing arguments, yields null and so the empty state.
        String menuItemName = arguments.getString(ARG_LOGGING_MENU_ITEM);
        if (menuItemName == null) {
            return null;
        }

        // valueOf throws IllegalArgumentException for a name that is not a LoggingMenuItem
        // constant, so the argument must be an exact enum name.
        return LoggingMenuItem.valueOf(menuItemName);
    }
}
