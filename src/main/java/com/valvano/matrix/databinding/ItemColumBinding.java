/*
 * Binds the item_colum layout, a ConstraintLayout root holding one required TextView. inflate
 * creates the tree and optionally adds it to a parent. bind casts the root, finds name by id and
 * builds a binding whose fields are set once. A missing name ends in an exception naming that id.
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

public final class ItemColumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, cast in bind, so container and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView name;

  private ItemColumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView name) {
    this.rootView = rootView;
    this.container = container;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root; parent only lends layout parameters, and must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_colum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColumBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported below.
    int id;
    missingId: {
      // Cast before the lookup, so a root that is not a ConstraintLayout throws ClassCastException
      // before a missing name is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new ItemColumBinding((ConstraintLayout) rootView, container, name);
    }
    // Only a missing name reaches this point, so the message always reports that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
