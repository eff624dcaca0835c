/*
 * Binds the popup_pin layout, a LinearLayout root with title, message, PIN-entry and button rows,
 * a PIN EditText, an erase image button, a forgotten-password text and cancel and done buttons.
 * inflate builds the tree from the layout and hands its root to bind. bind resolves eleven child
 * views by id in field order, then builds the binding, or throws a NullPointerException naming the
 * first id it could not find. Every field is final, so a binding stays tied to the one view tree
 * it was built from.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public final class PopupPinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final TextView dialogTitleTextview;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final LinearLayout edittextRow;

  @NonNull
  public final ImageButton eraseButton;

  @NonNull
  public final TextView forgetPasswordLink;

  @NonNull
  public final LinearLayout messageRow;

  @NonNull
  public final TextView messageTextview;

  @NonNull
  public final EditText pinEdittext;

  @NonNull
  public final LinearLayout titleRow;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private PopupPinBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttonRow,
      @NonNull MaterialButton cancelButton, @NonNull LinearLayout dialogLayout,
      @NonNull TextView dialogTitleTextview, @NonNull MaterialButton doneButton,
      @NonNull LinearLayout edittextRow, @NonNull ImageButton eraseButton,
      @NonNull TextView forgetPasswordLink, @NonNull LinearLayout messageRow,
      @NonNull TextView messageTextview, @NonNull EditText pinEdittext,
      @NonNull LinearLayout titleRow) {
    this.rootView = rootView;
    this.buttonRow = buttonRow;
    this.cancelButton = cancelButton;
    this.dialogLayout = dialogLayout;
    this.dialogTitleTextview = dialogTitleTextview;
    this.doneButton = doneButton;
    this.edittextRow = edittextRow;
    this.eraseButton = eraseButton;
    this.forgetPasswordLink = forgetPasswordLink;
    this.messageRow = messageRow;
    this.messageTextview = messageTextview;
    this.pinEdittext = pinEdittext;
    this.titleRow = titleRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than parent; attaching
    // is then done by hand with addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.popup_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPinBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips to the throw below with id still holding the lookup that failed; if
    // pin_edittext is missing but every earlier view is present, the loop of checks stops there
    // and the message names pin_edittext.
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

      // The root itself is the dialog_layout view, so it is cast rather than searched for, because
      // findChildViewById looks only below rootView. dialogLayout and getRoot() therefore return
      // the same object, and a root that is not a LinearLayout throws ClassCastException here.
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

      id = R.id.edittext_row;
      LinearLayout edittextRow = ViewBindings.findChildViewById(rootView, id);
      if (edittextRow == null) {
        break missingId;
      }

      id = R.id.erase_button;
      ImageButton eraseButton = ViewBindings.findChildViewById(rootView, id);
      if (eraseButton == null) {
        break missingId;
      }

      id = R.id.forget_password_link;
      TextView forgetPasswordLink = ViewBindings.findChildViewById(rootView, id);
      if (forgetPasswordLink == null) {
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

      id = R.id.pin_edittext;
      EditText pinEdittext = ViewBindings.findChildViewById(rootView, id);
      if (pinEdittext == null) {
        break missingId;
      }

      id = R.id.title_row;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      return new PopupPinBinding((LinearLayout) rootView, buttonRow, cancelButton, dialogLayout,
          dialogTitleTextview, doneButton, edittextRow, eraseButton, forgetPasswordLink, messageRow,
          messageTextview, pinEdittext, titleRow);
    }
    // getResourceName returns the full package:type/entry name, for example
    // com.lanvozo.stajersafety:id/pin_edittext when the PIN field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
