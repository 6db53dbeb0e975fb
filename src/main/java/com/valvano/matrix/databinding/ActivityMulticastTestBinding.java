/*
 * Ties the activity_multicast_test layout to typed fields: inflate builds the view tree and hands
 * it to bind, which looks up the send button and wraps it with the root in one immutable object.
 * If bind cannot find a required view, it throws a NullPointerException naming that view's
 * resource id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ActivityMulticastTestBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button send;

  private ActivityMulticastTestBinding(ConstraintLayout rootView, Button send) {
    this.rootView = rootView;
    this.send = send;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityMulticastTestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMulticastTestBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false lets a non-null parent supply layout params, while the
    // flag below controls attachment; with attachToParent true and a null parent, parent.addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_multicast_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMulticastTestBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      Button send = ViewBindings.findChildViewById(rootView, R.id.send);
      if (send == null) {
        id = R.id.send;
        break missingId;
      }
      return new ActivityMulticastTestBinding((ConstraintLayout) rootView, send);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
