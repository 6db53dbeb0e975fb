/*
 * Wraps the key_spinner_drop layout, whose root is itself a TextView. The binding's one field and
 * its root are therefore the same view. inflate creates that view, and bind wraps it without any
 * child lookup.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvano.matrix.R;

public final class KeySpinnerDropBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tv;

  private KeySpinnerDropBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeySpinnerDropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeySpinnerDropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.key_spinner_drop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeySpinnerDropBinding bind(@NonNull View rootView) {
    // The explicit check reports a null root by name, instead of letting the cast or a later call
    // fail less clearly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // tv is the root itself, cast once for the field and again for rootView. A root that is not a
    // TextView throws ClassCastException.
    TextView tv = (TextView) rootView;

    return new KeySpinnerDropBinding((TextView) rootView, tv);
  }
}
