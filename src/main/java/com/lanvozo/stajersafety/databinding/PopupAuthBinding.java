/*
 * Binds an inflated authentication popup to typed fields. The popup is a LinearLayout root with
 * title, message, edit-text and button rows, an EditText for a key, an erase image button, cancel
 * and done buttons, and title and message texts. inflate creates the view, and bind looks up ten
 * children by ID in a fixed order, throwing a NullPointerException that names the first missing
 * one. dialogLayout is the root itself, taken by cast, so getRoot and that field return the same
 * view.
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

public final class PopupAuthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText authKeyEdittext;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Same view as rootView; it is not looked up by ID.
   */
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
  public final LinearLayout messageRow;

  @NonNull
  public final TextView messageTextview;

  @NonNull
  public final LinearLayout titleRow;

  /**
   * Private; bind constructs it only after all ten lookups succeed, so no field is null.
   */
  private PopupAuthBinding(@NonNull LinearLayout rootView, @NonNull EditText authKeyEdittext,
      @NonNull LinearLayout buttonRow, @NonNull MaterialButton cancelButton,
      @NonNull LinearLayout dialogLayout, @NonNull TextView dialogTitleTextview,
      @NonNull MaterialButton doneButton, @NonNull LinearLayout edittextRow,
      @NonNull ImageButton eraseButton, @NonNull LinearLayout messageRow,
      @NonNull TextView messageTextview, @NonNull LinearLayout titleRow) {
    this.rootView = rootView;
    this.authKeyEdittext = authKeyEdittext;
    this.buttonRow = buttonRow;
    this.cancelButton = cancelButton;
    this.dialogLayout = dialogLayout;
    this.dialogTitleTextview = dialogTitleTextview;
    this.doneButton = doneButton;
    this.edittextRow = edittextRow;
    this.eraseButton = eraseButton;
    this.messageRow = messageRow;
    this.messageTextview = messageTextview;
    this.titleRow = titleRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attaching happens below, and attachToParent
    // true then needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAuthBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves the failing ID in place. If
    // erase_button is absent, the six earlier lookups have passed, id equals R.id.erase_button,
    // and message_row and the lookups after it are skipped.
    missingId: {
      id = R.id.auth_key_edittext;
      EditText authKeyEdittext = ViewBindings.findChildViewById(rootView, id);
      if (authKeyEdittext == null) {
        break missingId;
      }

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

      // Takes the root as dialogLayout by cast without touching id; a root that is not a
      // LinearLayout throws ClassCastException here, after the first three lookups.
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

      // rootView is the same root cast again, so it equals dialogLayout.
      return new PopupAuthBinding((LinearLayout) rootView, authKeyEdittext, buttonRow, cancelButton,
          dialogLayout, dialogTitleTextview, doneButton, edittextRow, eraseButton, messageRow,
          messageTextview, titleRow);
    }
    // Resolves the ID to its full resource name, such as package:id/erase_button, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
