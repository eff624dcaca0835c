/*
 * Binds zoom controls whose LinearLayout root holds a decrease text, an increase text and a
 * Slider. The root itself is also exposed as zoomControls. inflate loads the layout and passes the
 * root to bind. bind looks up the three children in order and throws a NullPointerException naming
 * the first id not found.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.lanvozo.stajersafety.R;

public final class IncludeZoomControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root, set by a cast in bind and not by an id lookup.
   */
  @NonNull
  public final LinearLayout zoomControls;

  @NonNull
  public final TextView zoomDecrease;

  @NonNull
  public final TextView zoomIncrease;

  @NonNull
  public final Slider zoomSlider;

  private IncludeZoomControlsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout zoomControls, @NonNull TextView zoomDecrease,
      @NonNull TextView zoomIncrease, @NonNull Slider zoomSlider) {
    this.rootView = rootView;
    this.zoomControls = zoomControls;
    this.zoomDecrease = zoomDecrease;
    this.zoomIncrease = zoomIncrease;
    this.zoomSlider = zoomSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeZoomControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeZoomControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.include_zoom_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeZoomControlsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    missingId: {
      // This step has no lookup and cannot break out, but a root that is not a LinearLayout throws
      // ClassCastException here, before any child is checked.
      LinearLayout zoomControls = (LinearLayout) rootView;

      // Checked in the order decrease, increase, slider; if both texts exist but the slider does
      // not, id is zoom_slider when the block exits.
      id = R.id.zoom_decrease;
      TextView zoomDecrease = ViewBindings.findChildViewById(rootView, id);
      if (zoomDecrease == null) {
        break missingId;
      }

      id = R.id.zoom_increase;
      TextView zoomIncrease = ViewBindings.findChildViewById(rootView, id);
      if (zoomIncrease == null) {
        break missingId;
      }

      id = R.id.zoom_slider;
      Slider zoomSlider = ViewBindings.findChildViewById(rootView, id);
      if (zoomSlider == null) {
        break missingId;
      }

      return new IncludeZoomControlsBinding((LinearLayout) rootView, zoomControls, zoomDecrease,
          zoomIncrease, zoomSlider);
    }
    // Reached only through a break, so id is always the id of a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
