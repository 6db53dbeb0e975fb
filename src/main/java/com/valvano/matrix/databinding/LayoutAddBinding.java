/*
 * Wraps the layout_add layout: a RelativeLayout root with one required ImageView, add. inflate
 * builds the root and passes it to bind, which finds add by id and throws if it is absent.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class LayoutAddBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView add;

  private LayoutAddBinding(@NonNull RelativeLayout rootView, @NonNull ImageView add) {
    this.rootView = rootView;
    this.add = add;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddBinding bind(@NonNull View rootView) {
    // Only add is looked up. A missing add throws with the id's resource name, before the root is
    // cast.
    ImageView add = ViewBindings.findChildViewById(rootView, R.id.add);
    if (add == null) {
      String missingId = rootView.getResources().getResourceName(R.id.add);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The RelativeLayout cast runs after the child check, so a root of the wrong class throws
    // ClassCastException here.
    return new LayoutAddBinding((RelativeLayout) rootView, add);
  }
}
