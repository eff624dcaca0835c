/*
 * Holds typed references to the views of the popup_error layout, whose root is a MaterialCardView
 * holding a title, a message and an OK button. Both inflate overloads build the view tree from
 * that layout and pass its root to bind. bind looks up each required child by id and either
 * returns a binding that holds them or throws an exception that names the first view it could not
 * find.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.lanvozo.stajersafety.R;

public final class PopupErrorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final MaterialButton errorOkButton;

  @NonNull
  public final TextView errorTitle;

  private PopupErrorBinding(@NonNull MaterialCardView rootView, @NonNull TextView errorMessage,
      @NonNull MaterialButton errorOkButton, @NonNull TextView errorTitle) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.errorOkButton = errorOkButton;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, because with attach set
    // LayoutInflater would return the parent instead of the layout's own root, and bind needs that
    // root; parent is still used to build layout params, and it must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.popup_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupErrorBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block and leaves id set to the view that was not found,
    // so the exception names the first missing view in field order; for example, a layout without
    // errorOkButton gives a message ending in id/errorOkButton.
    missingId: {
      id = R.id.errorMessage;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.errorOkButton;
      MaterialButton errorOkButton = ViewBindings.findChildViewById(rootView, id);
      if (errorOkButton == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      return new PopupErrorBinding((MaterialCardView) rootView, errorMessage, errorOkButton,
          errorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
