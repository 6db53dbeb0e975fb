/*
 * Binds the item_account layout, a LinearLayout row with four required TextViews, to final fields.
 * inflate creates the tree, optionally attaches it with addView, and passes it to bind. bind casts
 * the root and looks up delete, name, pwd and setDeivce in that order before calling the private
 * constructor. Any absent child stops the binding with an exception naming it.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root view, not a child: bind sets it from the cast of rootView, so
   * getRoot() and container return one view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView pwd;

  @NonNull
  public final TextView setDeivce;

  private ItemAccountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView delete, @NonNull TextView name, @NonNull TextView pwd,
      @NonNull TextView setDeivce) {
    this.rootView = rootView;
    this.container = container;
    this.delete = delete;
    this.name = name;
    this.pwd = pwd;
    this.setDeivce = setDeivce;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters while inflating, and must be non-null when
   * attachToParent is true.
   */
  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported below.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before a missing child could be reported.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.pwd;
      TextView pwd = ViewBindings.findChildViewById(rootView, id);
      if (pwd == null) {
        break missingId;
      }

      id = R.id.setDeivce;
      TextView setDeivce = ViewBindings.findChildViewById(rootView, id);
      if (setDeivce == null) {
        break missingId;
      }

      return new ItemAccountBinding((LinearLayout) rootView, container, delete, name, pwd,
          setDeivce);
    }
    // id holds the last id tried. If pwd is missing, the message names pwd even when setDeivce is
    // missing too, because the lookups stop at the first gap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
