/*
 * Wraps the item_video_wall2 layout: a ConstraintLayout root with an ImageView, two TextViews and
 * a plain View, each found by id. inflate builds the root and passes it to bind. bind returns a
 * binding with all four children set, or throws naming the first one it could not find.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemVideoWall2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reverse;

  @NonNull
  public final View surface;

  private ItemVideoWall2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv,
      @NonNull TextView name, @NonNull TextView reverse, @NonNull View surface) {
    this.rootView = rootView;
    this.iv = iv;
    this.name = name;
    this.reverse = reverse;
    this.surface = surface;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoWall2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoWall2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_video_wall2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoWall2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv, name, reverse, surface. The first null sets id and breaks out, so later ids
    // are never checked. For example, with both reverse and surface absent, the message names
    // reverse.
    missingId: {
      ImageView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        id = R.id.iv;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView reverse = ViewBindings.findChildViewById(rootView, R.id.reverse);
      if (reverse == null) {
        id = R.id.reverse;
        break missingId;
      }

      // surface is taken as a plain View, so any view class under that id passes this step.
      View surface = ViewBindings.findChildViewById(rootView, R.id.surface);
      if (surface == null) {
        id = R.id.surface;
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new ItemVideoWall2Binding((ConstraintLayout) rootView, iv, name, reverse, surface);
    }
    // The stored id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
