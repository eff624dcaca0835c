/*
 * Shows error log entries, each with a title, perception time, user, an open or closed status and,
 * for open entries only, a close button. Built on ListAdapter, so the list is supplied through
 * submitList, and DiffUtil uses DIFF_CALLBACK to decide which rows move or rebind. Taps on a row
 * go to the click listener and taps on the close button go to the close listener. Both listeners
 * are passed to the constructor, and either may be null. Timestamps that parse are shown in one
 * display pattern, and those that don't are shown as raw text.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.models.errorlog.ErrorLog;

import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;
import java.util.Objects;

public class ErrorLogAdapter extends ListAdapter<ErrorLog, ErrorLogAdapter.ViewHolder> {

    /**
     * The locale is captured when the class is loaded.
     */
    private static final DateTimeFormatter DISPLAY_DATE_FORMAT =
            DateTimeFormatter.ofPattern("yyyy.MM.dd. HH:mm", Locale.getDefault());
    /**
     * areItemsTheSame matches entries by id, so an entry keeps its row even when its fields
     * change, and areContentsTheSame then decides whether that row is rebound. A field left out of
     * the comparison does not refresh the row when it is the only thing that changed.
     */
    private static final DiffUtil.ItemCallback<ErrorLog> DIFF_CALLBACK = new DiffUtil.ItemCallback<ErrorLog>() {
        @Override
        public boolean areItemsTheSame(@NonNull ErrorLog oldItem, @NonNull ErrorLog newItem) {
            return oldItem.getId() == newItem.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ErrorLog oldItem, @NonNull ErrorLog newItem) {
            return oldItem.isOpen() == newItem.isOpen()
                    && oldItem.getStoreId() == newItem.getStoreId()
                    && Objects.equals(oldItem.getCreated(), newItem.getCreated())
                    && Objects.equals(oldItem.getPerception(), newItem.getPerception())
                    && Objects.equals(oldItem.getActionDate(), newItem.getActionDate())
                    && Objects.equals(oldItem.getTitle(), newItem.getTitle())
                    && Objects.equals(oldItem.getAction(), newItem.getAction())
                    && Objects.equals(oldItem.getComment(), newItem.getComment())
                    && Objects.equals(oldItem.getUserName(), newItem.getUserName());
        }
    };

    public interface OnErrorLogClickListener {
        void onErrorLogClick(ErrorLog errorLog);
    }

    public interface OnErrorLogCloseClickListener {
        void onErrorLogCloseClick(ErrorLog errorLog);
    }

    private final OnErrorLogClickListener onErrorLogClickListener;
    private final OnErrorLogCloseClickListener onErrorLogCloseClickListener;

    public ErrorLogAdapter(
            OnErrorLogClickListener onErrorLogClickListener,
            OnErrorLogCloseClickListener onErrorLogCloseClickListener
    ) {
        super(DIFF_CALLBACK);
        this.onErrorLogClickListener = onErrorLogClickListener;
        this.onErrorLogCloseClickListener = onErrorLogCloseClickListener;
    }

    /**
     * Returns the entry at an adapter position from the list currently shown; the position must be
     * in range.
     */
    public ErrorLog getErrorLog(int position) {
        return getItem(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_error_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Listeners are set again on every bind, so a recycled holder always reports the entry now
        // bound to it rather than an older one.
        ErrorLog errorLog = getItem(position);
        holder.bind(errorLog);
        holder.itemView.setOnClickListener(v -> {
            if (onErrorLogClickListener != null) {
                onErrorLogClickListener.onErrorLogClick(errorLog);
            }
        });
        holder.closeButton.setOnClickListener(v -> {
            if (onErrorLogCloseClickListener != null) {
                onErrorLogCloseClickListener.onErrorLogCloseClick(errorLog);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView icon;
        private final TextView title;
        private final TextView status;
        private final TextView perception;
        private final TextView username;
        private final MaterialButton closeButton;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.error_log_icon);
            title = itemView.findViewById(R.id.error_log_title);
            status = itemView.findViewById(R.id.error_log_status);
            perception = itemView.findViewById(R.id.error_log_perception);
            username = itemView.findViewById(R.id.error_log_username);
            closeButton = itemView.findViewById(R.id.error_log_close_button);

            // Tablets show a labelled close button, phones only the icon
            if (itemView.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
                closeButton.setText(R.string.error_log_close_list_button);
            } else {
                closeButton.setText(null);
                closeButton.setIconPadding(0);
            }
        }

        void bind(ErrorLog errorLog) {
            title.setText(errorLog.getTitle());
            perception.setText(formatDateTime(errorLog.getPerception()));
            username.setText(errorLog.getUserName());
            // Only open logs show the close button.
            closeButton.setVisibility(errorLog.isOpen() ? View.VISIBLE : View.GONE);

            // Open entries get the error status background and a red icon tint, closed ones the OK
            // background and a light green tint. The status drawables are the same ones the
            // checklist day list uses.
            if (errorLog.isOpen()) {
                status.setText(R.string.error_log_status_open);
                status.setBackgroundResource(R.drawable.bg_checklist_check_day_status_error);
                icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.red));
            } else {
                status.setText(R.string.error_log_status_closed);
                status.setBackgroundResource(R.drawable.bg_checklist_check_day_status_ok);
                icon.setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.stajerSafety_lightgreen));
            }
        }

        /**
         * First tries a timestamp with an offset, so "...T14:05:00+02:00" shows 14:05 in its own
         * offset without conversion. Next it tries one without an offset, so "...T14:05:00" also
         * shows 14:05. Text that fits neither is shown unchanged, and null or blank shows "--".
         */
        private static String formatDateTime(String value) {
            if (value == null || value.trim().isEmpty()) {
                return "--";
            }
            try {
                return DISPLAY_DATE_FORMAT.format(OffsetDateTime.parse(value));
            } catch (DateTimeParseException ignored) {
                try {
                    return DISPLAY_DATE_FORMAT.format(LocalDateTime.parse(value));
                } catch (DateTimeParseException ignoredAgain) {
                    return value;
                }
            }
        }
    }
}
