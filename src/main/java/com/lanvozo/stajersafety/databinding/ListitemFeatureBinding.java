/*
 * Wraps one inflated feature list item, a MaterialCardView root holding an indicator image and two
 * text views, so callers reach those views through fields instead of repeated lookups. Both
 * inflate overloads end in bind, which finds each child by ID and either builds the binding or
 * throws a NullPointerException naming the first ID it could not find.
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

public final class ListitemFeatureBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView featureIndicator;

  @NonNull
  public final TextView featureName;

  @NonNull
  public final TextView featureStatus;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has succeeded; the fields are therefore never null.
   */
  private ListitemFeatureBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView featureIndicator, @NonNull TextView featureName,
      @NonNull TextView featureStatus) {
    this.rootView = rootView;
    this.featureIndicator = featureIndicator;
    this.featureName = featureName;
    this.featureStatus = featureStatus;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply, and attaching is left to the next
    // step; attachToParent true needs a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.listitem_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemFeatureBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID tried last, so breaking out lets the code below name the missing
    // view; if featureName is absent, id is R.id.featureName when the block is left and
    // featureStatus is never searched.
    missingId: {
      id = R.id.featureIndicator;
      ImageView featureIndicator = ViewBindings.findChildViewById(rootView, id);
      if (featureIndicator == null) {
        break missingId;
      }

      id = R.id.featureName;
      TextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      id = R.id.featureStatus;
      TextView featureStatus = ViewBindings.findChildViewById(rootView, id);
      if (featureStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a MaterialCardView.
      return new ListitemFeatureBinding((MaterialCardView) rootView, featureIndicator, featureName,
          featureStatus);
    }
    // getResourceName gives the full name, such as package:id/featureName, which goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
