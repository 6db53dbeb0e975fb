/*
 * Wraps the item_video_wall_rx layout: a ConstraintLayout root with a CheckBox, two ImageViews and
 * two TextViews, each held in a public final field. inflate creates the root and hands it to bind.
 * bind finds every child by id and throws, naming the first absent one, if any lookup fails.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemVideoWallRxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reverse;

  /**
   * Typed ImageView, so the view under surface must be an ImageView or a subclass of it, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView surface;

  private ItemVideoWallRxBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView iv, @NonNull TextView name, @NonNull TextView reverse,
      @NonNull ImageView surface) {
    this.rootView = rootView;
    this.cb = cb;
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
  public static ItemVideoWallRxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoWallRxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the detached root. Passing attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_video_wall_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoWallRxBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cb, iv, name, reverse, surface. A null result stores that id and breaks straight
    // to the error path, skipping the rest. For example, with iv and surface both absent, the
    // message names iv.
    missingId: {
      CheckBox cb = ViewBindings.findChildViewById(rootView, R.id.cb);
      if (cb == null) {
        id = R.id.cb;
        break missingId;
      }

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

      ImageView surface = ViewBindings.findChildViewById(rootView, R.id.surface);
      if (surface == null) {
        id = R.id.surface;
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all five children are found.
      return new ItemVideoWallRxBinding((ConstraintLayout) rootView, cb, iv, name, reverse, surface);
    }
    // The id recorded by the failing lookup becomes its resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
