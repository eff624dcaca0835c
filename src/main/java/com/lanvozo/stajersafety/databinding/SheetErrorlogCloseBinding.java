/*
 * Holds typed references to the views of the sheet_errorlog_close layout. That layout has a
 * LinearLayout root, two EditText inputs, four MaterialButtons, an ImageButton and a plain
 * drag-handle View. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up every required child by id and throws if one is missing, so a finished binding never
 * holds a null view. Callers either inflate through this class or call bind on a view they
 * inflated themselves.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

/**
 * Instances come only from bind through the private constructor, and they hold nothing but view
 * references fixed at construction.
 */
public final class SheetErrorlogCloseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton errorLogCloseCancelButton;

  @NonNull
  public final EditText errorLogCloseCommentInput;

  @NonNull
  public final MaterialButton errorLogCloseDateButton;

  @NonNull
  public final EditText errorLogCloseResolutionInput;

  @NonNull
  public final MaterialButton errorLogCloseSubmitButton;

  @NonNull
  public final MaterialButton errorLogCloseTimeButton;

  @NonNull
  public final ImageButton sheetCloseButton;

  @NonNull
  public final View sheetDragHandle;

  private SheetErrorlogCloseBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton errorLogCloseCancelButton,
      @NonNull EditText errorLogCloseCommentInput, @NonNull MaterialButton errorLogCloseDateButton,
      @NonNull EditText errorLogCloseResolutionInput,
      @NonNull MaterialButton errorLogCloseSubmitButton,
      @NonNull MaterialButton errorLogCloseTimeButton, @NonNull ImageButton sheetCloseButton,
      @NonNull View sheetDragHandle) {
    this.rootView = rootView;
    this.errorLogCloseCancelButton = errorLogCloseCancelButton;
    this.errorLogCloseCommentInput = errorLogCloseCommentInput;
    this.errorLogCloseDateButton = errorLogCloseDateButton;
    this.errorLogCloseResolutionInput = errorLogCloseResolutionInput;
    this.errorLogCloseSubmitButton = errorLogCloseSubmitButton;
    this.errorLogCloseTimeButton = errorLogCloseTimeButton;
    this.sheetCloseButton = sheetCloseButton;
    this.sheetDragHandle = sheetDragHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetErrorlogCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetErrorlogCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params for the root.
    // attachToRoot stays false and attaching is done by hand, so the same root view reaches bind
    // either way. When attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.sheet_errorlog_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetErrorlogCloseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block. Each lookup stores its id before searching, so a break leaves id holding the
    // first missing view in the order the fields are checked: cancel, comment, date, resolution,
    // submit, time, close, drag handle.
    missingId: {
      id = R.id.error_log_close_cancel_button;
      // findChildViewById searches the views below rootView but never matches rootView itself.
      MaterialButton errorLogCloseCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCloseCancelButton == null) {
        break missingId;
      }

      id = R.id.error_log_close_comment_input;
      EditText errorLogCloseCommentInput = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCloseCommentInput == null) {
        break missingId;
      }

      id = R.id.error_log_close_date_button;
      MaterialButton errorLogCloseDateButton = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCloseDateButton == null) {
        break missingId;
      }

      id = R.id.error_log_close_resolution_input;
      EditText errorLogCloseResolutionInput = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCloseResolutionInput == null) {
        break missingId;
      }

      id = R.id.error_log_close_submit_button;
      MaterialButton errorLogCloseSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCloseSubmitButton == null) {
        break missingId;
      }

      id = R.id.error_log_close_time_button;
      MaterialButton errorLogCloseTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCloseTimeButton == null) {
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

      // The cast assumes the layout root is a LinearLayout. Any other root type throws
      // ClassCastException here instead of reporting a missing view.
      return new SheetErrorlogCloseBinding((LinearLayout) rootView, errorLogCloseCancelButton,
          errorLogCloseCommentInput, errorLogCloseDateButton, errorLogCloseResolutionInput,
          errorLogCloseSubmitButton, errorLogCloseTimeButton, sheetCloseButton, sheetDragHandle);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
