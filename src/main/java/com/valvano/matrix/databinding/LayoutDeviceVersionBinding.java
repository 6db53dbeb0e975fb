/*
 * Wraps the root of the layout_device_version layout, a ConstraintLayout, without binding any
 * child views. The inflate overloads inflate the layout and pass its root to bind, which only
 * checks it and casts it.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valvano.matrix.R;

public final class LayoutDeviceVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private LayoutDeviceVersionBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_device_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceVersionBinding bind(@NonNull View rootView) {
    // With no child ids to look up, the only check left is on rootView itself, and a null rootView
    // is reported under that name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root element is not a ConstraintLayout.
    return new LayoutDeviceVersionBinding((ConstraintLayout) rootView);
  }
}
