/*
 * Shows the checks of one calendar day in a full-height dialog pinned to the trailing edge of the
 * screen. show stores the day as epoch millis in the arguments and makes the calling
 * ChecksFragment the target fragment; onCreateView reads both back, filters the host's calendar
 * checks to that day through CheckListCheckCalendarMapper and hands the result to
 * CheckListChecksDaySheetHelper. Window gravity, width, height and animation are applied in
 * onStart. If the target is not a ChecksFragment, the day list is empty and only the empty text is
 * made visible.
 */
package com.lanvozo.stajersafety.ui.menu.logging.checks;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvozo.stajersafety.R;
import com.lanvozo.stajersafety.logic.models.checks.CheckListCheck;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Side sheet showing checklist checks for a selected calendar day.
 */
public class CheckListChecksDaySideSheetFragment extends DialogFragment {

    public static final String TAG = "CheckListChecksDaySide";
    /**
     * Argument key holding the selected day as a long of epoch milliseconds.
     */
    public static final String ARG_DAY_MILLIS = "day_millis";

    public static void show(ChecksFragment checksFragment, Calendar selectedDay) {
        CheckListChecksDaySideSheetFragment sheet = new CheckListChecksDaySideSheetFragment();
        Bundle args = new Bundle();
        // A Bundle cannot hold a Calendar, so only the instant is stored; onCreateView rebuilds a
        // Calendar in the default time zone from it.
        args.putLong(ARG_DAY_MILLIS, selectedDay.getTimeInMillis());
        sheet.setArguments(args);
        // The target fragment is the sheet's only link to the host's checks and callbacks; both
        // getChecksHost and resolveDayChecks read it.
        sheet.setTargetFragment(checksFragment, 0);
        sheet.show(checksFragment.getParentFragmentManager(), TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_StajerSafety_SideSheet);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built with the side sheet theme and no title bar, so the inflated layout
        // supplies the whole visible content.
        Dialog dialog = new Dialog(requireContext(), R.style.Theme_StajerSafety_SideSheet);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.sheet_checklist_checks_day, container, false);

        View dragHandle = view.findViewById(R.id.sheet_drag_handle);
        TextView title = view.findViewById(R.id.sheet_title);
        TextView emptyText = view.findViewById(R.id.sheet_empty_text);
        RecyclerView checksList = view.findViewById(R.id.sheet_checks_list);
        ImageButton closeButton = view.findViewById(R.id.sheet_close_button);

        Calendar selectedDay = Calendar.getInstance();
        selectedDay.setTimeInMillis(requireArguments().getLong(ARG_DAY_MILLIS));

        List<CheckListCheck> dayChecks = resolveDayChecks(selectedDay);

        title.setText(R.string.logging_calendar_day_sheet_title);
        dragHandle.setVisibility(View.GONE);

        closeButton.setOnClickListener(v -> dismiss());

        // Swipe, tap and edit wiring need the host's callbacks, so the helper is used only when
        // the target is a ChecksFragment.
        ChecksFragment host = getChecksHost();
        if (host != null) {
            CheckListChecksDaySheetHelper.bindChecksList(host, checksList, emptyText, dayChecks);
        } else if (dayChecks.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            checksList.setVisibility(View.GONE);
        }

        return view;
    }

    @Nullable
    private ChecksFragment getChecksHost() {
        Fragment target = getTargetFragment();
        return target instanceof ChecksFragment ? (ChecksFragment) target : null;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog can be null and the window may not exist yet; without this guard the attribute
        // changes below would throw.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // END gravity with MATCH_PARENT height turns the dialog window into a full-height panel on
        // the trailing edge, its width taken from a dimension resource.
        params.gravity = Gravity.END;
        params.width = getResources().getDimensionPixelSize(R.dimen.checklist_checks_day_sheet_width);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.Animation_StajerSafety_SideSheet);
    }

    @NonNull
    private List<CheckListCheck> resolveDayChecks(Calendar selectedDay) {
        Fragment target = getTargetFragment();
        if (!(target instanceof ChecksFragment)) {
            return Collections.emptyList();
        }
        // The host's full set of calendar checks is filtered here to the checks belonging to the
        // selected day.
        return CheckListCheckCalendarMapper.filterForDay(
                ((ChecksFragment) target).getCalendarChecks(),
                selectedDay
        );
    }
}
