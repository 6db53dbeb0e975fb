/*
 * Wraps the key_spinner_item layout, whose single view is a TextView serving as both root and tv
 * field. inflate creates it, and bind checks for null and casts it. No child lookup takes place.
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

public final class KeySpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tv;

  private KeySpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KeySpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeySpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.key_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeySpinnerItemBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is done: the root must itself be a TextView, otherwise the cast throws
    // ClassCastException.
    TextView tv = (TextView) rootView;

    return new KeySpinnerItemBinding((TextView) rootView, tv);
  }
}
