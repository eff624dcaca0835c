/*
 * Binds a checklist card: a MaterialCardView root holding an icon ImageView and a name TextView.
 * inflate loads the layout and passes the root to bind. bind requires both children, looking up
 * the icon first, and throws a NullPointerException naming the first id not found.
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

import com.google.android.material.card.MaterialCardView;
import com.lanvozo.stajersafety.R;

public final class ListitemChecklistCheckBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView checkName;

  private ListitemChecklistCheckBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView checkIcon, @NonNull TextView checkName) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.checkName = checkName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChecklistCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChecklistCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; with attachToParent true it must not be null, or
    // addView fails.
    View root = inflater.inflate(R.layout.listitem_checklist_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChecklistCheckBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id tracks the current lookup, so if check_icon is present but check_name is not, the message
    // names check_name.
    missingId: {
      id = R.id.check_icon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.check_name;
      TextView checkName = ViewBindings.findChildViewById(rootView, id);
      if (checkName == null) {
        break missingId;
      }

      // The card cast happens after both children are found, so a wrong root type shows up as
      // ClassCastException, not as a missing-view message.
      return new ListitemChecklistCheckBinding((MaterialCardView) rootView, checkIcon, checkName);
    }
    // getResourceName converts the failing int id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
