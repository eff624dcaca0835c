/*
 * Holds typed references to the main screen's drawer layout: the drawer root, a frame container, a
 * fragment host, the navigation view, and a nested binding for an included menu button layout. The
 * inflate methods create the layout and hand its root to bind, and bind can also be used alone on
 * an existing root. Four views are found by ID and checked for null. The drawer is the root
 * itself, and the included layout is wrapped in its own binding object before this one is built.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.lanvozo.stajersafety.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout activityContainer;

  /**
   * Same object as rootView, because bind fills both from the root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Binding of the included layout, built from the view that carries the include's ID. Its
   * children are reached through this object, not directly.
   */
  @NonNull
  public final IncludeMenuFabBinding menuFabButton;

  @NonNull
  public final FragmentContainerView navHostFragmentContentMain;

  @NonNull
  public final NavigationView navView;

  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull FrameLayout activityContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull IncludeMenuFabBinding menuFabButton,
      @NonNull FragmentContainerView navHostFragmentContentMain, @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.drawerLayout = drawerLayout;
    this.menuFabButton = menuFabButton;
    this.navHostFragmentContentMain = navHostFragmentContentMain;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.activity_container;
      FrameLayout activityContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityContainer == null) {
        break missingId;
      }

      // The drawer is the root view itself, so it is cast rather than searched for among
      // rootView's children. It never sets id and never takes the missing-view path. A root of any
      // other type throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.menu_fab_button;
      View menuFabButton = ViewBindings.findChildViewById(rootView, id);
      if (menuFabButton == null) {
        break missingId;
      }
      // The included view is passed to the nested binding's bind. Anything thrown there propagates
      // directly and does not go through the missing-ID message below.
      IncludeMenuFabBinding binding_menuFabButton = IncludeMenuFabBinding.bind(menuFabButton);

      id = R.id.nav_host_fragment_content_main;
      FragmentContainerView navHostFragmentContentMain = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContentMain == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, activityContainer, drawerLayout,
          binding_menuFabButton, navHostFragmentContentMain, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
