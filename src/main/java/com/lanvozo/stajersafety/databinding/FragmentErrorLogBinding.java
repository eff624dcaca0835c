/*
 * Binds the views of the error-log form layout to typed final fields, so callers reach them by
 * field instead of by id. inflate builds the tree from R.layout.fragment_error_log and passes its
 * root to bind. bind looks up each view under that root, wraps the toolbar in its own
 * ToolbarBinding, and hands everything to the private constructor. If a required view is missing,
 * bind stops with a NullPointerException naming its resource. Four views are optional and are left
 * null instead.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.lanvozo.stajersafety.R;

/**
 * Every field points into the single view tree that was passed to bind, so an instance is tied to
 * that tree and lives as long as it does.
 */
public final class FragmentErrorLogBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts its argument to ConstraintLayout, so a layout with any
   * other root type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionDateButton;

  @NonNull
  public final MaterialButton actionTimeButton;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final LinearLayout errorLogActionDateSection;

  @NonNull
  public final EditText errorLogActionInput;

  @NonNull
  public final LinearLayout errorLogActionSection;

  @NonNull
  public final LinearLayout errorLogActions;

  @NonNull
  public final EditText errorLogCommentInput;

  @Nullable
  public final LinearLayout errorLogDetails;

  @Nullable
  public final NestedScrollView errorLogDetailsScroll;

  @NonNull
  public final LinearLayout errorLogForm;

  @Nullable
  public final View errorLogFormDivider;

  @Nullable
  public final Guideline errorLogFormGuideline;

  @NonNull
  public final NestedScrollView errorLogFormScroll;

  @NonNull
  public final MaterialButton errorLogStatusClosedButton;

  @NonNull
  public final MaterialButtonToggleGroup errorLogStatusGroup;

  @NonNull
  public final MaterialButton errorLogStatusOpenButton;

  @NonNull
  public final LinearLayout errorLogStatusSection;

  @NonNull
  public final EditText errorLogTitleInput;

  @NonNull
  public final EditText errorLogUsernameInput;

  @NonNull
  public final MaterialButton perceptionDateButton;

  @NonNull
  public final MaterialButton perceptionTimeButton;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Holds the nested binding for the included toolbar rather than the View itself; the toolbar's
   * root view is reached through this binding's getRoot.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private FragmentErrorLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionDateButton, @NonNull MaterialButton actionTimeButton,
      @NonNull MaterialButton cancelButton, @NonNull LinearLayout errorLogActionDateSection,
      @NonNull EditText errorLogActionInput, @NonNull LinearLayout errorLogActionSection,
      @NonNull LinearLayout errorLogActions, @NonNull EditText errorLogCommentInput,
      @Nullable LinearLayout errorLogDetails, @Nullable NestedScrollView errorLogDetailsScroll,
      @NonNull LinearLayout errorLogForm, @Nullable View errorLogFormDivider,
      @Nullable Guideline errorLogFormGuideline, @NonNull NestedScrollView errorLogFormScroll,
      @NonNull MaterialButton errorLogStatusClosedButton,
      @NonNull MaterialButtonToggleGroup errorLogStatusGroup,
      @NonNull MaterialButton errorLogStatusOpenButton, @NonNull LinearLayout errorLogStatusSection,
      @NonNull EditText errorLogTitleInput, @NonNull EditText errorLogUsernameInput,
      @NonNull MaterialButton perceptionDateButton, @NonNull MaterialButton perceptionTimeButton,
      @NonNull MaterialButton saveButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.actionDateButton = actionDateButton;
    this.actionTimeButton = actionTimeButton;
    this.cancelButton = cancelButton;
    this.errorLogActionDateSection = errorLogActionDateSection;
    this.errorLogActionInput = errorLogActionInput;
    this.errorLogActionSection = errorLogActionSection;
    this.errorLogActions = errorLogActions;
    this.errorLogCommentInput = errorLogCommentInput;
    this.errorLogDetails = errorLogDetails;
    this.errorLogDetailsScroll = errorLogDetailsScroll;
    this.errorLogForm = errorLogForm;
    this.errorLogFormDivider = errorLogFormDivider;
    this.errorLogFormGuideline = errorLogFormGuideline;
    this.errorLogFormScroll = errorLogFormScroll;
    this.errorLogStatusClosedButton = errorLogStatusClosedButton;
    this.errorLogStatusGroup = errorLogStatusGroup;
    this.errorLogStatusOpenButton = errorLogStatusOpenButton;
    this.errorLogStatusSection = errorLogStatusSection;
    this.errorLogTitleInput = errorLogTitleInput;
    this.errorLogUsernameInput = errorLogUsernameInput;
    this.perceptionDateButton = perceptionDateButton;
    this.perceptionTimeButton = perceptionTimeButton;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same ConstraintLayout that bind received; it is never replaced after construction.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentErrorLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the view is added
   * with parent.addView.
   */
  @NonNull
  public static FragmentErrorLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches below, so the returned root is the inflated layout itself and
    // not the parent. Passing parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.fragment_error_log, parent, false);
    // addView runs before bind, so if bind then throws, the inflated view stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree, not only one from inflate, as long as its root is a
   * ConstraintLayout holding every required id.
   */
  @NonNull
  public static FragmentErrorLogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; its id is reported below.
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the view that was not
    // found, so a single throw site serves all the checks. On the normal path the block returns
    // from inside and never reaches the code after it.
    missingId: {
      // id is written before every required lookup, and the checks run in this fixed order. If
      // both cancel_button and save_button were absent, cancel_button would be the one reported.
      id = R.id.action_date_button;
      // findChildViewById searches beneath rootView and returns null when nothing matches. The
      // result is assigned to the declared type, so a view with this id but of another class fails
      // with ClassCastException.
      MaterialButton actionDateButton = ViewBindings.findChildViewById(rootView, id);
      if (actionDateButton == null) {
        break missingId;
      }

      id = R.id.action_time_button;
      MaterialButton actionTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (actionTimeButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.error_log_action_date_section;
      LinearLayout errorLogActionDateSection = ViewBindings.findChildViewById(rootView, id);
      if (errorLogActionDateSection == null) {
        break missingId;
      }

      id = R.id.error_log_action_input;
      EditText errorLogActionInput = ViewBindings.findChildViewById(rootView, id);
      if (errorLogActionInput == null) {
        break missingId;
      }

      id = R.id.error_log_action_section;
      LinearLayout errorLogActionSection = ViewBindings.findChildViewById(rootView, id);
      if (errorLogActionSection == null) {
        break missingId;
      }

      id = R.id.error_log_actions;
      LinearLayout errorLogActions = ViewBindings.findChildViewById(rootView, id);
      if (errorLogActions == null) {
        break missingId;
      }

      id = R.id.error_log_comment_input;
      EditText errorLogCommentInput = ViewBindings.findChildViewById(rootView, id);
      if (errorLogCommentInput == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      LinearLayout errorLogDetails = ViewBindings.findChildViewById(rootView, R.id.error_log_details);

      // Also unchecked: a missing details scroll view leaves this null and does not touch id.
      NestedScrollView errorLogDetailsScroll = ViewBindings.findChildViewById(rootView,
          R.id.error_log_details_scroll);

      id = R.id.error_log_form;
      LinearLayout errorLogForm = ViewBindings.findChildViewById(rootView, id);
      if (errorLogForm == null) {
        break missingId;
      }

      // The divider and guideline are optional too. Because id is not updated for them, neither
      // can be the view named in the error.
      View errorLogFormDivider = ViewBindings.findChildViewById(rootView, R.id.error_log_form_divider);

      Guideline errorLogFormGuideline = ViewBindings.findChildViewById(rootView,
          R.id.error_log_form_guideline);

      id = R.id.error_log_form_scroll;
      NestedScrollView errorLogFormScroll = ViewBindings.findChildViewById(rootView, id);
      if (errorLogFormScroll == null) {
        break missingId;
      }

      id = R.id.error_log_status_closed_button;
      MaterialButton errorLogStatusClosedButton = ViewBindings.findChildViewById(rootView, id);
      if (errorLogStatusClosedButton == null) {
        break missingId;
      }

      id = R.id.error_log_status_group;
      MaterialButtonToggleGroup errorLogStatusGroup = ViewBindings.findChildViewById(rootView, id);
      if (errorLogStatusGroup == null) {
        break missingId;
      }

      id = R.id.error_log_status_open_button;
      MaterialButton errorLogStatusOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (errorLogStatusOpenButton == null) {
        break missingId;
      }

      id = R.id.error_log_status_section;
      LinearLayout errorLogStatusSection = ViewBindings.findChildViewById(rootView, id);
      if (errorLogStatusSection == null) {
        break missingId;
      }

      id = R.id.error_log_title_input;
      EditText errorLogTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (errorLogTitleInput == null) {
        break missingId;
      }

      id = R.id.error_log_username_input;
      EditText errorLogUsernameInput = ViewBindings.findChildViewById(rootView, id);
      if (errorLogUsernameInput == null) {
        break missingId;
      }

      id = R.id.perception_date_button;
      MaterialButton perceptionDateButton = ViewBindings.findChildViewById(rootView, id);
      if (perceptionDateButton == null) {
        break missingId;
      }

      id = R.id.perception_time_button;
      MaterialButton perceptionTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (perceptionTimeButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only its presence is checked here; its typed children
      // are bound by ToolbarBinding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound before the outer object is built, so a failure in this call leaves no
      // partial FragmentErrorLogBinding behind.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast repeats the root-type precondition: a root that is not a ConstraintLayout fails
      // here with ClassCastException even when every id was found.
      return new FragmentErrorLogBinding((ConstraintLayout) rootView, actionDateButton,
          actionTimeButton, cancelButton, errorLogActionDateSection, errorLogActionInput,
          errorLogActionSection, errorLogActions, errorLogCommentInput, errorLogDetails,
          errorLogDetailsScroll, errorLogForm, errorLogFormDivider, errorLogFormGuideline,
          errorLogFormScroll, errorLogStatusClosedButton, errorLogStatusGroup,
          errorLogStatusOpenButton, errorLogStatusSection, errorLogTitleInput,
          errorLogUsernameInput, perceptionDateButton, perceptionTimeButton, saveButton,
          binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, for example ending in id/save_button when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and other callers pass it on without declaring
    // it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
