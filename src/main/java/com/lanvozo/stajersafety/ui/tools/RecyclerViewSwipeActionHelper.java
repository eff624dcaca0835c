/*
 * Attaches an ItemTouchHelper whose callback turns a completed horizontal swipe into a
 * SwipeActionListener call with the row's adapter position.
 */
package com.lanvozo.stajersafety.ui.tools;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe right edits a row, swipe left deletes it.
 */
public final class RecyclerViewSwipeActionHelper {

    public interface SwipeActionListener {
        void onEdit(int position);

        void onDelete(int position);
    }

    private RecyclerViewSwipeActionHelper() {
    }

    /**
     * An edited row is redrawn in place. A deleted row is left swiped out: the listener removes
     * it, or redraws it if the delete is not done.
     */
    public static void attach(RecyclerView recyclerView, SwipeActionListener listener) {
        // Drag flags 0 and swipe flags LEFT|RIGHT: rows cannot be dragged, only swiped either way.
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder holder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
                int position = holder.getBindingAdapterPosition();
                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                // A row that is being removed or is no longer bound has no position; in that case,
                // or with no adapter, the swipe is ignored.
                if (position == RecyclerView.NO_POSITION || adapter == null) {
                    return;
                }
                if (direction == ItemTouchHelper.RIGHT) {
                    // Redrawing before onEdit brings the swiped-out row back, so it is visible
                    // again whatever the listener then opens.
                    adapter.notifyItemChanged(position);
                    listener.onEdit(position);
                } else {
                    // Any direction other than RIGHT counts as delete; given the flags above, only
                    // LEFT can occur.
                    listener.onDelete(position);
                }
            }
        };
        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }
}
