/*
 * Binds a list item whose whole layout is one TextView, exposed both as the root and as
 * categoryTitle. bind does no child lookups: it rejects a null root and then casts it.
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

public final class ListitemChecklistCategoryBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView, so text set here is text on the item root.
   */
  @NonNull
  public final TextView categoryTitle;

  private ListitemChecklistCategoryBinding(@NonNull TextView rootView,
      @NonNull TextView categoryTitle) {
    this.rootView = rootView;
    this.categoryTitle = categoryTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChecklistCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChecklistCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated against the parent for layout params and attached only on request,
    // which is the form a list adapter creating holders would pass false to.
    View root = inflater.inflate(R.layout.listitem_checklist_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChecklistCategoryBinding bind(@NonNull View rootView) {
    // With no children to search there is no missing-id path, so a null root fails here with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView categoryTitle = (TextView) rootView;

    return new ListitemChecklistCategoryBinding((TextView) rootView, categoryTitle);
  }
}
