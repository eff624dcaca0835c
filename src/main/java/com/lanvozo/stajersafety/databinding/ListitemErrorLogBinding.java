/*
 * Binds an error-log card: a MaterialCardView root holding a close button, an icon, title and
 * status texts, and label/value text pairs for perception and username. inflate loads the layout
 * and hands the root to bind. bind looks up all eight children by id and requires each one. The
 * first absent id stops binding with a NullPointerException carrying its resource name. The root
 * is cast to the card type only after every child is found.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.lanvozo.stajersafety.R;

public final class ListitemErrorLogBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Required like every child here; the layout must contain a MaterialButton under
   * error_log_close_button, or binding fails.
   */
  @NonNull
  public final MaterialButton errorLogCloseButton;

  @NonNull
  public final ImageView errorLogIcon;

  /**
   * Holds the perception value, while errorLogPerceptionLabel below is a separate TextView for its
   * caption, so the two are set separately.
   */
  @NonNull
  public final TextView errorLogPerception;

  @NonNull
  public final TextView errorLogPerceptionLabel;

  @NonNull
  public final TextView errorLogStatus;

  @NonNull
  public final TextView errorLogTitle;

  /**
   * Value text paired with errorLogUsernameLabel, following the same label/value split as the
   * perception fields.
   */
  @NonNull
  public final TextView errorLogUsername;

  @NonNull
  public final TextView errorLogUsernameLabel;

  private ListitemErrorLogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton errorLogCloseButton, @NonNull ImageView errorLogIcon,
      @NonNull TextView errorLogPerception, @NonNull TextView errorLogPerceptionLabel,
      @NonNull TextView errorLogStatus, @NonNull TextView errorLogTitle,
      @NonNull TextView errorLogUsername, @NonNull TextView errorLogUsernameLabel) {
    this.rootView = rootView;
    this.errorLogCloseButton = errorLogCloseButton;
    this.errorLogIcon = errorLogIcon;
    this.errorLogPerception = errorLogPerception;
    this.errorLogPerceptionLabel = errorLogPerceptionLabel;
    this.errorLogStatus = errorLogStatus;
    this.errorLogTitle = errorLogTitle;
    this.errorLogUsername = errorLogUsername;
    this.errorLogUsernameLabel = errorLogUsernameLabel;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemErrorLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemErrorLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView runs only when attachToParent is true, and a
    // null parent then throws.
    View root = inflater.inflate(R.layout.listitem_error_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemErrorLogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // Eight lookups run in a fixed order, and each first stores its id; if the first five succeed
    // but error_log_title is absent, the block exits with id set to error_log_title and later
    // views are never searched.
    missingId: {
      id = R.id.error_log_close_button;
      MaterialButton errorLogCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCloseButton == null) {
        break missingId;
      }

      id = R.id.error_log_icon;
      ImageView errorLogIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorLogIcon == null) {
        break missingId;
      }

      id = R.id.error_log_perception;
      TextView errorLogPerception = ViewBindings.findChildViewById(rootView, id);
      if (errorLogPerception == null) {
        break missingId;
      }

      // The label and value are looked up separately, so a layout that keeps one and drops the
      // other still fails binding.
      id = R.id.error_log_perception_label;
      TextView errorLogPerceptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLogPerceptionLabel == null) {
        break missingId;
      }

      id = R.id.error_log_status;
      TextView errorLogStatus = ViewBindings.findChildViewById(rootView, id);
      if (errorLogStatus == null) {
        break missingId;
      }

      id = R.id.error_log_title;
      TextView errorLogTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorLogTitle == null) {
        break missingId;
      }

      id = R.id.error_log_username;
      TextView errorLogUsername = ViewBindings.findChildViewById(rootView, id);
      if (errorLogUsername == null) {
        break missingId;
      }

      // Last lookup: getting past it means all eight children were found.
      id = R.id.error_log_username_label;
      TextView errorLogUsernameLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLogUsernameLabel == null) {
        break missingId;
      }

      // The MaterialCardView cast runs only now, so a wrong root type throws ClassCastException
      // rather than the missing-view exception.
      return new ListitemErrorLogBinding((MaterialCardView) rootView, errorLogCloseButton,
          errorLogIcon, errorLogPerception, errorLogPerceptionLabel, errorLogStatus, errorLogTitle,
          errorLogUsername, errorLogUsernameLabel);
    }
    // Only a break reaches here, so id is always the first id not found, turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
