/*
 * Shows a bottom sheet listing the checklist checks of one day. The day travels as epoch millis in
 * the arguments. The checks come from the target ChecksFragment's calendar checks, filtered to
 * that day by CheckListCheckCalendarMapper. Without such a target the sheet shows only its empty
 * text. On start the sheet is forced to a fixed height and opened fully expanded.
 */
package com.lanvozo.stajersafety.ui.menu.logging.checks;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CheckListChecksDayBottomSheetFragment extends BottomSheetDialogFragment {

    public static final String TAG = "CheckListChecksDayBottom";
    public static final String ARG_DAY_MILLIS = "day_millis";

    public static void show(ChecksFragment host, Calendar day) {
        CheckListChecksDayBottomSheetFragment fragment = new CheckListChecksDayBottomSheetFragment();
        Bundle args = new Bundle();
        // Only the millis are stored, so the day can be rebuilt after the fragment is recreated;
        // the target fragment supplies the data.
        args.putLong(ARG_DAY_MILLIS, day.getTimeInMillis());
        fragment.setArguments(args);
        fragment.setTargetFragment(host, 0);
        fragment.show(host.getParentFragmentManager(), TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Content created here always shows the drag handle.
        return bindContent(inflater, container, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The layout changes apply only when the dialog is a BottomSheetDialog holding the
        // standard design_bottom_sheet container.
        if (!(dialog instanceof BottomSheetDialog)) {
            return;
        }
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(
                com.google.android.material.R.id.design_bottom_sheet);
        if (bottomSheet == null) {
            return;
        }
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
        int sheetHeight = resolveSheetHeight();
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        // The sheet height and the peek height get the same value, content fitting is off and
        // collapse is skipped. The sheet therefore opens and stays expanded at that height instead
        // of wrapping its content.
        layoutParams.height = sheetHeight;
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setFitToContents(false);
        behavior.setPeekHeight(sheetHeight);
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int resolveSheetHeight() {
        int minHeight = getResources().getDimensionPixelSize(
                R.dimen.checklist_checks_day_bottom_sheet_min_height);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Capped at the display height, so the sheet is never taller than the screen.
        return Math.min(metrics.heightPixels, minHeight);
    }

    private View bindContent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            boolean showDragHandle) {
        View root = inflater.inflate(R.layout.sheet_checklist_checks_day, container, false);

        View dragHandle = root.findViewById(R.id.sheet_drag_handle);
        TextView title = root.findViewById(R.id.sheet_title);
        TextView emptyText = root.findViewById(R.id.sheet_empty_text);
        RecyclerView checksList = root.findViewById(R.id.sheet_checks_list);
        ImageButton closeButton = root.findViewById(R.id.sheet_close_button);

        Calendar targetDay = Calendar.getInstance();
        // The day is rebuilt from the stored millis in the device's default time zone.
        targetDay.setTimeInMillis(requireArguments().getLong(ARG_DAY_MILLIS));

        List<CheckListCheck> dayChecks = resolveDayChecks(targetDay);
        title.setText(R.string.logging_calendar_day_sheet_title);
        dragHandle.setVisibility(showDragHandle ? View.VISIBLE : View.GONE);

        closeButton.setOnClickListener(v -> dismiss());

        // With a host, showing the list or the empty state is left to the helper.
        ChecksFragment host = getChecksHost();
        if (host != null) {
            CheckListChecksDaySheetHelper.bindChecksList(
                    host, checksList, emptyText, dayChecks);
        } else if (dayChecks.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            checksList.setVisibility(View.GONE);
        }

        return root;
    }

    @Nullable
    private ChecksFragment getChecksHost() {
        Fragment host = getTargetFragment();
        return host instanceof ChecksFragment ? (ChecksFragment) host : null;
    }

    private List<CheckListCheck> resolveDayChecks(@NonNull Calendar targetDay) {
        Fragment host = getTargetFragment();
        // A target that is not a ChecksFragment, or no target at all, yields no checks.
        if (!(host instanceof ChecksFragment)) {
            return Collections.emptyList();
        }
        return CheckListCheckCalendarMapper.filterForDay(
                ((ChecksFragment) host).getCalendarChecks(), targetDay);
    }
}
