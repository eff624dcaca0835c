/*
 * Shows a copied list of label folders, binding each one's name and icon into a
 * ListitemFolderLayoutBinding row. Taps are reported through OnFolderClickListener with the folder
 * that row shows.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.databinding.ListitemFolderLayoutBinding;
import com.lanvozo.stajersafety.logic.models.LabelFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of label folders, each drawn as a row with the folder's name and icon.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    private final List<LabelFolder> folders;
    private final OnFolderClickListener onFolderClickListener;

    public interface OnFolderClickListener {
        void onFolderClick(LabelFolder folder);
    }

    public FolderAdapter(List<LabelFolder> folders, OnFolderClickListener onFolderClickListener) {
        // Copied, so later changes to the caller's list never alter the rows; the adapter has no
        // method to replace the list.
        this.folders = new ArrayList<>(folders);
        this.onFolderClickListener = onFolderClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ListitemFolderLayoutBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LabelFolder folder = folders.get(position);
        holder.binding.title.setText(folder.getName());
        holder.binding.icon.setImageResource(folder.getIconResId());
        // Set on every bind because holders are reused. The lambda captures the folder bound now,
        // so a recycled row reports its current folder, not an earlier one.
        holder.itemView.setOnClickListener(v -> onFolderClickListener.onFolderClick(folder));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private so onBindViewHolder can reach the views directly.
         */
        final ListitemFolderLayoutBinding binding;

        public ViewHolder(ListitemFolderLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
