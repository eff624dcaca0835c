/*
 * Shows a checklist read-only as a flat list. The checklist name comes first as a title row, then
 * each check, with a category header row before each run of checks that share a category. The
 * constructor flattens the CheckList once into rows. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read that list by position, so each row's type picks both its layout and
 * the holder that displays its title or check.
 */
package com.lanvozo.stajersafety.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.models.checks.Check;
import com.lanvozo.stajersafety.logic.models.checks.CheckList;

import java.util.ArrayList;
import java.util.List;

public class CheckListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. getItemViewType returns them straight from Row.type, and onCreateViewHolder
     * maps them back to a layout.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CATEGORY = 1;
    private static final int TYPE_CHECK = 2;

    /**
     * One entry of the flattened list. Title and category rows carry only title and check rows
     * carry only check, so the factory methods leave the unused field null.
     */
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

    /**
     * Filled once by the constructor and not changed afterwards in this class, so getItemCount
     * stays the same for the adapter's lifetime.
     */
    private final List<Row> rows = new ArrayList<>();

    public CheckListAdapter(CheckList checkList) {
        buildRows(checkList);
    }

    /**
     * Always starts with exactly one title row. Grouping relies on the checks already being in
     * category order. With categories A, A, B, A the rows become title, A, check, check, B, check,
     * A, check, so a category that comes back later gets a second header.
     */
    private void buildRows(CheckList checkList) {
        rows.add(Row.title(checkList.getName()));
        // Starts as null so the first check's category never equals it, and the first check always
        // gets a header.
        String lastCategory = null;

        // A category header row is inserted whenever the category changes
        for (Check check : checkList.getCheckList()) {
            String category = check.getCheckCategory().getName();
            if (!category.equals(lastCategory)) {
                rows.add(Row.category(category));
                lastCategory = category;
            }
            rows.add(Row.check(check));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Any type other than title or category falls through to the check layout.
        if (viewType == TYPE_TITLE) {
            View view = inflater.inflate(R.layout.listitem_checklist_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == TYPE_CATEGORY) {
            View view = inflater.inflate(R.layout.listitem_checklist_category, parent, false);
            return new CategoryViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.listitem_checklist_check, parent, false);
            return new CheckViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);

        // The holder class matches the row's type because each holder was created for the type
        // getItemViewType reported at that position.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(row.title);
        } else if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(row.title);
        } else if (holder instanceof CheckViewHolder) {
            ((CheckViewHolder) holder).bind(row.check);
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

    static class CheckViewHolder extends RecyclerView.ViewHolder {
        private final TextView checkName;

        CheckViewHolder(@NonNull View itemView) {
            super(itemView);
            checkName = itemView.findViewById(R.id.check_name);
        }

        void bind(Check check) {
            checkName.setText(check.getName());
        }
    }
}
