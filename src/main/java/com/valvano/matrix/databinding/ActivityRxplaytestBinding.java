/*
 * Binds the activity_rxplaytest layout: inflate builds the tree and passes it to bind, which finds
 * the info text view and keeps the root under two names. The root view must be a ConstraintLayout,
 * or bind's casts throw a ClassCastException.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ActivityRxplaytestBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView info;

  /**
   * Refers to the same object as rootView, so root and getRoot() always return one view.
   */
  public final ConstraintLayout root;

  private ActivityRxplaytestBinding(ConstraintLayout rootView, TextView info, ConstraintLayout root) {
    this.rootView = rootView;
    this.info = info;
    this.root = root;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityRxplaytestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRxplaytestBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_rxplaytest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRxplaytestBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      TextView info = ViewBindings.findChildViewById(rootView, R.id.info);
      if (info == null) {
        id = R.id.info;
        break missingId;
      }
      // The root is not looked up by id, so it cannot trigger the missing-view error; the cast is
      // its only check.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ActivityRxplaytestBinding((ConstraintLayout) rootView, info, root);
    }
    // Example: when info is absent, the message ends with that id's full resource name, in the
    // form <package>:id/info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
