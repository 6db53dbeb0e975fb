/*
 * Gives typed access to five views of the activity_ir_actvity layout, four text views and a
 * FrameLayout container, all under a ConstraintLayout root. inflate builds the view tree and
 * passes it to bind. bind checks the IDs in a fixed order and either returns a complete binding or
 * throws. The constructor is reached only after every check passes, so no field of a built binding
 * is null.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ActivityIrActvityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backTv;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView manage;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView tvTitle;

  private ActivityIrActvityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView backTv,
      @NonNull FrameLayout container, @NonNull TextView manage, @NonNull TextView tips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backTv = backTv;
    this.container = container;
    this.manage = manage;
    this.tips = tips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIrActvityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIrActvityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ir_actvity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIrActvityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order backTv, container, manage, tips, tv_title. If several views are
    // missing, the exception names only the first of them in that order.
    missingId: {
      id = R.id.backTv;
      TextView backTv = ViewBindings.findChildViewById(rootView, id);
      if (backTv == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.manage;
      TextView manage = ViewBindings.findChildViewById(rootView, id);
      if (manage == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The field tvTitle is bound to the resource ID tv_title: the layout ID keeps the
      // underscore, while the Java field uses camel case.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityIrActvityBinding((ConstraintLayout) rootView, backTv, container, manage,
          tips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
