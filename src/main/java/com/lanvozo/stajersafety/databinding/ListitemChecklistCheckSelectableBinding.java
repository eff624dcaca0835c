/*
 * Binds a selectable checklist card: a MaterialCardView root holding a name TextView and a
 * MaterialCheckBox. inflate loads the layout and passes the root to bind. bind requires both
 * children, name first, and throws a NullPointerException naming the first id it cannot find.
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

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.lanvozo.stajersafety.R;

public final class ListitemChecklistCheckSelectableBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView checkName;

  /**
   * Reached by id lookup like checkName; a view with this id that is not a MaterialCheckBox fails
   * with a cast error, not a null.
   */
  @NonNull
  public final MaterialCheckBox checkSelected;

  private ListitemChecklistCheckSelectableBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView checkName, @NonNull MaterialCheckBox checkSelected) {
    this.rootView = rootView;
    this.checkName = checkName;
    this.checkSelected = checkSelected;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChecklistCheckSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChecklistCheckSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachToParent true needs a non-null parent, or addView
    // throws.
    View root = inflater.inflate(R.layout.listitem_checklist_check_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChecklistCheckSelectableBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id is set before each lookup, so if check_name is found but check_selected is not, the
    // message names check_selected.
    missingId: {
      id = R.id.check_name;
      TextView checkName = ViewBindings.findChildViewById(rootView, id);
      if (checkName == null) {
        break missingId;
      }

      id = R.id.check_selected;
      MaterialCheckBox checkSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkSelected == null) {
        break missingId;
      }

      // The MaterialCardView cast comes last, so a wrong root type surfaces only once both
      // children exist.
      return new ListitemChecklistCheckSelectableBinding((MaterialCardView) rootView, checkName,
          checkSelected);
    }
    // getResourceName makes the failing id readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
