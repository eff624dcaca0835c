/*
 * Shows the labels of one label folder as a grid and opens a label's details when it is tapped.
 * The folder arrives as a parcelable argument and is handed to a LabelManager, which supplies the
 * folder title, the list the adapter shows and the label loading. Labels load on a background
 * thread, and each one is posted to the UI thread, where it is added to that list. While loading
 * runs, the toolbar's action button spins as a loading indicator, and it stops in the load's
 * finally step or in onDestroyView.
 */
package com.lanvozo.stajersafety.ui.menu.labels;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.managers.LabelManager;
import com.lanvozo.stajersafety.logic.models.LabelFolder;
import com.lanvozo.stajersafety.ui.adapters.LabelAdapter;
import com.lanvozo.stajersafety.ui.tools.GridSpacingItemDecoration;
import com.lanvozo.stajersafety.ui.tools.popup.PopUpManager;

import java.util.concurrent.atomic.AtomicInteger;

public class LabelsFragment extends Fragment {

    private final String TAG = "LabelsFragment";

    private View root;
    private NavHostFragment navHost;
    private NavController navController;

    private View toolbar;

    private ImageButton backButton;
    private ImageButton actionButton;
    private TextView titleText;

    private RecyclerView labelsContainer;
    private TextView labelsEmptyText;

    /**
     * Stays null when the fragment gets no arguments; it is passed to LabelManager as it is.
     */
    private LabelFolder selectedFolder;

    private LabelManager labelManager;

    private LabelAdapter labelAdapter;

    private PopUpManager popUpManager;

    /**
     * Holds the spinner's running animator, or null when none runs, so stopLoadingIndicator can
     * cancel it.
     */
    private ObjectAnimator loadingSpinnerAnimator;

    public LabelsFragment() {}

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        this.root = inflater.inflate(R.layout.fragment_label_folders, container, false);

        return root;
    }

    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);

        this.navHost = (NavHostFragment) requireActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        this.navController = navHost.getNavController();

        this.popUpManager = new PopUpManager(requireActivity());

        // The key "label_folder" must match the one used by whichever screen navigates here with
        // the folder.
        if (getArguments() != null) this.selectedFolder = getArguments().getParcelable("label_folder");

        this.labelManager = new LabelManager(
                requireContext(),
                this.selectedFolder
        );

        this.toolbar = this.root.findViewById(R.id.toolbar);

        this.backButton = toolbar.findViewById(R.id.back_button);

        this.actionButton = toolbar.findViewById(R.id.action_button);
        this.actionButton.setColorFilter(
                Color.WHITE,
                PorterDuff.Mode.SRC_IN
        );
        // The action button is used only as the loading spinner here, so it gets the rotate icon
        // tinted white.
        this.actionButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.icon_rotate_reverse));

        this.titleText = toolbar.findViewById(R.id.title_textview);

        this.labelsContainer = this.root.findViewById(R.id.labels_folder_container);

        if (this.navHost != null) {

            NavBackStackEntry previousBackStackEntry =
                    navController.getPreviousBackStackEntry();

            // Back is offered only when an entry lies below this one on the navigation back stack.
            if (previousBackStackEntry != null) this.backButton.setVisibility(View.VISIBLE);
            else this.backButton.setVisibility(View.GONE);

            this.backButton.setOnClickListener(
                    v -> navController.popBackStack()
            );
        }

        this.titleText.setText(labelManager.getParentFolderName());
        // Clicks and focus are turned off because the button only shows progress and has no
        // action.
        this.actionButton.setClickable(false);
        this.actionButton.setFocusable(false);

        // configure recyclerView grid
        configureLabelViews();

        // The adapter is built on the list from getCurrentLabels(), which the background load
        // later appends to, so it starts with whatever that list holds now.
        this.labelAdapter = new LabelAdapter(
                labelManager.getCurrentLabels(),
                label -> {
                    if (this.navHost != null) {

                        NavController navController = this.navHost.getNavController();

                        // hand over bundle with Label of selected LabelFolder
                        Bundle bundle = new Bundle();
                        // The key "label" has to match what the label details destination reads
                        // from its arguments.
                        bundle.putParcelable("label", label);

                        navController.navigate(
                                R.id.action_nav_labelItems_to_nav_labelDetails,
                                bundle
                        );
                    }
                }
        );

        this.labelsContainer.setAdapter(this.labelAdapter);

        this.labelsEmptyText = root.findViewById(R.id.labels_empty_text);
        // The empty text is hidden while loading so it cannot show before the load has counted its
        // labels.
        if (this.labelsEmptyText != null) this.labelsEmptyText.setVisibility(View.GONE);

        startLoadingIndicator();

        new Thread(() -> {
            try {

                // Atomic so the worker thread's increments are seen by the UI runnable that reads
                // the total, and so the lambdas can share one effectively final counter.
                AtomicInteger loadedLabelCount = new AtomicInteger(0);

                // The callback runs once per label that is found, on the worker thread.
                labelManager.loadLabelsFromFolder(label -> {

                    // requireActivity() throws once the fragment is detached, so a detached
                    // fragment drops the label here.
                    if (!isAdded()) return;
                    // Counted before posting, so the final empty check sees every label the loader
                    // delivered, even ones whose UI step was dropped.
                    loadedLabelCount.incrementAndGet();

                    // List changes and adapter notifications stay on the UI thread. The inserted
                    // position is the last index of getCurrentLabels(), so the adapter must show
                    // that same list. Each UI step is dropped once this view was rebuilt, since
                    // the new view's own load fills its new list and spinner.
                    requireActivity().runOnUiThread(() -> {
                        if (getView() != view) return;
                        labelManager.getCurrentLabels().add(label);
                        labelAdapter.notifyItemInserted(labelManager.getCurrentLabels().size() - 1);
                        if (this.labelsEmptyText != null && this.labelsEmptyText.getVisibility() == View.VISIBLE) {
                            this.labelsEmptyText.setVisibility(View.GONE);
                        }
                    });
                });

                // Runs after loading returns normally: the empty text shows only when no label at
                // all was delivered, e.g. a count of 0 shows it and 3 hides it.
                if (isAdded())
                    requireActivity().runOnUiThread(() -> {
                        if (this.labelsEmptyText == null || getView() != view) return;
                        this.labelsEmptyText.setVisibility(loadedLabelCount.get() == 0 ? View.VISIBLE : View.GONE);
                    });

            } catch (Exception e) {
                // Any exception from loading hides the empty text and shows an error popup in its
                // place.
                if (isAdded())
                    requireActivity().runOnUiThread(() -> {
                        if (getView() != view) return;
                        if (this.labelsEmptyText != null) this.labelsEmptyText.setVisibility(View.GONE);
                        popUpManager.showError(
                                R.string.error,
                                R.string.error_during_loading_labels
                        );
                    });
            } finally {
                // If the fragment or this view is already gone, onDestroyView has stopped the
                // spinner instead.
                if (isAdded()) requireActivity().runOnUiThread(() -> {
                    if (getView() == view) stopLoadingIndicator();
                });
            }
        }).start();
    }

    private void startLoadingIndicator() {
        // Guard for calls made before the toolbar's button has been found.
        if (this.actionButton == null) return;
        // Cancels any earlier animator first, so at most one spinner animation runs on the button.
        stopLoadingIndicator();
        this.actionButton.setVisibility(View.VISIBLE);
        this.actionButton.setRotation(0F);
        // One turn from 0 to 360 degrees every 900 ms, repeated without end, with a linear
        // interpolator for constant speed.
        this.loadingSpinnerAnimator = ObjectAnimator.ofFloat(this.actionButton, View.ROTATION, 0F, 360F);
        this.loadingSpinnerAnimator.setDuration(900L);
        this.loadingSpinnerAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        this.loadingSpinnerAnimator.setInterpolator(new LinearInterpolator());
        this.loadingSpinnerAnimator.start();
    }

    private void stopLoadingIndicator() {
        // Nulling the field after cancel makes further calls cheap and harmless, as both finally
        // and onDestroyView may call this.
        if (this.loadingSpinnerAnimator != null) {
            this.loadingSpinnerAnimator.cancel();
            this.loadingSpinnerAnimator = null;
        }
        if (this.actionButton != null) {
            // Reset so the icon is upright the next time the button becomes visible.
            this.actionButton.setRotation(0F);
            this.actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // An infinite animator keeps running until cancelled, so it is stopped together with the
        // view it animates.
        stopLoadingIndicator();
        super.onDestroyView();
    }

    private void configureLabelViews() {

        // configure RecyclerView grid
        int spanCount = getSpanCount();

        // Converts 24 dp to whole pixels, e.g. 24 × 2.625 density = 63 px.
        int spacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24f,
                getResources().getDisplayMetrics()
        );

        this.labelsContainer.addItemDecoration(
                new GridSpacingItemDecoration(
                        spanCount,
                        spacing,
                        true
                )
        );

        // responsive grid
        this.labelsContainer.setLayoutManager(
                new GridLayoutManager(
                        requireContext(),
                        spanCount
                )
        );
    }

    /**
     * Picks columns from the screen width in dp: 1080 px at density 2.625 is about 411 dp, giving
     * 2; 2560 px at density 2.0 is 1280 dp, still 4 because it is under 1300.
     */
    private int getSpanCount () {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        float widthDp =
                displayMetrics.widthPixels /
                        displayMetrics.density;

        if (widthDp >= 1300) {
            return 6; // large tablets / landscape
        } else if (widthDp >= 600) {
            return 4; // tablets
        } else {
            return 2; // phones
        }

    }

}
