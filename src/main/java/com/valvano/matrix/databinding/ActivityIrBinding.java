/*
 * Exposes the activity_ir layout as public final fields under a ConstraintLayout root: nine text
 * views, three image views, four RecyclerViews, a CheckBox, a Guideline and two nested layouts.
 * Construction only goes through bind, which the inflate overloads call after building the view
 * tree, so a caller either inflates fresh or binds a view tree it already has. bind walks the IDs
 * one at a time and stops at the first miss, turning that numeric ID into a resource name for the
 * exception.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

/**
 * Binding for activity_ir. All twenty child views are required, and bind fails unless every one
 * is found.
 */
public final class ActivityIrBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which narrows the ViewBinding return
   * type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addKey;

  @NonNull
  public final ImageView addRemote;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView controlName;

  @NonNull
  public final TextView createKeyPro;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView ivControlName;

  @NonNull
  public final TextView keyProEdit;

  @NonNull
  public final RecyclerView keyProRv;

  @NonNull
  public final RecyclerView keyRv;

  @NonNull
  public final TextView mainScreen;

  @NonNull
  public final CheckBox mainScreenCheck;

  @NonNull
  public final RecyclerView recyclerDevice;

  @NonNull
  public final RecyclerView remoteRv;

  @NonNull
  public final RelativeLayout rlDevice;

  /**
   * rlKey is a ConstraintLayout while rlDevice is a RelativeLayout. Each lookup in bind is typed
   * to match its field, so the view behind each ID must really have that class.
   */
  @NonNull
  public final ConstraintLayout rlKey;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvDeviceTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private and only called from bind after all lookups succeed, so every
   * public field refers to a non-null child view.
   */
  private ActivityIrBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addKey,
      @NonNull ImageView addRemote, @NonNull ImageView back, @NonNull TextView controlName,
      @NonNull TextView createKeyPro, @NonNull Guideline guideline,
      @NonNull ImageView ivControlName, @NonNull TextView keyProEdit,
      @NonNull RecyclerView keyProRv, @NonNull RecyclerView keyRv, @NonNull TextView mainScreen,
      @NonNull CheckBox mainScreenCheck, @NonNull RecyclerView recyclerDevice,
      @NonNull RecyclerView remoteRv, @NonNull RelativeLayout rlDevice,
      @NonNull ConstraintLayout rlKey, @NonNull TextView save, @NonNull TextView tv,
      @NonNull TextView tvDeviceTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.addKey = addKey;
    this.addRemote = addRemote;
    this.back = back;
    this.controlName = controlName;
    this.createKeyPro = createKeyPro;
    this.guideline = guideline;
    this.ivControlName = ivControlName;
    this.keyProEdit = keyProEdit;
    this.keyProRv = keyProRv;
    this.keyRv = keyRv;
    this.mainScreen = mainScreen;
    this.mainScreenCheck = mainScreenCheck;
    this.recyclerDevice = recyclerDevice;
    this.remoteRv = remoteRv;
    this.rlDevice = rlDevice;
    this.rlKey = rlKey;
    this.save = save;
    this.tv = tv;
    this.tvDeviceTitle = tvDeviceTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates with no parent and leaves the view detached, leaving the caller
   * to place getRoot() itself.
   */
  @NonNull
  public static ActivityIrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes the inflater return the layout's own root instead of the parent, which
    // bind needs for its ConstraintLayout cast. The parent still supplies layout parameters, and
    // it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIrBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after a break the variable holds exactly the ID
    // that failed. For example, if keyRv is absent, the first nine lookups succeed and the
    // exception names keyRv, even if later views are also missing.
    missingId: {
      id = R.id.addKey;
      TextView addKey = ViewBindings.findChildViewById(rootView, id);
      if (addKey == null) {
        break missingId;
      }

      id = R.id.addRemote;
      ImageView addRemote = ViewBindings.findChildViewById(rootView, id);
      if (addRemote == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.controlName;
      TextView controlName = ViewBindings.findChildViewById(rootView, id);
      if (controlName == null) {
        break missingId;
      }

      id = R.id.createKeyPro;
      TextView createKeyPro = ViewBindings.findChildViewById(rootView, id);
      if (createKeyPro == null) {
        break missingId;
      }

      id = R.id.guideline;
      // A Guideline is a ConstraintLayout positioning helper that draws nothing, yet bind treats
      // it as required like every other view.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.ivControlName;
      ImageView ivControlName = ViewBindings.findChildViewById(rootView, id);
      if (ivControlName == null) {
        break missingId;
      }

      id = R.id.keyProEdit;
      TextView keyProEdit = ViewBindings.findChildViewById(rootView, id);
      if (keyProEdit == null) {
        break missingId;
      }

      id = R.id.keyProRv;
      RecyclerView keyProRv = ViewBindings.findChildViewById(rootView, id);
      if (keyProRv == null) {
        break missingId;
      }

      id = R.id.keyRv;
      RecyclerView keyRv = ViewBindings.findChildViewById(rootView, id);
      if (keyRv == null) {
        break missingId;
      }

      id = R.id.mainScreen;
      TextView mainScreen = ViewBindings.findChildViewById(rootView, id);
      if (mainScreen == null) {
        break missingId;
      }

      id = R.id.mainScreenCheck;
      CheckBox mainScreenCheck = ViewBindings.findChildViewById(rootView, id);
      if (mainScreenCheck == null) {
        break missingId;
      }

      id = R.id.recyclerDevice;
      RecyclerView recyclerDevice = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDevice == null) {
        break missingId;
      }

      id = R.id.remoteRv;
      RecyclerView remoteRv = ViewBindings.findChildViewById(rootView, id);
      if (remoteRv == null) {
        break missingId;
      }

      id = R.id.rlDevice;
      RelativeLayout rlDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlDevice == null) {
        break missingId;
      }

      id = R.id.rlKey;
      // Assigning to a typed local throws ClassCastException here if the view with this ID is not
      // a ConstraintLayout, so a mismatch between layout and binding surfaces in bind rather than
      // later.
      ConstraintLayout rlKey = ViewBindings.findChildViewById(rootView, id);
      if (rlKey == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvDeviceTitle;
      TextView tvDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Swapping two views of the same
      // type, such as two RecyclerViews, would still compile but store each in the wrong field.
      return new ActivityIrBinding((ConstraintLayout) rootView, addKey, addRemote, back,
          controlName, createKeyPro, guideline, ivControlName, keyProEdit, keyProRv, keyRv,
          mainScreen, mainScreenCheck,
          recyclerDevice, remoteRv, rlDevice, rlKey, save, tv, tvDeviceTitle, tvTitle);
    }
    // Reached only through a break, with id holding the ID of the failed lookup; getResourceName
    // gives the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
