/*
 * Binds the popup_printer layout, a LinearLayout root holding a title row, a ConstraintLayout
 * body, a copies area with a NumberPicker and four MaterialButtons for steps of one and ten, a
 * quality SwitchMaterial with its label, container and row, an info text and a done button.
 * inflate builds the tree and passes its root to bind. bind resolves sixteen child views by id in
 * field order, takes dialogLayout from the root itself, and builds the binding. If any lookup
 * fails, bind throws a NullPointerException naming the first id it could not find, and no binding
 * is created.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanvozo.stajersafety.R;

public final class PopupPrinterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bodyRow;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final LinearLayout copiesTable;

  @NonNull
  public final LinearLayout dialogLayout;

  @NonNull
  public final TextView dialogTitleTextview;

  @NonNull
  public final MaterialButton doneButton;

  @NonNull
  public final TextView infoTextview;

  /**
   * Looked up by the id numberPickerCopies, which is written in camel case unlike the snake_case
   * ids around it, so the layout must use exactly that spelling.
   */
  @NonNull
  public final NumberPicker numberPickerCopies;

  @NonNull
  public final MaterialButton printMinus10Button;

  @NonNull
  public final MaterialButton printMinus1Button;

  @NonNull
  public final MaterialButton printPlus10Button;

  @NonNull
  public final MaterialButton printPlus1Button;

  @NonNull
  public final TextView qualityLabel;

  @NonNull
  public final SwitchMaterial qualitySwitch;

  @NonNull
  public final FrameLayout qualitySwitchContainer;

  @NonNull
  public final LinearLayout qualitySwitchRow;

  @NonNull
  public final LinearLayout titleRow;

  /**
   * Private, so the only way to get an instance is through bind, after all seventeen views have
   * been found and checked for null.
   */
  private PopupPrinterBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout bodyRow,
      @NonNull LinearLayout buttonRow, @NonNull LinearLayout copiesTable,
      @NonNull LinearLayout dialogLayout, @NonNull TextView dialogTitleTextview,
      @NonNull MaterialButton doneButton, @NonNull TextView infoTextview,
      @NonNull NumberPicker numberPickerCopies, @NonNull MaterialButton printMinus10Button,
      @NonNull MaterialButton printMinus1Button, @NonNull MaterialButton printPlus10Button,
      @NonNull MaterialButton printPlus1Button, @NonNull TextView qualityLabel,
      @NonNull SwitchMaterial qualitySwitch, @NonNull FrameLayout qualitySwitchContainer,
      @NonNull LinearLayout qualitySwitchRow, @NonNull LinearLayout titleRow) {
    this.rootView = rootView;
    this.bodyRow = bodyRow;
    this.buttonRow = buttonRow;
    this.copiesTable = copiesTable;
    this.dialogLayout = dialogLayout;
    this.dialogTitleTextview = dialogTitleTextview;
    this.doneButton = doneButton;
    this.infoTextview = infoTextview;
    this.numberPickerCopies = numberPickerCopies;
    this.printMinus10Button = printMinus10Button;
    this.printMinus1Button = printMinus1Button;
    this.printPlus10Button = printPlus10Button;
    this.printPlus1Button = printPlus1Button;
    this.qualityLabel = qualityLabel;
    this.qualitySwitch = qualitySwitch;
    this.qualitySwitchContainer = qualitySwitchContainer;
    this.qualitySwitchRow = qualitySwitchRow;
    this.titleRow = titleRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off so that the returned view is the layout root and not parent, then
    // attaches by hand; a null parent with attachToParent set fails at addView.
    View root = inflater.inflate(R.layout.popup_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupPrinterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to the throw with id still set to the view that was missing,
    // so the error names the first absent view in field order; a layout lacking both body_row and
    // title_row reports body_row.
    missingId: {
      id = R.id.body_row;
      ConstraintLayout bodyRow = ViewBindings.findChildViewById(rootView, id);
      if (bodyRow == null) {
        break missingId;
      }

      id = R.id.button_row;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = R.id.copies_table;
      LinearLayout copiesTable = ViewBindings.findChildViewById(rootView, id);
      if (copiesTable == null) {
        break missingId;
      }

      // dialog_layout is the root view itself, taken by cast because findChildViewById searches
      // only below rootView; it and getRoot() return the same object, and a non-LinearLayout root
      // throws ClassCastException.
      LinearLayout dialogLayout = (LinearLayout) rootView;

      id = R.id.dialog_title_textview;
      TextView dialogTitleTextview = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTextview == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.info_textview;
      TextView infoTextview = ViewBindings.findChildViewById(rootView, id);
      if (infoTextview == null) {
        break missingId;
      }

      id = R.id.numberPickerCopies;
      NumberPicker numberPickerCopies = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerCopies == null) {
        break missingId;
      }

      // The four step buttons are checked in field order, with minus 10 before minus 1 and plus 10
      // before plus 1, so when both minus buttons are missing the message names
      // print_minus_10_button.
      id = R.id.print_minus_10_button;
      MaterialButton printMinus10Button = ViewBindings.findChildViewById(rootView, id);
      if (printMinus10Button == null) {
        break missingId;
      }

      id = R.id.print_minus_1_button;
      MaterialButton printMinus1Button = ViewBindings.findChildViewById(rootView, id);
      if (printMinus1Button == null) {
        break missingId;
      }

      id = R.id.print_plus_10_button;
      MaterialButton printPlus10Button = ViewBindings.findChildViewById(rootView, id);
      if (printPlus10Button == null) {
        break missingId;
      }

      id = R.id.print_plus_1_button;
      MaterialButton printPlus1Button = ViewBindings.findChildViewById(rootView, id);
      if (printPlus1Button == null) {
        break missingId;
      }

      id = R.id.quality_label;
      TextView qualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (qualityLabel == null) {
        break missingId;
      }

      id = R.id.quality_switch;
      // Typed as SwitchMaterial, so the cast inside findChildViewById fails if the view with this
      // id in the layout is of another class.
      SwitchMaterial qualitySwitch = ViewBindings.findChildViewById(rootView, id);
      if (qualitySwitch == null) {
        break missingId;
      }

      id = R.id.quality_switch_container;
      FrameLayout qualitySwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (qualitySwitchContainer == null) {
        break missingId;
      }

      id = R.id.quality_switch_row;
      LinearLayout qualitySwitchRow = ViewBindings.findChildViewById(rootView, id);
      if (qualitySwitchRow == null) {
        break missingId;
      }

      id = R.id.title_row;
      LinearLayout titleRow = ViewBindings.findChildViewById(rootView, id);
      if (titleRow == null) {
        break missingId;
      }

      // rootView is cast once for the private root and once more as dialogLayout, so both refer to
      // the same LinearLayout.
      return new PopupPrinterBinding((LinearLayout) rootView, bodyRow, buttonRow, copiesTable,
          dialogLayout, dialogTitleTextview, doneButton, infoTextview, numberPickerCopies,
          printMinus10Button, printMinus1Button, printPlus10Button, printPlus1Button, qualityLabel,
          qualitySwitch, qualitySwitchContainer, qualitySwitchRow, titleRow);
    }
    // Builds the message from the full resource name, for example
    // com.lanvozo.stajersafety:id/quality_switch when the switch is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
