/*
 * Binds a date-and-time row whose LinearLayout root holds a date button, a range suffix text and a
 * time button. inflate loads the layout and hands the root to bind. bind requires all three
 * children, checks them in the order date, suffix, time, and throws a NullPointerException naming
 * the first id it cannot find.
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

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public final class IncludeLoggingCalendarDatetimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton dateButton;

  @NonNull
  public final TextView rangeSuffix;

  @NonNull
  public final MaterialButton timeButton;

  private IncludeLoggingCalendarDatetimeBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton dateButton, @NonNull TextView rangeSuffix,
      @NonNull MaterialButton timeButton) {
    this.rootView = rootView;
    this.dateButton = dateButton;
    this.rangeSuffix = rangeSuffix;
    this.timeButton = timeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeLoggingCalendarDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeLoggingCalendarDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done below, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.include_logging_calendar_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeLoggingCalendarDatetimeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // id is reassigned before each lookup, so the exception after the block names the view that
    // was absent.
    missingId: {
      id = R.id.date_button;
      MaterialButton dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.range_suffix;
      TextView rangeSuffix = ViewBindings.findChildViewById(rootView, id);
      if (rangeSuffix == null) {
        break missingId;
      }

      id = R.id.time_button;
      MaterialButton timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout fails with
      // ClassCastException, but only after all three children were found.
      return new IncludeLoggingCalendarDatetimeBinding((LinearLayout) rootView, dateButton,
          rangeSuffix, timeButton);
    }
    // getResourceName gives the readable resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
