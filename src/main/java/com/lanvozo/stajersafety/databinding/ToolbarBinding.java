/*
 * Binds the toolbar layout, whose root is an AppBarLayout holding an action button, a back button
 * and a title TextView. inflate creates the layout and passes it to bind. bind finds the three
 * children by id and throws with the resource name of the first one it cannot find.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.lanvozo.stajersafety.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageButton actionButton;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleTextview;

  private ToolbarBinding(@NonNull AppBarLayout rootView, @NonNull ImageButton actionButton,
      @NonNull AppBarLayout appbar, @NonNull ImageButton backButton,
      @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.appbar = appbar;
    this.backButton = backButton;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent set to true needs a non-null parent, because addView is called on it directly
    // after inflation.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Children are checked in the order action, back, title, and only the first missing one is
    // reported.
    missingId: {
      id = R.id.action_button;
      ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // appbar is the root itself rather than a child lookup. It can therefore never take the
      // missing-id path, and the appbar field and getRoot() return the same object. A root that is
      // not an AppBarLayout throws ClassCastException here.
      AppBarLayout appbar = (AppBarLayout) rootView;

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      return new ToolbarBinding((AppBarLayout) rootView, actionButton, appbar, backButton,
          titleTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
