/*
 * Shows labels as a list, each row with a name and a preview image, and passes row taps to the
 * listener given in the constructor. A row whose label already holds a preview shows it at once.
 * Otherwise the row shows a placeholder icon and queues the preview render on a background pool
 * shared by all instances. When the render finishes, the result is stored on the label on the main
 * thread and the label's row is rebound, and that bind then finds the stored preview.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.models.Label;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.ViewHolder> {
    /**
     * Holds the caller's list object itself, not a copy, so positions here follow that list.
     */
    private List<Label> labels;

    /**
     * At most two previews render at the same time. Further requests wait in the executor queue.
     * The pool is shared by every adapter, so reopening a folder starts no new threads.
     */
    private static final Executor executor = Executors.newFixedThreadPool(2);
    /**
     * Posts results back to the main thread, where the label is updated and RecyclerView is
     * notified.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLabelClickListener onLabelClickListener;

    public LabelAdapter(List<Label> labelList, OnLabelClickListener onLabelClickListener) {
        this.labels = labelList;
        this.onLabelClickListener = onLabelClickListener;
    }

    @NonNull
    @Override
    public LabelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_label_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelAdapter.ViewHolder holder, int position) {
        Label label = labels.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (onLabelClickListener != null) onLabelClickListener.onLabelClick(label);
        });

        holder.title.setText(label.getName());

        // The placeholder is set before the load starts so a recycled holder never keeps showing
        // another label's image.
        Bitmap cached = label.getCachedPreview();
        if (cached != null) {
            holder.icon.setImageBitmap(cached);
        } else {
            holder.icon.setImageResource(R.drawable.icon_tags);
            loadPreviewAsync(label, holder);
        }
    }

    // Renders the preview off the main thread, then rebinds the label's row
    private void loadPreviewAsync(Label label, ViewHolder holder) {
        // Any exception from rendering is printed, and the bitmap then stays null.
        executor.execute(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = label.getListPreview(StajerSafetyApp.getAppContext());
            } catch (Exception e) {
                 e.printStackTrace();
            }
            Bitmap finalBitmap = bitmap;
            mainHandler.post(() -> {
                label.setPreview(finalBitmap);
                // The position is looked up when the render ends, not taken from the holder,
                // because rows may have moved or been rebound in the meantime. A label no longer
                // in the list, or a render that produced no bitmap, triggers no rebind, and the
                // placeholder stays.
                int position = labels.indexOf(label);
                if (position != -1 && finalBitmap != null)
                    notifyItemChanged(position);
            });
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(Label label);
    }
}
