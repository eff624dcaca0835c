/*
 * Binds the content layout to a required fragment host and an optional navigation view. The root
 * is kept as a plain View with no narrowing cast. Both inflate methods pass the inflated root to
 * bind. Only a missing fragment host ends in the missing-view exception.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FragmentContainerView navHostFragmentContentMain;

  /**
   * Nullable because bind stores whatever the lookup returns. It is null whenever the inflated
   * layout has no nav_view, so callers must check it before use.
   */
  @Nullable
  public final NavigationView navView;

  private ContentMainBinding(@NonNull View rootView,
      @NonNull FragmentContainerView navHostFragmentContentMain, @Nullable NavigationView navView) {
    this.rootView = rootView;
    this.navHostFragmentContentMain = navHostFragmentContentMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, LayoutInflater returns the layout's own root rather than the parent,
    // which is the view bind expects. Attaching, if asked, follows by hand.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.nav_host_fragment_content_main;
      FragmentContainerView navHostFragmentContentMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      // Unlike the fragment host lookup, no null check follows this one. An absent navigation view
      // is passed into the constructor as null instead of aborting.
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);

      return new ContentMainBinding((View) rootView, navHostFragmentContentMain, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
