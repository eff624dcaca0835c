/*
 * Binds an inflated alert popup: a LinearLayout root with title, info and button rows, a title
 * text, an info text and a done button. inflate builds the view, and bind resolves the children by
 * ID, stopping at the first missing one with a NullPointerException that names it. The
 * dialogLayout field is the root itself rather than a child found by lookup, so it and getRoot
 * return the same view.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public final class PopupAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonRow;

  /**
   * Same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final TextView dialogTitleTextview;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final TextView infoTextview;

  @NonNull
  public final LinearLayout titleRow;

  /**
   * Only bind calls this, after all six lookups succeed, so no field is null.
   */
  private PopupAlertBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonRow,
      @NonNull LinearLayout dialogLayout, @NonNull TextView dialogTitleTextview,
      @NonNull MaterialButton doneButton, @NonNull LinearLayout infoRow,
      @NonNull TextView infoTextview, @NonNull LinearLayout titleRow) {
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.dialogLayout = dialogLayout;
    this.dialogTitleTextview = dialogTitleTextview;
    this.doneButton = doneButton;
    this.infoRow = infoRow;
    this.infoTextview = infoTextview;
    this.titleRow = titleRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with false so its layout params apply; attachToParent true calls addView
    // and so needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      // The root itself serves as dialogLayout, so id is not set here and a failure can never
      // report dialog_layout. The cast throws ClassCastException if the root is not a
      // LinearLayout, before any later lookup runs.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      id = R.id.dialog_title_textview;
      TextView dialogTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTextview == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.info_row;
      LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.info_textview;
      TextView infoTextview = ViewBindings.findChildViewById(rootView, id);
      if (infoTextview == null) {
        break missingId;
      }

      id = R.id.title_row;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      // Casts the root again for rootView, so rootView and dialogLayout hold the same reference.
      return new PopupAlertBinding((LinearLayout) rootView, buttonRow, dialogLayout,
          dialogTitleTextview, doneButton, infoRow, infoTextview, titleRow);
    }
    // id holds the last ID tried; if done_button is absent, the message names
    // package:id/done_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
