/*
 * Binds an inflated store info row, a ConstraintLayout root holding an image button plus label and
 * value text views, to typed fields. inflate creates the view, and bind looks up the three
 * children by ID, throwing a NullPointerException that names the first one it cannot find.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvozo.stajersafety.R;

public final class ListitemStoreInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton copyBtn;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView value;

  /**
   * Private; bind is the only caller and passes it only non-null views.
   */
  private ListitemStoreInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton copyBtn, @NonNull TextView label, @NonNull TextView value) {
    this.rootView = rootView;
    this.copyBtn = copyBtn;
    this.label = label;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemStoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemStoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView below attaches when asked, and the parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.listitem_store_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemStoreInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order is copyBtn, label, value; a missing label leaves id at R.id.label, so the message
    // names label and value is not looked up.
    missingId: {
      id = R.id.copyBtn;
      ImageButton copyBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ListitemStoreInfoBinding((ConstraintLayout) rootView, copyBtn, label, value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
