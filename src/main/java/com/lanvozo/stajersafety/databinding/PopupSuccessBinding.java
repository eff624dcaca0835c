/*
 * Holds typed references to the views of the popup_success layout, whose MaterialCardView root
 * holds a top image, a title, a message and an OK button. Both inflate overloads create the tree
 * and pass its root to bind. bind looks up the four children by id in field order and returns a
 * binding, or throws a NullPointerException naming the first one it could not find.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.lanvozo.stajersafety.R;

public final class PopupSuccessBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView succesTopImageview;

  @NonNull
  public final TextView successMessage;

  @NonNull
  public final MaterialButton successOkButton;

  @NonNull
  public final TextView successTitle;

  private PopupSuccessBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView succesTopImageview, @NonNull TextView successMessage,
      @NonNull MaterialButton successOkButton, @NonNull TextView successTitle) {
    this.rootView = rootView;
    this.succesTopImageview = succesTopImageview;
    this.successMessage = successMessage;
    this.successOkButton = successOkButton;
    this.successTitle = successTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the card itself; when attachToParent is
    // set the card is added with addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.popup_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSuccessBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the view that was missing; a layout lacking
    // successOkButton and successTitle reports successOkButton, because it is checked first.
    missingId: {
      id = R.id.succes_top_imageview;
      ImageView succesTopImageview = ViewBindings.findChildViewById(rootView, id);
      if (succesTopImageview == null) {
        break missingId;
      }

      id = R.id.successMessage;
      TextView successMessage = ViewBindings.findChildViewById(rootView, id);
      if (successMessage == null) {
        break missingId;
      }

      id = R.id.successOkButton;
      MaterialButton successOkButton = ViewBindings.findChildViewById(rootView, id);
      if (successOkButton == null) {
        break missingId;
      }

      id = R.id.successTitle;
      TextView successTitle = ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }

      // rootView is cast to MaterialCardView here, so a root of another type throws
      // ClassCastException even after every child has been found.
      return new PopupSuccessBinding((MaterialCardView) rootView, succesTopImageview,
          successMessage, successOkButton, successTitle);
    }
    // getResourceName gives the package:type/entry form, for example
    // com.lanvozo.stajersafety:id/successMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
