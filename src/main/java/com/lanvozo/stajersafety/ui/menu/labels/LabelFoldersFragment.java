/*
 * Shows the label folders in a grid. It finds the activity's NavHostFragment, sets up the shared
 * toolbar (the back button shows only when there is an earlier back-stack entry, the title is set
 * and the action button is hidden), loads the folders through LabelFolderManager and binds them
 * with a FolderAdapter. Tapping a folder goes to the label items screen and passes the folder as a
 * Parcelable. The number of columns depends on the screen width in dp.
 */
package com.lanvozo.stajersafety.ui.menu.labels;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.managers.LabelFolderManager;
import com.lanvozo.stajersafety.logic.models.LabelFolder;
import com.lanvozo.stajersafety.ui.adapters.FolderAdapter;
import com.lanvozo.stajersafety.ui.tools.GridSpacingItemDecoration;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

public class LabelFoldersFragment extends Fragment {

    private View root, toolbar;
    private ImageButton backButton, actionButton;
    private TextView titleText;
    private RecyclerView foldersContainer;
    private final String TAG = "LabelsFolderFragment";
    private FolderAdapter folderAdapter;
    private LabelFolderManager labelFolderManager;
    private NavHostFragment navHost;
    private NavController navController;
    private PopUpManager popUpManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_label_folders, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Navigation uses the activity's main NavHostFragment, found by its container id. Its
        // controller is read here and reused by the back button.
        navHost = (NavHostFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        navController = navHost.getNavController();
        // Initialize pop-up manager for error handling
        popUpManager = new PopUpManager(requireActivity());
        labelFolderManager = new LabelFolderManager(requireContext());
        //find toolbar views
        toolbar = root.findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        actionButton = toolbar.findViewById(R.id.action_button);
        titleText = toolbar.findViewById(R.id.title_textview);
        //find data view
        foldersContainer = root.findViewById(R.id.labels_folder_container);
        //setting up views based on previous view existence
        if (navHost != null) {
            // No earlier entry means this is the first screen in the back stack, so there is
            // nowhere to go back to and the back button is removed from the layout.
            NavBackStackEntry previousBackStackEntry = navController.getPreviousBackStackEntry();
            // If there is no previous destination in the back stack, hide the up button
            if (previousBackStackEntry != null) {
                backButton.setVisibility(View.VISIBLE);
            } else {
                backButton.setVisibility(View.GONE);
            }
            // Listen for back button clicks, and pop the back stack using NavController
            backButton.setOnClickListener(view1 -> {
                navController.popBackStack();
            });
        }
        //set title
        titleText.setText(requireContext().getText(R.string.labels));
        //hide action button
        actionButton.setVisibility(View.GONE);
        //configure data container
        configureFolderViews();
        //set up folders
        try {
            // Folders must be loaded before getLabelFolders is read. If loading or creating the
            // adapter throws, an error pop-up is shown and folderAdapter stays null, so setAdapter
            // below leaves the grid empty.
            labelFolderManager.loadLabelFolders();
            folderAdapter = new FolderAdapter(labelFolderManager.getLabelFolders(),
                    new FolderAdapter.OnFolderClickListener() {
                        @Override
                        public void onFolderClick(LabelFolder folder) {
                            if (navHost != null) {
                                NavController labelNavController = navHost.getNavController();
                                Bundle args = new Bundle();
                                // The tapped folder goes into the navigation arguments under the
                                // key "label_folder" for the label items screen.
                                args.putParcelable("label_folder", folder);
                                labelNavController.navigate(R.id.action_nav_labelFolders_to_nav_labelItems, args);
                            }
                        }
                    });
        } catch (Exception e) {
            popUpManager.showError(R.string.error, R.string.error_during_loading_folders);
        }
        foldersContainer.setAdapter(folderAdapter);
    }

    private void configureFolderViews() {
        // Set up RecyclerView
        int spanCount = getSpanCount();
        // A 24 dp gap converted to pixels; at a density of 2.0 this is 48 px, passed with the span
        // count so spacing matches the columns.
        int spacingInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        foldersContainer.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingInPixels, true));
        // The layout manager uses the same span count as the decoration so the gaps line up with
        // the columns.
        foldersContainer.setLayoutManager(new GridLayoutManager(requireContext(), spanCount));
    }

    private int getSpanCount() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The width in dp is the pixel width divided by density; for example, 1080 px at 2.625 is
        // about 411 dp, giving 2 columns, and 1200 px at 1.5 is 800 dp, giving 4.
        float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
        if (screenWidthDp >= 1300) {
            return 6;
        } else if (screenWidthDp >= 600) {
            return 4;
        } else {
            return 2;
        }
    }
}
