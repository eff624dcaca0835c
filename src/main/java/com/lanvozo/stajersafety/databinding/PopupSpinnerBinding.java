/*
 * Binds the popup_spinner layout, whose ConstraintLayout root holds one ImageView. bind checks
 * that the image is present and returns a binding in which both getRoot() and spinnerRoot are the
 * root itself.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvozo.stajersafety.R;

public final class PopupSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView spinnerAnimView;

  @NonNull
  public final ConstraintLayout spinnerRoot;

  private PopupSpinnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView spinnerAnimView, @NonNull ConstraintLayout spinnerRoot) {
    this.rootView = rootView;
    this.spinnerAnimView = spinnerAnimView;
    this.spinnerRoot = spinnerRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so the layout's own root, not parent, comes back; attaching is then
    // done with addView.
    View root = inflater.inflate(R.layout.popup_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSpinnerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner_anim_view;
      ImageView spinnerAnimView = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAnimView == null) {
        break missingId;
      }

      // spinnerRoot is the root view, taken by cast because findChildViewById searches only below
      // rootView; a root of another type throws ClassCastException.
      ConstraintLayout spinnerRoot = (ConstraintLayout) rootView;

      return new PopupSpinnerBinding((ConstraintLayout) rootView, spinnerAnimView, spinnerRoot);
    }
    // Reached only when spinner_anim_view is absent, since it is the one id looked up, so the
    // message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
