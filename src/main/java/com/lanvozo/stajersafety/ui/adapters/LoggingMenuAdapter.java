/*
 * Lists the logging menu entries, each shown as a title and icon taken from resource ids on the
 * LoggingMenuItem, and reports taps to a listener fixed at construction. The item list is set once
 * and is not changed afterward.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.ui.tools.enums.LoggingMenuItem;

import java.util.ArrayList;
import java.util.List;

public class LoggingMenuAdapter extends RecyclerView.Adapter<LoggingMenuAdapter.ViewHolder> {
    private final List<LoggingMenuItem> menuItems;
    private final OnMenuItemClickListener onMenuItemClickListener;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(LoggingMenuItem item);
    }

    public LoggingMenuAdapter(List<LoggingMenuItem> menuItems,
                              OnMenuItemClickListener onMenuItemClickListener) {
        // Copies the given list, so later edits to the caller's list are not seen; a null list
        // throws here.
        this.menuItems = new ArrayList<>(menuItems);
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_folder_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The click lambda below captures this item, so each row reports the entry it was last
        // bound to.
        LoggingMenuItem item = menuItems.get(position);
        holder.title.setText(item.getTitleResId());
        holder.icon.setImageResource(item.getIconResId());
        holder.itemView.setOnClickListener(v -> {
            // A null listener is allowed and makes taps do nothing.
            if (onMenuItemClickListener != null) {
                onMenuItemClickListener.onMenuItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
