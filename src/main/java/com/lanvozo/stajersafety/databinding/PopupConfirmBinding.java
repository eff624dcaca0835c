/*
 * Binds an inflated confirmation popup: a LinearLayout root with title, message and button rows,
 * title and message texts, and cancel and done buttons. inflate creates the view, and bind finds
 * seven children by ID, throwing a NullPointerException that names the first missing one.
 * dialogLayout is the root view itself, so it and getRoot refer to the same object.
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

public final class PopupConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Holds the root view, not a child; bind assigns it by cast.
   */
  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final LinearLayout messageRow;

  @NonNull
  public final TextView messageTextview;

  @NonNull
  public final LinearLayout titleRow;

  @NonNull
  public final TextView titleTextview;

  /**
   * Private; bind calls it only once all seven lookups have returned views.
   */
  private PopupConfirmBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonRow,
      @NonNull MaterialButton cancelButton, @NonNull LinearLayout dialogLayout,
      @NonNull MaterialButton doneButton, @NonNull LinearLayout messageRow,
      @NonNull TextView messageTextview, @NonNull LinearLayout titleRow,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.cancelButton = cancelButton;
    this.dialogLayout = dialogLayout;
    this.doneButton = doneButton;
    this.messageRow = messageRow;
    this.messageTextview = messageTextview;
    this.titleRow = titleRow;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with a null parent, so no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; addView below runs when attachToParent is true and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupConfirmBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order with id set before each one. If message_textview is missing, id
    // equals R.id.message_textview at the break, and title_row and title_textview are not
    // searched.
    missingId: {
      id = R.id.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Uses the root as dialogLayout without changing id; the cast throws ClassCastException if
      // the root is not a LinearLayout, after button_row and cancel_button were found.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.message_row;
      LinearLayout messageRow = ViewBindings.findChildViewById(rootView, id);
      if (messageRow == null) {
        break missingId;
      }

      id = R.id.message_textview;
      TextView messageTextview = ViewBindings.findChildViewById(rootView, id);
      if (messageTextview == null) {
        break missingId;
      }

      id = R.id.title_row;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the same reference as dialogLayout.
      return new PopupConfirmBinding((LinearLayout) rootView, buttonRow, cancelButton, dialogLayout,
          doneButton, messageRow, messageTextview, titleRow, titleTextview);
    }
    // Builds a message such as "Missing required view with ID: package:id/message_textview" from
    // the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
