/*
 * Binds a day-entry card: a MaterialCardView root holding four TextViews for comment, date-time,
 * status and username. inflate loads the layout and hands the root to bind. bind requires all
 * four, checks them in the order comment, datetime, status, username, and throws a
 * NullPointerException for the first one absent.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanvozo.stajersafety.R;

public final class ListitemChecklistCheckDayBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView checkComment;

  @NonNull
  public final TextView checkDatetime;

  @NonNull
  public final TextView checkStatus;

  @NonNull
  public final TextView checkUsername;

  private ListitemChecklistCheckDayBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView checkComment, @NonNull TextView checkDatetime,
      @NonNull TextView checkStatus, @NonNull TextView checkUsername) {
    this.rootView = rootView;
    this.checkComment = checkComment;
    this.checkDatetime = checkDatetime;
    this.checkStatus = checkStatus;
    this.checkUsername = checkUsername;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemChecklistCheckDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemChecklistCheckDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is separate, and attachToParent true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.listitem_checklist_check_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemChecklistCheckDayBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the exception below.
    int id;
    // Each lookup first stores its id, so breaking out leaves id pointing at the view that was
    // missing.
    missingId: {
      id = R.id.check_comment;
      TextView checkComment = ViewBindings.findChildViewById(rootView, id);
      if (checkComment == null) {
        break missingId;
      }

      id = R.id.check_datetime;
      TextView checkDatetime = ViewBindings.findChildViewById(rootView, id);
      if (checkDatetime == null) {
        break missingId;
      }

      id = R.id.check_status;
      TextView checkStatus = ViewBindings.findChildViewById(rootView, id);
      if (checkStatus == null) {
        break missingId;
      }

      // Last required child: reaching the constructor means all four lookups returned non-null
      // views.
      id = R.id.check_username;
      TextView checkUsername = ViewBindings.findChildViewById(rootView, id);
      if (checkUsername == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView here, so a different root type fails with
      // ClassCastException after the lookups succeed.
      return new ListitemChecklistCheckDayBinding((MaterialCardView) rootView, checkComment,
          checkDatetime, checkStatus, checkUsername);
    }
    // Only a break reaches this line, so the message always names a real failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
