/*
 * Binds the item_device_info layout, a ConstraintLayout root holding a CheckBox, two TextViews and
 * a ScalePlayerView, to final fields. inflate creates the tree, optionally attaches it, and passes
 * it to bind. bind looks up each view in declaration order and calls the private constructor only
 * when all four are found. Otherwise it throws, naming the first missing id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;
import com.valvano.matrix.ui.ScalePlayerView;

public final class ItemDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView note;

  /**
   * Declared with the app's own ScalePlayerView type. A view under this id of another type fails
   * with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final ScalePlayerView surfaceView;

  private ItemDeviceInfoBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cb,
      @NonNull TextView info, @NonNull TextView note, @NonNull ScalePlayerView surfaceView) {
    this.rootView = rootView;
    this.cb = cb;
    this.info = info;
    this.note = note;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. It must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.item_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById searches the root's children, not the root itself. The root is used only by
   * the final cast, so a non-ConstraintLayout root fails there, after all four lookups succeed.
   */
  @NonNull
  public static ItemDeviceInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported below.
    int id;
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      ScalePlayerView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      return new ItemDeviceInfoBinding((ConstraintLayout) rootView, cb, info, note, surfaceView);
    }
    // id holds the last id tried. For example, if both note and surfaceView are absent, only note
    // is reported, because the block exits at the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
