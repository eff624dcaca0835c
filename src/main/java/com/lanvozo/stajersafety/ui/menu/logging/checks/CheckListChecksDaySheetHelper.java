/*
 * Fills the day sheet's list of checks and routes tap, edit and swipe actions back to a
 * ChecksFragment host. bindChecksList switches between the empty message and the list, installs an
 * adapter and an item animator, then attaches swipe handlers. A delete removes the row from the
 * adapter first and only then asks the host to delete it on the server; on error the check is put
 * back and the empty state is recomputed. Both server callbacks do nothing once the host is no
 * longer added. The list view, empty text and adapter are passed along from step to step, not
 * stored.
 */
package com.lanvozo.stajersafety.ui.menu.logging.checks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.logic.connection.api.SSVoidCallback;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;
import com.lanvozo.stajersafety.ui.adapters.CheckListCheckDayListAdapter;
import com.lanvozo.stajersafety.ui.tools.RecyclerViewSwipeActionHelper;

import java.util.List;

/**
 * Helper for populating the day checks side sheet list.
 */
public final class CheckListChecksDaySheetHelper {

    private CheckListChecksDaySheetHelper() {
    }

    public static void bindChecksList(
            ChecksFragment host,
            RecyclerView checksList,
            TextView emptyText,
            List<CheckListCheck> dayChecks
    ) {
        // An empty day returns before any adapter or swipe helper is attached, so the list keeps
        // whatever adapter it had, if any.
        if (dayChecks.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            checksList.setVisibility(View.GONE);
            return;
        }

        emptyText.setVisibility(View.GONE);
        checksList.setVisibility(View.VISIBLE);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Remove and move animations are both set to 180 ms, so a swiped-out row and the rows
        // shifting into its place animate over the same span.
        itemAnimator.setRemoveDuration(180L);
        itemAnimator.setMoveDuration(180L);
        checksList.setItemAnimator(itemAnimator);

        CheckListCheckDayListAdapter adapter = new CheckListCheckDayListAdapter(dayChecks);
        adapter.setOnCheckClickListener(host::openCheckView);
        adapter.setOnCheckEditListener(host::openCheckEdit);
        checksList.setAdapter(adapter);

        attachSwipeActions(host, checksList, emptyText, adapter);
    }

    private static void attachSwipeActions(
            ChecksFragment host,
            RecyclerView checksList,
            TextView emptyText,
            CheckListCheckDayListAdapter adapter
    ) {
        RecyclerViewSwipeActionHelper.attach(checksList,
                new RecyclerViewSwipeActionHelper.SwipeActionListener() {
                    @Override
                    public void onEdit(int adapterPosition) {
                        // The row is rebound before the edit opens so the swiped view is redrawn
                        // in place; the check stays in the adapter.
                        adapter.notifyItemChanged(adapterPosition);
                        adapter.triggerEdit(adapter.getCheck(adapterPosition));
                    }

                    @Override
                    public void onDelete(int adapterPosition) {
                        deleteCheck(host, checksList, emptyText, adapter, adapterPosition);
                    }
                });
    }

    private static void deleteCheck(
            ChecksFragment host,
            RecyclerView checksList,
            TextView emptyText,
            CheckListCheckDayListAdapter adapter,
            int adapterPosition
    ) {
        // The check is read before removeAt so it can still be sent for deletion and reinserted if
        // the server call fails.
        CheckListCheck check = adapter.getCheck(adapterPosition);
        adapter.removeAt(adapterPosition);
        // The empty state is updated at once, so deleting the last row shows the empty text
        // without waiting for the server.
        updateEmptyState(checksList, emptyText, adapter);

        host.deleteCheckListCheck(check.getId(), new SSVoidCallback() {
            @Override
            public void onSuccess() {
                // The reply can arrive after the host fragment has been removed; touching it then
                // would act on a detached fragment.
                if (!host.isAdded()) {
                    return;
                }
                host.onCheckDeletedFromCalendar(check.getId());
            }

            @Override
            public void onError(String message) {
                if (!host.isAdded()) {
                    return;
                }
                // The list may have shrunk while the request was pending, so the old position is
                // clamped: removed at 4, with 3 rows left, the check goes back at 3, the end.
                int reinsertPosition = Math.min(adapterPosition, adapter.getItemCount());
                adapter.insertAt(reinsertPosition, check);
                updateEmptyState(checksList, emptyText, adapter);
                host.showCheckDeleteError(message);
            }
        });
    }

    private static void updateEmptyState(
            RecyclerView checksList,
            TextView emptyText,
            CheckListCheckDayListAdapter adapter
    ) {
        // Same visibility rule as the start of bindChecksList, reapplied after each removal or
        // reinsertion.
        boolean empty = adapter.getItemCount() == 0;
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        checksList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
