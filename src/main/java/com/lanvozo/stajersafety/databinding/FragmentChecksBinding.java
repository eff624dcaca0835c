/*
 * Gives the checks page typed access to its list, its containers and a set of action buttons, each
 * batch and export action paired with a row view. Both inflate paths end in bind, which finds
 * every view by ID and builds the binding only after all required ones are present. One action
 * container is optional and can be null in a built instance, while every other field is non-null.
 * A missing required view aborts with an exception that names the first absent one in lookup
 * order.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvozo.stajersafety.R;

public final class FragmentChecksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view type under this ID. Callers get no
   * button-specific methods from this field without a cast.
   */
  @NonNull
  public final View addButton;

  /**
   * The button and row for the same action are separate fields found by separate IDs. bind
   * requires both, so a layout that has the button but lacks its row still fails.
   */
  @NonNull
  public final FloatingActionButton batchCreateButton;

  @NonNull
  public final View batchCreateRow;

  @NonNull
  public final FloatingActionButton exportExcelButton;

  @NonNull
  public final View exportExcelRow;

  @NonNull
  public final FloatingActionButton exportPdfButton;

  @NonNull
  public final View exportPdfRow;

  /**
   * Null when the inflated layout lacks logging_page_actions, because bind does not require it.
   */
  @Nullable
  public final LinearLayout loggingPageActions;

  @NonNull
  public final FrameLayout loggingPageContent;

  @NonNull
  public final RecyclerView loggingPageList;

  @NonNull
  public final FrameLayout loggingPageListContainer;

  private FragmentChecksBinding(@NonNull ConstraintLayout rootView, @NonNull View addButton,
      @NonNull FloatingActionButton batchCreateButton, @NonNull View batchCreateRow,
      @NonNull FloatingActionButton exportExcelButton, @NonNull View exportExcelRow,
      @NonNull FloatingActionButton exportPdfButton, @NonNull View exportPdfRow,
      @Nullable LinearLayout loggingPageActions, @NonNull FrameLayout loggingPageContent,
      @NonNull RecyclerView loggingPageList, @NonNull FrameLayout loggingPageListContainer) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.batchCreateButton = batchCreateButton;
    this.batchCreateRow = batchCreateRow;
    this.exportExcelButton = exportExcelButton;
    this.exportExcelRow = exportExcelRow;
    this.exportPdfButton = exportPdfButton;
    this.exportPdfRow = exportPdfRow;
    this.loggingPageActions = loggingPageActions;
    this.loggingPageContent = loggingPageContent;
    this.loggingPageList = loggingPageList;
    this.loggingPageListContainer = loggingPageListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that root is the inflated layout's own root, which bind
    // needs. With true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_checks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecksBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // Seven required action views are checked first, then the optional container, then three
      // content views. For example, if only export_pdf_row is missing, the six lookups before it
      // pass and the message names export_pdf_row.
      id = R.id.add_button;
      View addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.batch_create_button;
      FloatingActionButton batchCreateButton = ViewBindings.findChildViewById(rootView, id);
      if (batchCreateButton == null) {
        break missingId;
      }

      id = R.id.batch_create_row;
      View batchCreateRow = ViewBindings.findChildViewById(rootView, id);
      if (batchCreateRow == null) {
        break missingId;
      }

      id = R.id.export_excel_button;
      FloatingActionButton exportExcelButton = ViewBindings.findChildViewById(rootView, id);
      if (exportExcelButton == null) {
        break missingId;
      }

      id = R.id.export_excel_row;
      View exportExcelRow = ViewBindings.findChildViewById(rootView, id);
      if (exportExcelRow == null) {
        break missingId;
      }

      id = R.id.export_pdf_button;
      FloatingActionButton exportPdfButton = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfButton == null) {
        break missingId;
      }

      id = R.id.export_pdf_row;
      View exportPdfRow = ViewBindings.findChildViewById(rootView, id);
      if (exportPdfRow == null) {
        break missingId;
      }

      // Looked up without setting id or checking for null, so its absence neither stops binding
      // nor appears in the error.
      LinearLayout loggingPageActions = ViewBindings.findChildViewById(rootView, R.id.logging_page_actions);

      id = R.id.logging_page_content;
      FrameLayout loggingPageContent = ViewBindings.findChildViewById(rootView, id);
      if (loggingPageContent == null) {
        break missingId;
      }

      id = R.id.logging_page_list;
      RecyclerView loggingPageList = ViewBindings.findChildViewById(rootView, id);
      if (loggingPageList == null) {
        break missingId;
      }

      id = R.id.logging_page_list_container;
      FrameLayout loggingPageListContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggingPageListContainer == null) {
        break missingId;
      }

      // Eleven fields are passed along with the root. The root is cast and throws
      // ClassCastException if it is not a ConstraintLayout.
      return new FragmentChecksBinding((ConstraintLayout) rootView, addButton, batchCreateButton,
          batchCreateRow, exportExcelButton, exportExcelRow, exportPdfButton, exportPdfRow,
          loggingPageActions, loggingPageContent, loggingPageList, loggingPageListContainer);
    }
    // id still holds the ID of the first required view that was not found, because optional
    // lookups never reassign it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
