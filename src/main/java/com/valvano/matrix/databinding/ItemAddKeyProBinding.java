/*
 * Binds the item_add_key_pro layout, whose only bound view is its ConstraintLayout root, reachable
 * as both getRoot and add. No child is looked up by id, so bind can fail only on a null root or
 * one that is not a ConstraintLayout.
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

public final class ItemAddKeyProBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout add;

  private ItemAddKeyProBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout add) {
    this.rootView = rootView;
    this.add = add;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddKeyProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddKeyProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root. addView then attaches
    // it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_add_key_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddKeyProBinding bind(@NonNull View rootView) {
    // A null cast would pass silently, so this explicit check keeps a null root from becoming a
    // binding with null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // add and rootView are one object; a root of another type throws ClassCastException.
    ConstraintLayout add = (ConstraintLayout) rootView;

    return new ItemAddKeyProBinding((ConstraintLayout) rootView, add);
  }
}
