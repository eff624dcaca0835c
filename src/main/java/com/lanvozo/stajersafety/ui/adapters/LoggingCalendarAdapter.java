/*
 * Renders calendar day cells for the logging screens: a day number, an optional month label, and
 * markers for OK counts, error counts and missing data. setDays copies the supplied days and
 * redraws all rows. Each bind passes one day and the current click listener to DayViewHolder.bind,
 * which restyles every view because holders are recycled. Taps are sent back with the tapped day.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.ui.menu.logging.LoggingCalendarDay;

import java.util.ArrayList;
import java.util.List;

public class LoggingCalendarAdapter extends RecyclerView.Adapter<LoggingCalendarAdapter.DayViewHolder> {

    /**
     * Callback for taps on a day cell; it receives the same LoggingCalendarDay object that was
     * bound to the row.
     */
    public interface OnDayClickListener {
        void onDayClick(LoggingCalendarDay day);
    }

    private final List<LoggingCalendarDay> days = new ArrayList<>();
    /**
     * May stay null, and clicks are then ignored. It is read at bind time, so a listener set after
     * rows are bound reaches those rows only once they are bound again.
     */
    private OnDayClickListener onDayClickListener;

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public void setDays(List<LoggingCalendarDay> days) {
        // Clears and copies rather than keeping the caller's list, so later changes to that list
        // do not reach the adapter; null leaves an empty calendar. notifyDataSetChanged rebinds
        // every row, since no per-item diff is computed.
        this.days.clear();
        if (days != null) {
            this.days.addAll(days);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_logging_calendar_day, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        holder.bind(days.get(position), onDayClickListener);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        private final View dayContainer;
        private final TextView monthLabel;
        private final TextView dayNumber;
        private final LinearLayout okMarkerRow;
        private final TextView okMarkerCount;
        private final LinearLayout errorMarkerRow;
        private final TextView errorMarkerCount;
        private final TextView missingMarker;

        DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayContainer = itemView.findViewById(R.id.day_container);
            monthLabel = itemView.findViewById(R.id.day_month_label);
            dayNumber = itemView.findViewById(R.id.day_number);
            okMarkerRow = itemView.findViewById(R.id.ok_marker_row);
            okMarkerCount = itemView.findViewById(R.id.ok_marker_count);
            errorMarkerRow = itemView.findViewById(R.id.error_marker_row);
            errorMarkerCount = itemView.findViewById(R.id.error_marker_count);
            missingMarker = itemView.findViewById(R.id.missing_marker);
        }

        void bind(LoggingCalendarDay day, OnDayClickListener onDayClickListener) {
            dayNumber.setText(String.valueOf(day.getDayOfMonth()));

            // Both branches set background, text colour and alpha, because a recycled holder may
            // still carry the other state from the day it showed before.
            if (day.isInRange()) {
                dayContainer.setBackgroundResource(R.drawable.bg_logging_calendar_day_in_range);
                dayNumber.setTextColor(itemView.getContext().getColor(R.color.logging_calendar_day_text));
                dayContainer.setAlpha(1.0f);
            } else {
                dayContainer.setBackgroundResource(R.drawable.bg_logging_calendar_day_dimmed);
                dayNumber.setTextColor(itemView.getContext().getColor(R.color.logging_calendar_day_dimmed_text));
                dayContainer.setAlpha(0.55f);
            }

            if (day.isShowMonthLabel()) {
                monthLabel.setVisibility(View.VISIBLE);
                monthLabel.setText(day.getMonthLabel());
            } else {
                monthLabel.setVisibility(View.GONE);
            }

            bindMarkerRow(okMarkerRow, okMarkerCount, day.getOkCount(),
                    R.string.logging_calendar_marker_ok_count,
                    R.string.logging_calendar_marker_ok_content_description);
            bindMarkerRow(errorMarkerRow, errorMarkerCount, day.getErrorCount(),
                    R.string.logging_calendar_marker_error_count,
                    R.string.logging_calendar_marker_error_content_description);
            missingMarker.setVisibility(day.hasMissingData() ? View.VISIBLE : View.GONE);

            // A new listener is attached on every bind so the lambda captures this row's day,
            // replacing any listener left from an earlier day.
            itemView.setOnClickListener(view -> {
                if (onDayClickListener != null) {
                    onDayClickListener.onDayClick(day);
                }
            });
        }

        /**
         * Shows the row only when count is positive. For example, a count of 3 is used as the
         * format argument for both the visible label and the content description, while 0 or a
         * negative count hides the row.
         */
        private static void bindMarkerRow(
                LinearLayout row,
                TextView countView,
                int count,
                int labelRes,
                int contentDescriptionRes) {
            if (count > 0) {
                row.setVisibility(View.VISIBLE);
                countView.setText(row.getContext().getString(labelRes, count));
                row.setContentDescription(row.getContext().getString(contentDescriptionRes, count));
            } else {
                row.setVisibility(View.GONE);
            }
        }
    }
}
