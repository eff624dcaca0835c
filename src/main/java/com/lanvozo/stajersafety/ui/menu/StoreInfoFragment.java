/*
 * Builds the store info screen and sets the shared toolbar. If a store is logged in, it fills one
 * vertical list from StoreInfoAdapter and another from FeatureAdapter with that store's features.
 */
package com.lanvozo.stajersafety.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.databinding.FragmentStoreinfoBinding;
import com.lanvozo.stajersafety.logic.models.Store;
import com.lanvozo.stajersafety.ui.adapters.FeatureAdapter;
import com.lanvozo.stajersafety.ui.adapters.StoreInfoAdapter;

/**
 * Shows the logged-in store's details and its features. Without a logged-in store both lists stay
 * empty.
 */
public class StoreInfoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One binding holds the toolbar and both recyclers; its root is the view the fragment
        // returns.
        FragmentStoreinfoBinding binding = FragmentStoreinfoBinding.inflate(inflater, container, false);
        NavController navController = NavHostFragment.findNavController(this);
        // As in the other screens: back only when there is an earlier destination, no action.
        binding.toolbar.titleTextview.setText(R.string.store_info);
        binding.toolbar.backButton.setVisibility(navController.getPreviousBackStackEntry() != null ? View.VISIBLE : View.GONE);
        binding.toolbar.backButton.setOnClickListener(v -> navController.popBackStack());
        binding.toolbar.actionButton.setVisibility(View.GONE);
        // Read once per view creation, so a login or logout while the screen is open shows only
        // after the view is rebuilt.
        Store store = StajerSafetyApp.getLoggedInStore();
        if (store != null) {
            // Layout managers and adapters are set only here. Without a store, both recyclers have
            // neither, so they draw nothing.
            binding.infoContainer.setLayoutManager(new LinearLayoutManager(requireContext()));
            binding.infoContainer.setAdapter(new StoreInfoAdapter(store));
            binding.featuresRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
            binding.featuresRecycler.setAdapter(new FeatureAdapter(store.getFeatures()));
        }
        return binding.getRoot();
    }
}
