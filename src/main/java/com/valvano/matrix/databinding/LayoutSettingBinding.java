/*
 * Binds layout_setting, a ConstraintLayout root carrying ten TextViews, each exposed as its own
 * final field. The inflate overloads build the tree from the layout resource and pass it to bind.
 * bind resolves the ten ids one by one in declared order, and calls the private constructor only
 * once all ten are found. A single absent view aborts the whole bind. Callers therefore get either
 * a holder with every field set or an exception naming the first id that was missing.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class LayoutSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView admin;

  @NonNull
  public final TextView control;

  @NonNull
  public final TextView deviceManager;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView hlepCenter;

  @NonNull
  public final TextView keyStaus;

  @NonNull
  public final TextView language;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView quit;

  @NonNull
  public final TextView version;

  /**
   * The argument order must match the call in bind. All ten parameters share the TextView type, so
   * swapping two would still compile but would attach a field to the wrong view.
   */
  private LayoutSettingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView admin,
      @NonNull TextView control, @NonNull TextView deviceManager, @NonNull TextView feedback,
      @NonNull TextView hlepCenter, @NonNull TextView keyStaus, @NonNull TextView language,
      @NonNull TextView login, @NonNull TextView quit, @NonNull TextView version) {
    this.rootView = rootView;
    this.admin = admin;
    this.control = control;
    this.deviceManager = deviceManager;
    this.feedback = feedback;
    this.hlepCenter = hlepCenter;
    this.keyStaus = keyStaus;
    this.language = language;
    this.login = login;
    this.quit = quit;
    this.version = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching happens in the next step, so when
    // attachToParent is true the parent must not be null.
    View root = inflater.inflate(R.layout.layout_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // id is reassigned before each lookup, so when the block is left early it still holds the id
    // whose view was not found. For example, if admin through login are present but quit is
    // absent, the exception names quit and version is never checked.
    missingId: {
      id = R.id.admin;
      TextView admin = ViewBindings.findChildViewById(rootView, id);
      if (admin == null) {
        break missingId;
      }

      id = R.id.control;
      TextView control = ViewBindings.findChildViewById(rootView, id);
      if (control == null) {
        break missingId;
      }

      id = R.id.deviceManager;
      TextView deviceManager = ViewBindings.findChildViewById(rootView, id);
      if (deviceManager == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.hlepCenter;
      TextView hlepCenter = ViewBindings.findChildViewById(rootView, id);
      if (hlepCenter == null) {
        break missingId;
      }

      id = R.id.keyStaus;
      TextView keyStaus = ViewBindings.findChildViewById(rootView, id);
      if (keyStaus == null) {
        break missingId;
      }

      id = R.id.language;
      TextView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.quit;
      TextView quit = ViewBindings.findChildViewById(rootView, id);
      if (quit == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new LayoutSettingBinding((ConstraintLayout) rootView, admin, control, deviceManager,
          feedback, hlepCenter, keyStaus, language, login, quit, version);
    }
    // getResourceName turns the numeric id back into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
