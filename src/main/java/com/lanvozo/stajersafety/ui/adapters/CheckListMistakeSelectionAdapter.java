/*
 * Shows a checklist as checkbox rows so a user can mark which checks failed: a ticked box means
 * the check passed, and an unticked one records a mistake. Rows are flattened as a title,
 * per-category headers and checks. A separate checks list holds the same Check objects in order,
 * so setAllChecked, areAllChecked, getMistakeNames and applyRecordedMistakes work on it without
 * skipping headers. Ticking a box writes straight into the Check object, and those methods read it
 * back. setReadOnly, setAllChecked and applyRecordedMistakes rebind every row so the boxes match
 * the Check state.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.connection.parser.ChecklistResponseParser;
import com.lanvozo.stajersafety.logic.models.checks.Check;
import com.lanvozo.stajersafety.logic.models.checks.CheckList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckListMistakeSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_CHECK = 2;

    private static class Row {
        final int type;
        final String title;
        final Check check;

        private Row(int type, String title, Check check) {
            this.type = type;
            this.title = title;
            this.check = check;
        }

        static Row title(String title) {
            return new Row(TYPE_TITLE, title, null);
        }

        static Row category(String title) {
            return new Row(TYPE_CATEGORY, title, null);
        }

        static Row check(Check check) {
            return new Row(TYPE_CHECK, null, check);
        }
    }

    private final List<Row> rows = new ArrayList<>();
    /**
     * Holds the same Check objects as the check rows, in the same order, without headers.
     */
    private final List<Check> checks = new ArrayList<>();
    /**
     * When true every checkbox is disabled and no row writes back into its Check.
     */
    private boolean readOnly;

    public CheckListMistakeSelectionAdapter(CheckList checkList) {
        buildRows(checkList);
    }

    /**
     * Clears the checked flag on every Check it receives, changing the caller's objects. A fresh
     * adapter therefore starts with all checks unticked, that is, all counted as mistakes until
     * ticked. Headers follow the same consecutive-run rule as in a plain checklist, so a category
     * that reappears later gets another header.
     */
    private void buildRows(CheckList checkList) {
        rows.add(Row.title(checkList.getName()));
        String lastCategory = null;

        for (Check check : checkList.getCheckList()) {
            check.setChecked(false);
            checks.add(check);

            String category = check.getCheckCategory().getName();
            if (!category.equals(lastCategory)) {
                rows.add(Row.category(category));
                lastCategory = category;
            }
            rows.add(Row.check(check));
        }
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the ticks from a recorded result. Names from the parser are normalized into a set,
     * each check whose normalized name is in it is unticked, and every other check is ticked. If
     * the parser yields no names, every check ends up ticked.
     */
    public void applyRecordedMistakes(String rawMistakes) {
        Set<String> mistakeNames = new HashSet<>();
        for (String mistakeName : ChecklistResponseParser.parseMistakeNames(rawMistakes, checks)) {
            mistakeNames.add(normalizeName(mistakeName));
        }

        // A check is marked as passed unless it was recorded as a mistake
        for (Check check : checks) {
            check.setChecked(!mistakeNames.contains(normalizeName(check.getName())));
        }

        notifyDataSetChanged();
    }

    /**
     * Null becomes an empty string. Otherwise outer whitespace is trimmed and each inner run of
     * whitespace, tabs and line breaks included, becomes one space, so "  Fire   exit\n" becomes
     * "Fire exit" and spacing differences do not stop a match.
     */
    private static String normalizeName(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replaceAll("\\s+", " ");
    }

    /**
     * Sets every check at once and rebinds all rows so the boxes show the new state.
     */
    public void setAllChecked(boolean checked) {
        for (Check check : checks) {
            check.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * An empty checklist reports false, not true.
     */
    public boolean areAllChecked() {
        if (checks.isEmpty()) {
            return false;
        }

        for (Check check : checks) {
            if (!check.isChecked()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the names as stored on each Check, not normalized, in checklist order; an empty list
     * means every check passed.
     */
    public List<String> getMistakeNames() {
        List<String> mistakeNames = new ArrayList<>();
        for (Check check : checks) {
            if (!check.isChecked()) {
                mistakeNames.add(check.getName());
            }
        }
        return mistakeNames;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_TITLE) {
            View view = inflater.inflate(R.layout.listitem_checklist_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == TYPE_CATEGORY) {
            View view = inflater.inflate(R.layout.listitem_checklist_category, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.listitem_checklist_check_selectable, parent, false);
            return new SelectableCheckViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);

        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(row.title);
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(row.title);
        } else if (holder instanceof SelectableCheckViewHolder) {
            ((SelectableCheckViewHolder) holder).bind(row.check, readOnly);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.checklist_title);
        }

        void bind(String title) {
            titleText.setText(title);
        }
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView categoryText;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.category_title);
        }

        void bind(String title) {
            categoryText.setText(title);
        }
    }

    static class SelectableCheckViewHolder extends RecyclerView.ViewHolder {
        private final MaterialCheckBox checkBox;
        private final TextView checkName;

        SelectableCheckViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.check_selected);
            checkName = itemView.findViewById(R.id.check_name);
        }

        void bind(Check check, boolean readOnly) {
            checkName.setText(check.getName());
            // Drops the listener left by this recycled holder's previous bind before calling
            // setChecked. Otherwise setting the box here would fire it and write this row's state
            // into that earlier row's Check.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(check.isChecked());
            checkBox.setEnabled(!readOnly);
            checkBox.setClickable(!readOnly);

            // In read-only mode click listeners are removed, and the method returns before any
            // checked-change listener is attached, so nothing can change the Check.
            if (readOnly) {
                itemView.setOnClickListener(null);
                checkName.setOnClickListener(null);
                return;
            }

            // Taps on the row or on the name toggle the box. The toggle fires the listener
            // attached below, which stores the new state in the Check.
            View.OnClickListener toggleListener = v -> checkBox.toggle();
            itemView.setOnClickListener(toggleListener);
            checkName.setOnClickListener(toggleListener);

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                    check.setChecked(isChecked)
            );
        }
    }
}
