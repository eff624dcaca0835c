/*
 * Binds the view_label_field layout. Its LinearLayout root holds a title TextView, an EditText
 * input, and a clear button. It also has bold, italic and underline image buttons, plus three
 * TextViews for the font size and its decrease and increase controls. bind resolves all nine
 * children by id before building the instance, so no field is null afterwards. A missing child
 * aborts with a NullPointerException that names the resource id. Both inflate overloads end in
 * bind, so inflating fresh and binding an existing view share one validation path.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvozo.stajersafety.R;

/**
 * Keeps no state beyond the view references. The views themselves are mutable and are shared with
 * whoever holds the binding.
 */
public final class ViewLabelFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton labelFieldClear;

  @NonNull
  public final AppCompatImageButton labelFieldFontBold;

  @NonNull
  public final TextView labelFieldFontDecrease;

  @NonNull
  public final TextView labelFieldFontIncrease;

  @NonNull
  public final AppCompatImageButton labelFieldFontItalic;

  @NonNull
  public final TextView labelFieldFontSize;

  @NonNull
  public final AppCompatImageButton labelFieldFontUnderline;

  @NonNull
  public final EditText labelFieldInput;

  @NonNull
  public final TextView labelFieldTitle;

  /**
   * Private, so every instance has first passed the null checks in bind. It only stores references
   * and never touches the views.
   */
  private ViewLabelFieldBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton labelFieldClear,
      @NonNull AppCompatImageButton labelFieldFontBold,
      @NonNull TextView labelFieldFontDecrease, @NonNull TextView labelFieldFontIncrease,
      @NonNull AppCompatImageButton labelFieldFontItalic, @NonNull TextView labelFieldFontSize,
      @NonNull AppCompatImageButton labelFieldFontUnderline, @NonNull EditText labelFieldInput,
      @NonNull TextView labelFieldTitle) {
    this.rootView = rootView;
    this.labelFieldClear = labelFieldClear;
    this.labelFieldFontBold = labelFieldFontBold;
    this.labelFieldFontDecrease = labelFieldFontDecrease;
    this.labelFieldFontIncrease = labelFieldFontIncrease;
    this.labelFieldFontItalic = labelFieldFontItalic;
    this.labelFieldFontSize = labelFieldFontSize;
    this.labelFieldFontUnderline = labelFieldFontUnderline;
    this.labelFieldInput = labelFieldInput;
    this.labelFieldTitle = labelFieldTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLabelFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLabelFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root only. Attaching happens on the next lines,
    // and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.view_label_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLabelFieldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup assigns id first, so on a break id names the first missing child. The checks
    // run in field order from clear through title.
    missingId: {
      id = R.id.label_field_clear;
      // findChildViewById looks below rootView only, so a child id that equals the root's own id
      // would not be found.
      AppCompatImageButton labelFieldClear = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldClear == null) {
        break missingId;
      }

      id = R.id.label_field_font_bold;
      AppCompatImageButton labelFieldFontBold = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldFontBold == null) {
        break missingId;
      }

      id = R.id.label_field_font_decrease;
      TextView labelFieldFontDecrease = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldFontDecrease == null) {
        break missingId;
      }

      id = R.id.label_field_font_increase;
      TextView labelFieldFontIncrease = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldFontIncrease == null) {
        break missingId;
      }

      id = R.id.label_field_font_italic;
      AppCompatImageButton labelFieldFontItalic = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldFontItalic == null) {
        break missingId;
      }

      id = R.id.label_field_font_size;
      TextView labelFieldFontSize = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldFontSize == null) {
        break missingId;
      }

      id = R.id.label_field_font_underline;
      AppCompatImageButton labelFieldFontUnderline = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldFontUnderline == null) {
        break missingId;
      }

      id = R.id.label_field_input;
      EditText labelFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldInput == null) {
        break missingId;
      }

      id = R.id.label_field_title;
      TextView labelFieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelFieldTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A different root type throws ClassCastException
      // rather than the missing-view error.
      return new ViewLabelFieldBinding((LinearLayout) rootView, labelFieldClear, labelFieldFontBold,
          labelFieldFontDecrease, labelFieldFontIncrease, labelFieldFontItalic, labelFieldFontSize,
          labelFieldFontUnderline, labelFieldInput, labelFieldTitle);
    }
    // Only reachable through a break. The numeric id is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
