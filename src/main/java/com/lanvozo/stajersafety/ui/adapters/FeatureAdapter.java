/*
 * Binds each Feature of the given list to a row inflated from ListitemFeatureBinding, setting its
 * name, a status string and a status icon. The holder keeps the binding, so binding a row needs no
 * view lookups.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.databinding.ListitemFeatureBinding;
import com.lanvozo.stajersafety.logic.models.Feature;

import java.util.List;

/**
 * One card per store feature: its name, enabled/disabled text and indicator.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {
    /**
     * Held by reference, not copied. Edits to the caller's list reach the rows only after a notify
     * call on this adapter, and getItemCount reads the list's live size.
     */
    private final List<Feature> features;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ListitemFeatureBinding binding;

        public ViewHolder(@NonNull ListitemFeatureBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public FeatureAdapter(List<Feature> features) {
        this.features = features;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListitemFeatureBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Feature feature = features.get(position);
        holder.binding.featureName.setText(feature.getName());
        // Text and icon both follow isEnabled, so the status word and the indicator always agree.
        holder.binding.featureStatus.setText(feature.isEnabled() ? R.string.enabled : R.string.disabled);
        holder.binding.featureIndicator.setImageResource(feature.isEnabled() ? R.drawable.icon_status_check : R.drawable.icon_status_minus);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }
}
