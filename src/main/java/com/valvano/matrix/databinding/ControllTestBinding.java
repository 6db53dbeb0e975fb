/*
 * Binds the controll_test layout, whose root is a LinearLayout holding a RecyclerView with id
 * keyRv. inflate creates the tree and passes it to bind, which throws a NullPointerException
 * naming keyRv when that id is absent, and a ClassCastException when the root is not a
 * LinearLayout.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ControllTestBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView keyRv;

  private ControllTestBinding(LinearLayout rootView, RecyclerView keyRv) {
    this.rootView = rootView;
    this.keyRv = keyRv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ControllTestBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ControllTestBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.controll_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControllTestBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      // A view under keyRv that is not a RecyclerView throws ClassCastException on this assignment
      // instead of reaching the missing-view error.
      RecyclerView keyRv = ViewBindings.findChildViewById(rootView, R.id.keyRv);
      if (keyRv == null) {
        id = R.id.keyRv;
        break missingId;
      }
      // This line is only reached once keyRv is found, so the field is never null.
      return new ControllTestBinding((LinearLayout) rootView, keyRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
