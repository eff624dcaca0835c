/*
 * Binds the tablet version of the error-log list screen, inflated from
 * R.layout.fragment_error_logs_all_tablet, to typed final fields. The flow matches the phone
 * binding: inflate builds the tree, and bind checks each required view in a fixed order before
 * calling the private constructor. A missing view throws a NullPointerException naming its
 * resource. Unlike the phone binding, it has no error_log_actions field, types add_button as
 * ExtendedFloatingActionButton, and types the export rows as LinearLayout.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvozo.stajersafety.R;

/**
 * Shares no type with FragmentErrorLogsAllBinding beyond ViewBinding, so calling code must pick
 * the class that matches the inflated layout.
 */
public final class FragmentErrorLogsAllTabletBinding implements ViewBinding {
  /**
   * The same object as errorLogsAllContent; both come from casting the root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ExtendedFloatingActionButton extends MaterialButton, so code written against the phone
   * binding's MaterialButton type also accepts this field.
   */
  @NonNull
  public final ExtendedFloatingActionButton addButton;

  @NonNull
  public final MaterialButton errorLogFilterAll;

  @NonNull
  public final MaterialButton errorLogFilterClosed;

  @NonNull
  public final MaterialButton errorLogFilterOpen;

  @NonNull
  public final LinearLayout errorLogStatusFilter;

  @NonNull
  public final MaterialButtonToggleGroup errorLogStatusFilterGroup;

  /**
   * The root itself rather than a descendant; bind assigns it from rootView without a lookup.
   */
  @NonNull
  public final ConstraintLayout errorLogsAllContent;

  @NonNull
  public final RecyclerView errorLogsList;

  @NonNull
  public final SwipeRefreshLayout errorLogsSwipeRefresh;

  @NonNull
  public final FloatingActionButton exportExcelButton;

  /**
   * A LinearLayout here, while the phone binding types this row as FrameLayout. Code serving both
   * can rely only on ViewGroup.
   */
  @NonNull
  public final LinearLayout exportExcelRow;

  @NonNull
  public final FloatingActionButton exportPdfButton;

  @NonNull
  public final LinearLayout exportPdfRow;

  /**
   * Private: only bind builds instances, after null-checking each argument.
   */
  private FragmentErrorLogsAllTabletBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton addButton,
      @NonNull MaterialButton errorLogFilterAll, @NonNull MaterialButton errorLogFilterClosed,
      @NonNull MaterialButton errorLogFilterOpen, @NonNull LinearLayout errorLogStatusFilter,
      @NonNull MaterialButtonToggleGroup errorLogStatusFilterGroup,
      @NonNull ConstraintLayout errorLogsAllContent, @NonNull RecyclerView errorLogsList,
      @NonNull SwipeRefreshLayout errorLogsSwipeRefresh,
      @NonNull FloatingActionButton exportExcelButton, @NonNull LinearLayout exportExcelRow,
      @NonNull FloatingActionButton exportPdfButton, @NonNull LinearLayout exportPdfRow) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.errorLogFilterAll = errorLogFilterAll;
    this.errorLogFilterClosed = errorLogFilterClosed;
    this.errorLogFilterOpen = errorLogFilterOpen;
    this.errorLogStatusFilter = errorLogStatusFilter;
    this.errorLogStatusFilterGroup = errorLogStatusFilterGroup;
    this.errorLogsAllContent = errorLogsAllContent;
    this.errorLogsList = errorLogsList;
    this.errorLogsSwipeRefresh = errorLogsSwipeRefresh;
    this.exportExcelButton = exportExcelButton;
    this.exportExcelRow = exportExcelRow;
    this.exportPdfButton = exportPdfButton;
    this.exportPdfRow = exportPdfRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params and is not attached.
   */
  @NonNull
  public static FragmentErrorLogsAllTabletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, because attaching calls
   * parent.addView.
   */
  @NonNull
  public static FragmentErrorLogsAllTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root itself rather than parent. Attaching
    // happens below, before bind runs, so the view stays attached even if bind throws.
    View root = inflater.inflate(R.layout.fragment_error_logs_all_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the same filter, list and export ids as the phone binding but not error_log_actions, so
   * a tree lacking that container still binds here.
   */
  @NonNull
  public static FragmentErrorLogsAllTabletBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; its id is reported below.
    int id;
    // Labeled block: each failed check breaks out with id still set to the missing view. The
    // success path returns from inside, so the throw below runs only on failure.
    missingId: {
      // id is updated before each lookup, in field order. If both add_button and export_pdf_row
      // were absent, add_button would be the one reported.
      id = R.id.add_button;
      // The result is assigned to ExtendedFloatingActionButton, so a view under this id of any
      // other class fails with ClassCastException rather than returning null.
      ExtendedFloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.error_log_filter_all;
      MaterialButton errorLogFilterAll = ViewBindings.findChildViewById(rootView, id);
      if (errorLogFilterAll == null) {
        break missingId;
      }

      id = R.id.error_log_filter_closed;
      MaterialButton errorLogFilterClosed = ViewBindings.findChildViewById(rootView, id);
      if (errorLogFilterClosed == null) {
        break missingId;
      }

      id = R.id.error_log_filter_open;
      MaterialButton errorLogFilterOpen = ViewBindings.findChildViewById(rootView, id);
      if (errorLogFilterOpen == null) {
        break missingId;
      }

      id = R.id.error_log_status_filter;
      LinearLayout errorLogStatusFilter = ViewBindings.findChildViewById(rootView, id);
      if (errorLogStatusFilter == null) {
        break missingId;
      }

      id = R.id.error_log_status_filter_group;
      MaterialButtonToggleGroup errorLogStatusFilterGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorLogStatusFilterGroup == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView, so the root is taken directly. This step
      // neither fails nor changes id.
      ConstraintLayout errorLogsAllContent = (ConstraintLayout) rootView;

      id = R.id.error_logs_list;
      RecyclerView errorLogsList = ViewBindings.findChildViewById(rootView, id);
      if (errorLogsList == null) {
        break missingId;
      }

      id = R.id.error_logs_swipe_refresh;
      SwipeRefreshLayout errorLogsSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (errorLogsSwipeRefresh == null) {
        break missingId;
      }

      id = R.id.export_excel_button;
      FloatingActionButton exportExcelButton = ViewBindings.findChildViewById(rootView, id);
      if (exportExcelButton == null) {
        break missingId;
      }

      id = R.id.export_excel_row;
      LinearLayout exportExcelRow = ViewBindings.findChildViewById(rootView, id);
      if (exportExcelRow == null) {
        break missingId;
      }

      id = R.id.export_pdf_button;
      FloatingActionButton exportPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfButton == null) {
        break missingId;
      }

      id = R.id.export_pdf_row;
      LinearLayout exportPdfRow = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfRow == null) {
        break missingId;
      }

      // rootView is cast again for the root field. A root that is not a ConstraintLayout fails
      // here with ClassCastException even when every id was found.
      return new FragmentErrorLogsAllTabletBinding((ConstraintLayout) rootView, addButton,
          errorLogFilterAll, errorLogFilterClosed, errorLogFilterOpen, errorLogStatusFilter,
          errorLogStatusFilterGroup, errorLogsAllContent, errorLogsList, errorLogsSwipeRefresh,
          exportExcelButton, exportExcelRow, exportPdfButton, exportPdfRow);
    }
    // Reached only by a break. getResourceName gives a package:id/entry name, for example one
    // ending in id/error_logs_list when that lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it leaves both inflate overloads without a throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
