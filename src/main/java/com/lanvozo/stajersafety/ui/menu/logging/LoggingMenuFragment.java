/*
 * Shows the logging main menu as a grid of the menu items that FeatureManager reports as enabled.
 * Tapping an item navigates to the logging parent screen and passes the item's enum name as an
 * argument, which LoggingParentFragment turns back into the enum. The toolbar offers back
 * navigation when there is a previous back stack entry and hides its action button, as this menu
 * has no action.
 */
package com.lanvozo.stajersafety.ui.menu.logging;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.managers.FeatureManager;
import com.lanvozo.stajersafety.ui.adapters.LoggingMenuAdapter;
import com.lanvozo.stajersafety.ui.tools.GridSpacingItemDecoration;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;

import java.util.List;

public class LoggingMenuFragment extends Fragment {

    private View root;

    private NavHostFragment navHost;
    private NavController navController;

    private View toolbar;

    private ImageButton backButton;
    private ImageButton actionButton;
    private TextView titleText;

    private RecyclerView menuContainer;

    public LoggingMenuFragment() {
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        this.root = inflater.inflate(R.layout.fragment_logging_menu, container, false);

        return root;
    }

    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        this.navHost = (NavHostFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        this.navController = this.navHost.getNavController();

        this.toolbar = this.root.findViewById(R.id.toolbar);

        this.backButton = this.toolbar.findViewById(R.id.back_button);
        this.actionButton = this.toolbar.findViewById(R.id.action_button);

        this.titleText = this.toolbar.findViewById(R.id.title_textview);
        this.menuContainer = this.root.findViewById(R.id.logging_menu_container);

        // Back is offered only when an entry lies below this one on the navigation back stack.
        if (this.navHost != null) {
            NavBackStackEntry previousBackStackEntry = this.navController.getPreviousBackStackEntry();
            if (previousBackStackEntry != null) this.backButton.setVisibility(View.VISIBLE);
            else this.backButton.setVisibility(View.GONE);
            this.backButton.setOnClickListener(v -> this.navController.popBackStack());
        }

        this.titleText.setText(requireContext().getText(R.string.logging));
        // The shared toolbar's action button has no use on this screen.
        this.actionButton.setVisibility(View.GONE);

        configureMenuViews();

        // Only items enabled by the FeatureManager singleton are shown, so the grid's size follows
        // its settings.
        List<LoggingMenuItem> enabledLoggingMenuItems =
                FeatureManager.getInstance().getEnabledLoggingMenuItems();

        LoggingMenuAdapter loggingMenuAdapter = new LoggingMenuAdapter(
                enabledLoggingMenuItems,
                item -> {
                    if (this.navHost != null) {
                        Bundle bundle = new Bundle();
                        // The enum's name goes under "logging_menu_item", the key
                        // LoggingParentFragment reads and converts back with
                        // LoggingMenuItem.valueOf.
                        bundle.putString("logging_menu_item", item.name());

                        this.navController.navigate(
                                R.id.action_nav_logging_menu_to_nav_logging_parent,
                                bundle
                        );
                    }
                }
        );

        this.menuContainer.setAdapter(loggingMenuAdapter);
    }

    private void configureMenuViews() {
        int spanCount = getSpanCount();

        // Converts 24 dp to whole pixels for the gaps between cells, e.g. 24 × 3.0 density = 72
        // px.
        int spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                getResources().getDisplayMetrics()
        );

        this.menuContainer.addItemDecoration(
                new GridSpacingItemDecoration(
                        spanCount,
                        spacing,
                        true
                )
        );

        this.menuContainer.setLayoutManager(
                new GridLayoutManager(
                        requireContext(),
                        spanCount
                )
        );
    }

    /**
     * Same width breakpoints as the labels grid: 360 dp gives 2 columns, 800 dp gives 4 and 1400
     * dp gives 6.
     */
    private int getSpanCount() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;

        if (widthDp >= 1300) {
            return 6;
        } else if (widthDp >= 600) {
            return 4;
        } else {
            return 2;
        }
    }
}
