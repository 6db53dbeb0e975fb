/*
 * Binds the dialog_db_sync layout, whose LinearLayout root holds an ImageFilterView iv, a
 * ProgressBar progress and a TextView tv. inflate builds the tree and passes it to bind, which
 * finds the three ids in the order iv, progress, tv. It returns the binding only when all three
 * are present.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class DialogDbSyncBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * ImageFilterView comes from the ConstraintLayout utils package, so the lookup below fails with
   * ClassCastException if iv is a plain ImageView.
   */
  public final ImageFilterView iv;

  public final ProgressBar progress;

  public final TextView tv;

  private DialogDbSyncBinding(LinearLayout rootView, ImageFilterView iv, ProgressBar progress,
      TextView tv) {
    this.rootView = rootView;
    this.iv = iv;
    this.progress = progress;
    this.tv = tv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogDbSyncBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDbSyncBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_db_sync, parent, false);
    // The view is attached here rather than by the inflater, so the returned binding's root is the
    // same view whether or not it was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDbSyncBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      ImageFilterView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        id = R.id.iv;
        break missingId;
      }
      ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress == null) {
        id = R.id.progress;
        break missingId;
      }
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }
      // The root is cast to LinearLayout only at this point, after all three lookups have
      // succeeded.
      return new DialogDbSyncBinding((LinearLayout) rootView, iv, progress, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
