/*
 * Shows four labelled fields of a Store (name, id, company and address) as rows that alternate
 * between a light and an accent style, each with a copy button. The constructor builds the
 * label/value pairs once from string resources through the application context. Binding fills the
 * row, applies the row style, and wires the button to put the value on the clipboard and confirm
 * with a toast.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.StajerSafetyApp;
import com.lanvozo.stajersafety.logic.models.Store;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreInfoAdapter extends RecyclerView.Adapter<StoreInfoAdapter.ViewHolder> {
    /**
     * Filled only in the constructor and not changed afterward, so the row count is always four.
     */
    private List<Map.Entry<String, String>> items = new ArrayList<>();
    private Context appContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private TextView value;
        private ImageButton copyBtn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            value = itemView.findViewById(R.id.value);
            copyBtn = itemView.findViewById(R.id.copyBtn);
        }
    }

    public StoreInfoAdapter(Store store) {
        super();
        // Labels are resolved once here through the application context, not on each bind.
        appContext = StajerSafetyApp.getAppContext();
        items.add(new AbstractMap.SimpleEntry<>(appContext.getString(R.string.store_name), store.getName()));
        // The numeric id is turned into text so every entry has a String value.
        items.add(new AbstractMap.SimpleEntry<>(appContext.getString(R.string.id_), String.valueOf(store.getId())));
        items.add(new AbstractMap.SimpleEntry<>(appContext.getString(R.string.company_), store.getCompany()));
        items.add(new AbstractMap.SimpleEntry<>(appContext.getString(R.string.address_), store.getAddress()));
    }

    @Override
    public StoreInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_store_info, parent, false);
        return new StoreInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Map.Entry<String, String> item = items.get(position);
        holder.label.setText(item.getKey());
        holder.value.setText(item.getValue());
        applyRowStyle(holder, position);
        // The clip's label is the row's label text and its content is the raw value. The toast
        // appends that value to the copy_ string.
        holder.copyBtn.setOnClickListener(v -> {
            Context context = v.getContext();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(item.getKey(), item.getValue());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, context.getString(R.string.copy_) + item.getValue(), Toast.LENGTH_SHORT).show();
        });
    }

    private void applyRowStyle(ViewHolder holder, int position) {
        View itemView = holder.itemView;
        Context context = itemView.getContext();
        // Padding is read before the background is set and reapplied after, because setting a
        // background drawable that has its own padding replaces the view's padding.
        int leftPadding = itemView.getPaddingLeft();
        int topPadding = itemView.getPaddingTop();
        int rightPadding = itemView.getPaddingRight();
        int bottomPadding = itemView.getPaddingBottom();
        // Even positions, starting with the name row at 0, get the light background and the row
        // text colour. Odd positions, such as the id row at 1, get the accent background with
        // white text and icon tint.
        boolean isOdd = position % 2 == 1;
        int backgroundRes = isOdd ? R.drawable.bg_store_info_accent : R.drawable.bg_store_info_light;
        int textColor = isOdd
                ? ContextCompat.getColor(context, R.color.white)
                : ContextCompat.getColor(context, R.color.store_info_row_text);

        itemView.setBackgroundResource(backgroundRes);
        itemView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        holder.label.setTextColor(textColor);
        holder.value.setTextColor(textColor);
        holder.copyBtn.setImageTintList(ColorStateList.valueOf(textColor));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private String safe(String str) {
        return (str == null) ? "-" : str;
    }

}
