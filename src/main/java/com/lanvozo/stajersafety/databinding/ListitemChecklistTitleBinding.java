/*
 * Binds a list item whose whole layout is one TextView, exposed as both the root and
 * checklistTitle. bind skips child lookups: it only rejects a null root and casts it.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvozo.stajersafety.R;

public final class ListitemChecklistTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, not to a child inside it.
   */
  @NonNull
  public final TextView checklistTitle;

  private ListitemChecklistTitleBinding(@NonNull TextView rootView,
      @NonNull TextView checklistTitle) {
    this.rootView = rootView;
    this.checklistTitle = checklistTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChecklistTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChecklistTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params, and attached only when asked.
    View root = inflater.inflate(R.layout.listitem_checklist_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChecklistTitleBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, since there is no missing-child path to
    // report it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException at this cast.
    TextView checklistTitle = (TextView) rootView;

    return new ListitemChecklistTitleBinding((TextView) rootView, checklistTitle);
  }
}
