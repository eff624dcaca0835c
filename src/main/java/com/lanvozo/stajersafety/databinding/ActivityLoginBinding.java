/*
 * Gives typed, final references to the six required views of the login layout, so callers reach
 * them without repeated ID lookups. Both inflate methods end in bind, and bind can also be called
 * alone on a root that is already inflated. bind resolves every view before the private
 * constructor runs, so a built instance never holds a null field. A view missing from the layout
 * ends in an exception that names its resource.
 */
package com.lanvozo.stajersafety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lanvozo.stajersafety.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the inflated layout, reachable only through getRoot. It is typed ConstraintLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final EditText keyEdittext;

  @NonNull
  public final MaterialButton loginButton;

  @NonNull
  public final LinearLayout loginContent;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView watermark;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton clearButton, @NonNull EditText keyEdittext,
      @NonNull MaterialButton loginButton, @NonNull LinearLayout loginContent,
      @NonNull ImageView logoImage, @NonNull ImageView watermark) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.keyEdittext = keyEdittext;
    this.loginButton = loginButton;
    this.loginContent = loginContent;
    this.logoImage = logoImage;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for a standalone view. With no parent, the root gets no layout parameters
   * from a container and is attached nowhere.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, but the parent is still passed so the root's layout
    // parameters are generated from it. Attaching, when asked, is done by hand below. If
    // attachToParent is true and parent is null, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view by ID under rootView in a fixed order and stops at the first one that
   * is absent.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so on a break it holds the ID that was not found.
      // For example, if clear_button is found but key_edittext is not, the exception names
      // key_edittext.
      id = R.id.clear_button;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.key_edittext;
      EditText keyEdittext = ViewBindings.findChildViewById(rootView, id);
      if (keyEdittext == null) {
        break missingId;
      }

      id = R.id.login_button;
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_content;
      LinearLayout loginContent = ViewBindings.findChildViewById(rootView, id);
      if (loginContent == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.watermark;
      ImageView watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, clearButton, keyEdittext,
          loginButton, loginContent, logoImage, watermark);
    }
    // getResourceName returns the full name in package:type/entry form, such as
    // <package>:id/logo_image, which is then appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
