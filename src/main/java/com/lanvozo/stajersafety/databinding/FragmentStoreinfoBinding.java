/*
 * Inflates the store-info layout and resolves its child views into final fields, so callers reach
 * them without repeated id lookups. Both inflate overloads end in bind, which searches the root
 * for each id in turn. featuresRecycler, infoContainer and toolbar are required, and the first one
 * not found stops binding with an exception naming its id. guideline, layoutContainer,
 * storeDetailsScroll and storeFeaturesContainer are stored as null when the layout lacks them. The
 * toolbar view is wrapped in its own ToolbarBinding before the instance is built, and no field
 * changes afterwards.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvozo.stajersafety.R;

public final class FragmentStoreinfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView featuresRecycler;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final RecyclerView infoContainer;

  @Nullable
  public final LinearLayout layoutContainer;

  @Nullable
  public final ScrollView storeDetailsScroll;

  @Nullable
  public final LinearLayout storeFeaturesContainer;

  /**
   * Built by ToolbarBinding.bind from the view found under R.id.toolbar, rather than stored as the
   * raw view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentStoreinfoBinding(@NonNull View rootView,
      @NonNull RecyclerView featuresRecycler, @Nullable Guideline guideline,
      @NonNull RecyclerView infoContainer, @Nullable LinearLayout layoutContainer,
      @Nullable ScrollView storeDetailsScroll, @Nullable LinearLayout storeFeaturesContainer,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.featuresRecycler = featuresRecycler;
    this.guideline = guideline;
    this.infoContainer = infoContainer;
    this.layoutContainer = layoutContainer;
    this.storeDetailsScroll = storeDetailsScroll;
    this.storeFeaturesContainer = storeFeaturesContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach mean the root gets no layout params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root takes its layout params, and attaching happens by hand
    // below; with attachToParent true, a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_storeinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStoreinfoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below; optional views may be null.
    int id;
    // id holds the id of the last lookup, so after a break it names the missing view: if
    // featuresRecycler is found but infoContainer is not, the message carries infoContainer's
    // resource name.
    missingId: {
      id = R.id.featuresRecycler;
      RecyclerView featuresRecycler = ViewBindings.findChildViewById(rootView, id);
      if (featuresRecycler == null) {
        break missingId;
      }

      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      id = R.id.infoContainer;
      RecyclerView infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, R.id.layout_container);

      ScrollView storeDetailsScroll = ViewBindings.findChildViewById(rootView,
          R.id.store_details_scroll);

      LinearLayout storeFeaturesContainer = ViewBindings.findChildViewById(rootView,
          R.id.store_features_container);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView is kept as a plain View with no cast, so this binding accepts any root type.
      return new FragmentStoreinfoBinding(rootView, featuresRecycler, guideline, infoContainer,
          layoutContainer, storeDetailsScroll, storeFeaturesContainer, binding_toolbar);
    }
    // getResourceName turns the int id into its full package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
