/*
 * Gives the checklist check form typed access to its buttons, text inputs, header and action
 * containers, list, and an included toolbar, all resolved once from the inflated root. Both
 * inflate paths end in bind, which looks up the views in field order and builds the object only
 * after every required one is found. Three views, a divider, a guideline and a list panel, are
 * optional. They are looked up without touching id or checking for null, so they may be null in a
 * built instance. The toolbar is kept as its own binding, created from the included view during
 * bind.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public final class FragmentChecklistCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton checkedDateButton;

  @NonNull
  public final MaterialButton checkedTimeButton;

  @NonNull
  public final LinearLayout checklistCheckActions;

  @Nullable
  public final View checklistCheckFormDivider;

  @Nullable
  public final Guideline checklistCheckFormGuideline;

  @NonNull
  public final LinearLayout checklistCheckFormHeader;

  @Nullable
  public final LinearLayout checklistCheckListPanel;

  /**
   * The list of checks. bind only locates it, so any adapter or layout manager setup is left to
   * the code that holds this binding.
   */
  @NonNull
  public final RecyclerView checklistChecksList;

  @NonNull
  public final EditText commentInput;

  @NonNull
  public final LinearLayout mistakesHeader;

  @NonNull
  public final TextView mistakesHint;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final MaterialButton selectAllButton;

  /**
   * Nested binding of the included toolbar layout. The toolbar's own views are reached through
   * this object.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final EditText usernameValue;

  private FragmentChecklistCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton checkedDateButton,
      @NonNull MaterialButton checkedTimeButton, @NonNull LinearLayout checklistCheckActions,
      @Nullable View checklistCheckFormDivider, @Nullable Guideline checklistCheckFormGuideline,
      @NonNull LinearLayout checklistCheckFormHeader, @Nullable LinearLayout checklistCheckListPanel,
      @NonNull RecyclerView checklistChecksList, @NonNull EditText commentInput,
      @NonNull LinearLayout mistakesHeader, @NonNull TextView mistakesHint,
      @NonNull MaterialButton saveButton, @NonNull MaterialButton selectAllButton,
      @NonNull ToolbarBinding toolbar, @NonNull EditText usernameValue) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.checkedDateButton = checkedDateButton;
    this.checkedTimeButton = checkedTimeButton;
    this.checklistCheckActions = checklistCheckActions;
    this.checklistCheckFormDivider = checklistCheckFormDivider;
    this.checklistCheckFormGuideline = checklistCheckFormGuideline;
    this.checklistCheckFormHeader = checklistCheckFormHeader;
    this.checklistCheckListPanel = checklistCheckListPanel;
    this.checklistChecksList = checklistChecksList;
    this.commentInput = commentInput;
    this.mistakesHeader = mistakesHeader;
    this.mistakesHint = mistakesHint;
    this.saveButton = saveButton;
    this.selectAllButton = selectAllButton;
    this.toolbar = toolbar;
    this.usernameValue = usernameValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. If attachToParent is true, the root is added to parent
    // afterward, which throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_checklist_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistCheckBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported by its resource name.
    int id;
    // Lookups run in field order, and id tracks the current one, so the exception reports the
    // first absent required view. For example, if both save_button and username_value are missing,
    // only save_button is named because it is checked first.
    missingId: {
      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.checked_date_button;
      MaterialButton checkedDateButton = ViewBindings.findChildViewById(rootView, id);
      if (checkedDateButton == null) {
        break missingId;
      }

      id = R.id.checked_time_button;
      MaterialButton checkedTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (checkedTimeButton == null) {
        break missingId;
      }

      id = R.id.checklist_check_actions;
      LinearLayout checklistCheckActions = ViewBindings.findChildViewById(rootView, id);
      if (checklistCheckActions == null) {
        break missingId;
      }

      // Optional lookups pass the ID directly and leave id untouched, so they can never be the
      // subject of the missing-view message. A null result goes straight into the constructor.
      View checklistCheckFormDivider = ViewBindings.findChildViewById(rootView, R.id.checklist_check_form_divider);

      Guideline checklistCheckFormGuideline = ViewBindings.findChildViewById(rootView, R.id.checklist_check_form_guideline);

      id = R.id.checklist_check_form_header;
      LinearLayout checklistCheckFormHeader = ViewBindings.findChildViewById(rootView, id);
      if (checklistCheckFormHeader == null) {
        break missingId;
      }

      LinearLayout checklistCheckListPanel = ViewBindings.findChildViewById(rootView, R.id.checklist_check_list_panel);

      id = R.id.checklist_checks_list;
      RecyclerView checklistChecksList = ViewBindings.findChildViewById(rootView, id);
      if (checklistChecksList == null) {
        break missingId;
      }

      id = R.id.comment_input;
      EditText commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      id = R.id.mistakes_header;
      LinearLayout mistakesHeader = ViewBindings.findChildViewById(rootView, id);
      if (mistakesHeader == null) {
        break missingId;
      }

      id = R.id.mistakes_hint;
      TextView mistakesHint = ViewBindings.findChildViewById(rootView, id);
      if (mistakesHint == null) {
        break missingId;
      }

      id = R.id.save_button;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.select_all_button;
      MaterialButton selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because it is the root of an included layout. The next step turns it
      // into a ToolbarBinding, and any failure inside that bind propagates out unchanged.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.username_value;
      EditText usernameValue = ViewBindings.findChildViewById(rootView, id);
      if (usernameValue == null) {
        break missingId;
      }

      // All thirteen required lookups have succeeded at this point. The root cast throws
      // ClassCastException unless rootView is a ConstraintLayout.
      return new FragmentChecklistCheckBinding((ConstraintLayout) rootView, cancelButton,
          checkedDateButton, checkedTimeButton, checklistCheckActions, checklistCheckFormDivider,
          checklistCheckFormGuideline, checklistCheckFormHeader, checklistCheckListPanel,
          checklistChecksList, commentInput, mistakesHeader, mistakesHint, saveButton,
          selectAllButton, binding_toolbar, usernameValue);
    }
    // At this point id holds the last required ID assigned before the break, which is the ID of
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
