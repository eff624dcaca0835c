/*
 * Binds the sheet_checklist_checks_day layout, whose LinearLayout root holds a title, a close
 * ImageButton, a drag-handle view, a RecyclerView for the list, and a TextView for the empty
 * state. Both inflate overloads create the tree and hand the root to bind. bind resolves five
 * children by id in field order and builds the binding, or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvozo.stajersafety.R;

public final class SheetChecklistChecksDayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView sheetChecksList;

  @NonNull
  public final ImageButton sheetCloseButton;

  /**
   * Typed as plain View, so any view class that has this id in the layout passes the lookup.
   */
  @NonNull
  public final View sheetDragHandle;

  @NonNull
  public final TextView sheetEmptyText;

  @NonNull
  public final TextView sheetTitle;

  /**
   * Private, so instances come only from bind, after all five views have been found.
   */
  private SheetChecklistChecksDayBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView sheetChecksList, @NonNull ImageButton sheetCloseButton,
      @NonNull View sheetDragHandle, @NonNull TextView sheetEmptyText,
      @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.sheetChecksList = sheetChecksList;
    this.sheetCloseButton = sheetCloseButton;
    this.sheetDragHandle = sheetDragHandle;
    this.sheetEmptyText = sheetEmptyText;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetChecklistChecksDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetChecklistChecksDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left off so the inflater returns the sheet's own root instead of parent, and that
    // root is what bind casts; attaching is then done with addView.
    View root = inflater.inflate(R.layout.sheet_checklist_checks_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetChecklistChecksDayBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the throw with id still set to the view that was missing;
    // if sheet_empty_text is absent but the three views checked before it are present, the message
    // names sheet_empty_text.
    missingId: {
      id = R.id.sheet_checks_list;
      RecyclerView sheetChecksList = ViewBindings.findChildViewById(rootView, id);
      if (sheetChecksList == null) {
        break missingId;
      }

      id = R.id.sheet_close_button;
      ImageButton sheetCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (sheetCloseButton == null) {
        break missingId;
      }

      id = R.id.sheet_drag_handle;
      View sheetDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (sheetDragHandle == null) {
        break missingId;
      }

      id = R.id.sheet_empty_text;
      TextView sheetEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (sheetEmptyText == null) {
        break missingId;
      }

      id = R.id.sheet_title;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only after every child is found, so a missing view is
      // reported before a root of the wrong type would throw ClassCastException.
      return new SheetChecklistChecksDayBinding((LinearLayout) rootView, sheetChecksList,
          sheetCloseButton, sheetDragHandle, sheetEmptyText, sheetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
