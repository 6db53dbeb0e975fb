/*
 * Binds the item_add_key layout, whose only bound view is its ConstraintLayout root, exposed
 * through both getRoot and the add field. bind looks nothing up by id, so it cannot fail on a
 * missing child; it only rejects a null or wrongly typed root.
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

public final class ItemAddKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout add;

  private ItemAddKeyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout add) {
    this.rootView = rootView;
    this.add = add;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root is returned; attaching with attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddKeyBinding bind(@NonNull View rootView) {
    // Casting null would not throw, so without this check a null root would produce a binding
    // whose views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // add is the root itself; a root of another type throws ClassCastException here.
    ConstraintLayout add = (ConstraintLayout) rootView;

    return new ItemAddKeyBinding((ConstraintLayout) rootView, add);
  }
}
