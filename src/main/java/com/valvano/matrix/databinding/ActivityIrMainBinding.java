/*
 * Wraps the activity_ir_main layout in typed fields for its key list, settings image and title
 * text. Both inflate methods end in bind, and bind can also take a root that is already inflated.
 * bind checks that every required child exists before it builds the object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ActivityIrMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView keyRv;

  @NonNull
  public final ImageView set;

  @NonNull
  public final TextView tvTitle;

  private ActivityIrMainBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView keyRv,
      @NonNull ImageView set, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.keyRv = keyRv;
    this.set = set;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIrMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIrMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the returned View the layout's own root rather
    // than the parent, which bind needs. The parent still supplies layout parameters, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_ir_main, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIrMainBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.keyRv;
      RecyclerView keyRv = ViewBindings.findChildViewById(rootView, id);
      if (keyRv == null) {
        break missingId;
      }

      id = R.id.set;
      ImageView set = ViewBindings.findChildViewById(rootView, id);
      if (set == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout; otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new ActivityIrMainBinding((ConstraintLayout) rootView, keyRv, set, tvTitle);
    }
    // id still holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
