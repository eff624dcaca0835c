/*
 * Lists the recorded runs of a checklist for one day, one row per CheckListCheck. Each row shows
 * when the check was done, by whom, an OK or error status and an optional comment. The adapter
 * keeps its own copy of the list it is given, and removeAt and insertAt edit that copy while
 * telling RecyclerView about the single changed position. Row taps go to the click listener. Edits
 * reach the edit listener only through triggerEdit, which nothing inside this class calls.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CheckListCheckDayListAdapter extends RecyclerView.Adapter<CheckListCheckDayListAdapter.ViewHolder> {

    /**
     * The pattern carries no zone, so parsed values are read in the device's default time zone.
     */
    private static final SimpleDateFormat CHECKED_AT_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Display pattern; the locale is fixed when the class is loaded.
     */
    private static final SimpleDateFormat DATETIME_FORMAT =
            new SimpleDateFormat("yyyy.MM.dd. - HH:mm", Locale.getDefault());

    public interface OnCheckClickListener {
        void onCheckClick(CheckListCheck check);
    }

    public interface OnCheckEditListener {
        void onCheckEdit(CheckListCheck check);
    }

    private final List<CheckListCheck> checks = new ArrayList<>();
    private OnCheckClickListener onCheckClickListener;
    private OnCheckEditListener onCheckEditListener;

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen here. A null list gives an empty adapter.
     */
    public CheckListCheckDayListAdapter(List<CheckListCheck> checks) {
        if (checks != null) {
            this.checks.addAll(checks);
        }
    }

    public void setOnCheckClickListener(OnCheckClickListener listener) {
        this.onCheckClickListener = listener;
    }

    public void setOnCheckEditListener(OnCheckEditListener listener) {
        this.onCheckEditListener = listener;
    }

    /**
     * Does nothing when no edit listener has been set.
     */
    public void triggerEdit(CheckListCheck check) {
        if (onCheckEditListener != null) {
            onCheckEditListener.onCheckEdit(check);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listitem_checklist_check_day, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CheckListCheck check = checks.get(position);

        holder.bind(check);

        // The listener field is read at click time, so a listener set after binding still receives
        // taps, while the check itself is captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (onCheckClickListener != null) {
                onCheckClickListener.onCheckClick(check);
            }
        });
    }

    public CheckListCheck getCheck(int position) {
        return checks.get(position);
    }

    /**
     * The position must be in range or the list throws IndexOutOfBoundsException. Only this one
     * row is announced as removed, so the positions of the rows after it shift down by one.
     */
    public void removeAt(int position) {
        checks.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Adds at the given index, shifting later rows up by one; the index may equal the current size
     * to append.
     */
    public void insertAt(int position, CheckListCheck check) {
        checks.add(position, check);
        notifyItemInserted(position);
    }

    @Override
    public int getItemCount() {
        return checks.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView checkDatetime;
        private final TextView checkStatus;
        private final TextView checkUsername;
        private final TextView checkComment;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            checkDatetime = itemView.findViewById(R.id.check_datetime);
            checkStatus = itemView.findViewById(R.id.check_status);
            checkUsername = itemView.findViewById(R.id.check_username);
            checkComment = itemView.findViewById(R.id.check_comment);
        }

        void bind(CheckListCheck check) {
            checkDatetime.setText(formatDateTime(check.getCheckedAt()));
            checkUsername.setText(check.getUserName());

            // The status text and its background are both chosen from hasMistakes, so the two
            // always agree.
            if (check.hasMistakes()) {
                checkStatus.setText(R.string.logging_calendar_day_sheet_status_error);
                checkStatus.setBackgroundResource(R.drawable.bg_checklist_check_day_status_error);
            } else {
                checkStatus.setText(R.string.logging_calendar_day_sheet_status_ok);
                checkStatus.setBackgroundResource(R.drawable.bg_checklist_check_day_status_ok);
            }

            String comment = check.getComment();
            // A null or blank comment hides the view with GONE so the row reserves no space for
            // it. The else branch must set VISIBLE again because a recycled holder may have been
            // hidden by an earlier row.
            if (comment == null || comment.trim().isEmpty()) {
                checkComment.setVisibility(View.GONE);
            } else {
                checkComment.setVisibility(View.VISIBLE);
                checkComment.setText(comment.trim());
            }
        }

        /**
         * Returns "--" for null, empty or unparsable input instead of throwing.
         */
        private static String formatDateTime(String checkedAt) {
            if (checkedAt == null || checkedAt.isEmpty()) {
                return "--";
            }

            try {
                // Drop fractional seconds before parsing
                int dotIndex = checkedAt.indexOf('.');
                // A dot at index 0 is not cut, because dotIndex must be greater than zero. For
                // example "...T08:30:15.250" becomes "...T08:30:15" before parsing. parse reads
                // from the start, so any text left after the seconds is ignored.
                String normalized = dotIndex > 0 ? checkedAt.substring(0, dotIndex) : checkedAt;
                Date date = CHECKED_AT_FORMAT.parse(normalized);
                return DATETIME_FORMAT.format(date);
            } catch (ParseException e) {
                return "--";
            }
        }
    }
}
