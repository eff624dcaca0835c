/*
 * Binds an inflated calendar day cell to typed fields. The cell is a MaterialCardView root holding
 * a day container, a day number and a month label, a container of marker rows, error and ok rows
 * each with a count text, and a missing-marker text. inflate builds the view tree, and bind
 * resolves all nine children by ID in a fixed order. It stops at the first absent one and throws
 * an exception that names it. Callers then read and write these views through the final fields
 * without further lookups.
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

import com.google.android.material.card.MaterialCardView;
import com.lanvozo.stajersafety.R;

public final class ListitemLoggingCalendarDayBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout dayContainer;

  @NonNull
  public final TextView dayMonthLabel;

  @NonNull
  public final TextView dayNumber;

  @NonNull
  public final TextView errorMarkerCount;

  @NonNull
  public final LinearLayout errorMarkerRow;

  @NonNull
  public final LinearLayout markersContainer;

  @NonNull
  public final TextView missingMarker;

  @NonNull
  public final TextView okMarkerCount;

  @NonNull
  public final LinearLayout okMarkerRow;

  /**
   * Only bind calls this, after all nine lookups succeed, so each field is non-null for the life
   * of the binding.
   */
  private ListitemLoggingCalendarDayBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout dayContainer, @NonNull TextView dayMonthLabel,
      @NonNull TextView dayNumber, @NonNull TextView errorMarkerCount,
      @NonNull LinearLayout errorMarkerRow, @NonNull LinearLayout markersContainer,
      @NonNull TextView missingMarker, @NonNull TextView okMarkerCount,
      @NonNull LinearLayout okMarkerRow) {
    this.rootView = rootView;
    this.dayContainer = dayContainer;
    this.dayMonthLabel = dayMonthLabel;
    this.dayNumber = dayNumber;
    this.errorMarkerCount = errorMarkerCount;
    this.errorMarkerRow = errorMarkerRow;
    this.markersContainer = markersContainer;
    this.missingMarker = missingMarker;
    this.okMarkerCount = okMarkerCount;
    this.okMarkerRow = okMarkerRow;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemLoggingCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is created detached and without
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemLoggingCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while telling the inflater not to attach lets the parent's layout params
    // apply; attaching happens only in the next step, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.listitem_logging_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemLoggingCalendarDayBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in declaration order, and each one sets id first, so a break leaves id
    // at the failing view. With day_container and day_month_label present but day_number absent,
    // the block exits with id equal to R.id.day_number and the later lookups are skipped.
    missingId: {
      id = R.id.day_container;
      LinearLayout dayContainer = ViewBindings.findChildViewById(rootView, id);
      if (dayContainer == null) {
        break missingId;
      }

      id = R.id.day_month_label;
      TextView dayMonthLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayMonthLabel == null) {
        break missingId;
      }

      id = R.id.day_number;
      TextView dayNumber = ViewBindings.findChildViewById(rootView, id);
      if (dayNumber == null) {
        break missingId;
      }

      id = R.id.error_marker_count;
      TextView errorMarkerCount = ViewBindings.findChildViewById(rootView, id);
      if (errorMarkerCount == null) {
        break missingId;
      }

      id = R.id.error_marker_row;
      LinearLayout errorMarkerRow = ViewBindings.findChildViewById(rootView, id);
      if (errorMarkerRow == null) {
        break missingId;
      }

      id = R.id.markers_container;
      LinearLayout markersContainer = ViewBindings.findChildViewById(rootView, id);
      if (markersContainer == null) {
        break missingId;
      }

      id = R.id.missing_marker;
      TextView missingMarker = ViewBindings.findChildViewById(rootView, id);
      if (missingMarker == null) {
        break missingId;
      }

      id = R.id.ok_marker_count;
      TextView okMarkerCount = ViewBindings.findChildViewById(rootView, id);
      if (okMarkerCount == null) {
        break missingId;
      }

      id = R.id.ok_marker_row;
      LinearLayout okMarkerRow = ViewBindings.findChildViewById(rootView, id);
      if (okMarkerRow == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the given view is not a MaterialCardView.
      return new ListitemLoggingCalendarDayBinding((MaterialCardView) rootView, dayContainer,
          dayMonthLabel, dayNumber, errorMarkerCount, errorMarkerRow, markersContainer,
          missingMarker, okMarkerCount, okMarkerRow);
    }
    // Turns the numeric ID into its resource name, such as package:id/day_number, so the
    // NullPointerException message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
