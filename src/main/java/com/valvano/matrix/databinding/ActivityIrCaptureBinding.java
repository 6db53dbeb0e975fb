/*
 * Binds five text views of the activity_ir_capture layout under a ConstraintLayout root. inflate
 * produces the view tree and hands it to bind. bind resolves each ID in turn and returns the
 * binding only when all five are present; otherwise it throws with the name of the first missing
 * one.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ActivityIrCaptureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView start;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvDeviceS;

  @NonNull
  public final TextView verify;

  private ActivityIrCaptureBinding(@NonNull ConstraintLayout rootView, @NonNull TextView start,
      @NonNull TextView title, @NonNull TextView tvDevice, @NonNull TextView tvDeviceS,
      @NonNull TextView verify) {
    this.rootView = rootView;
    this.start = start;
    this.title = title;
    this.tvDevice = tvDevice;
    this.tvDeviceS = tvDeviceS;
    this.verify = verify;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIrCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIrCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ir_capture, parent, false);
    if (attachToParent) {
      // Adding the view only after inflating keeps the returned root the layout's own view; a null
      // parent with attachToParent true would throw here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIrCaptureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.start;
      TextView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvDevice;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      // The ID tvDevice_s maps to the field tvDeviceS: the underscore is dropped and the following
      // letter upper-cased.
      id = R.id.tvDevice_s;
      TextView tvDeviceS = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceS == null) {
        break missingId;
      }

      id = R.id.verify;
      TextView verify = ViewBindings.findChildViewById(rootView, id);
      if (verify == null) {
        break missingId;
      }

      // Every lookup above has already succeeded, so all five fields are non-null; the cast still
      // requires the root to be a ConstraintLayout.
      return new ActivityIrCaptureBinding((ConstraintLayout) rootView, start, title, tvDevice,
          tvDeviceS, verify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
