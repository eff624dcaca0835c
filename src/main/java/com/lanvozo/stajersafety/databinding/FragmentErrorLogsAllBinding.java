/*
 * Binds the views of the error-log list screen, inflated from R.layout.fragment_error_logs_all, to
 * typed final fields. inflate builds the tree and passes its root to bind. bind looks up each
 * required view in turn and hands them to the private constructor; the first missing one ends bind
 * with a NullPointerException naming its resource. Every field is required, so none is null after
 * a successful bind. The root is exposed twice: once through getRoot and once as
 * errorLogsAllContent.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvozo.stajersafety.R;

public final class FragmentErrorLogsAllBinding implements ViewBinding {
  /**
   * Same object as errorLogsAllContent; bind casts the root to ConstraintLayout for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialButton here, while the tablet binding types the same id as
   * ExtendedFloatingActionButton, a MaterialButton subclass. Code shared by both screens can rely
   * only on the MaterialButton type.
   */
  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final LinearLayout errorLogActions;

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
   * The root layout itself rather than a child; see bind for why it is not looked up.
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
   * A FrameLayout here, while the tablet binding types export_excel_row and export_pdf_row as
   * LinearLayout. Shared code can rely only on both being ViewGroups.
   */
  @NonNull
  public final FrameLayout exportExcelRow;

  @NonNull
  public final FloatingActionButton exportPdfButton;

  @NonNull
  public final FrameLayout exportPdfRow;

  /**
   * Private, so only bind creates instances, and only after every argument has passed its null
   * check.
   */
  private FragmentErrorLogsAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addButton, @NonNull LinearLayout errorLogActions,
      @NonNull MaterialButton errorLogFilterAll, @NonNull MaterialButton errorLogFilterClosed,
      @NonNull MaterialButton errorLogFilterOpen, @NonNull LinearLayout errorLogStatusFilter,
      @NonNull MaterialButtonToggleGroup errorLogStatusFilterGroup,
      @NonNull ConstraintLayout errorLogsAllContent, @NonNull RecyclerView errorLogsList,
      @NonNull SwipeRefreshLayout errorLogsSwipeRefresh,
      @NonNull FloatingActionButton exportExcelButton, @NonNull FrameLayout exportExcelRow,
      @NonNull FloatingActionButton exportPdfButton, @NonNull FrameLayout exportPdfRow) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.errorLogActions = errorLogActions;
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
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static FragmentErrorLogsAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, since the view is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentErrorLogsAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches below, so bind always receives the layout's own root and not the
    // parent. The parent still informs the layout params.
    View root = inflater.inflate(R.layout.fragment_error_logs_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a ConstraintLayout containing every required id,
   * whether or not it came from inflate.
   */
  @NonNull
  public static FragmentErrorLogsAllBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; its id is reported below.
    int id;
    // Labeled block: a failed lookup breaks out with id naming the missing view; success returns
    // from inside, so the throw after the block runs only on failure.
    missingId: {
      // id is set before each lookup, and the lookups run in field order. If both add_button and
      // export_pdf_row were missing, add_button would be reported.
      id = R.id.add_button;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.error_log_actions;
      LinearLayout errorLogActions = ViewBindings.findChildViewById(rootView, id);
      if (errorLogActions == null) {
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

      // Not looked up: findChildViewById searches only the children of rootView, so the root is
      // taken directly. This step cannot fail and does not change id.
      ConstraintLayout errorLogsAllContent = (ConstraintLayout) rootView;

      id = R.id.error_logs_list;
      RecyclerView errorLogsList = ViewBindings.findChildViewById(rootView, id);
      if (errorLogsList == null) {
        break missingId;
      }

      id = R.id.error_logs_swipe_refresh;
      // The list and its swipe container are found by separate lookups; bind does not check that
      // one sits inside the other.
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
      FrameLayout exportExcelRow = ViewBindings.findChildViewById(rootView, id);
      if (exportExcelRow == null) {
        break missingId;
      }

      id = R.id.export_pdf_button;
      FloatingActionButton exportPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfButton == null) {
        break missingId;
      }

      id = R.id.export_pdf_row;
      FrameLayout exportPdfRow = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfRow == null) {
        break missingId;
      }

      // The second cast of rootView fails with ClassCastException for a root of any other type,
      // even after every lookup succeeded.
      return new FragmentErrorLogsAllBinding((ConstraintLayout) rootView, addButton,
          errorLogActions, errorLogFilterAll, errorLogFilterClosed, errorLogFilterOpen,
          errorLogStatusFilter, errorLogStatusFilterGroup, errorLogsAllContent, errorLogsList,
          errorLogsSwipeRefresh, exportExcelButton, exportExcelRow, exportPdfButton, exportPdfRow);
    }
    // Reached only through a break. The id is turned into a resource name such as one ending in
    // id/add_button, so the message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so it propagates out of both inflate overloads without
    // being declared.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
