/*
 * Wraps the item_key layout with final references to a TextView, a CheckBox and an ImageView under
 * a RelativeLayout root. inflate builds the tree and hands its root to bind. bind finds the three
 * children by id in the order btn, cb, flag, and passes them to the private constructor. The first
 * child not found stops the search and makes bind throw NullPointerException naming that id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemKeyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btn;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView flag;

  private ItemKeyBinding(@NonNull RelativeLayout rootView, @NonNull TextView btn,
      @NonNull CheckBox cb, @NonNull ImageView flag) {
    this.rootView = rootView;
    this.btn = btn;
    this.cb = cb;
    this.flag = flag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used for layout params only. bind receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.item_key, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup. A break therefore leaves it naming the first missing view, and
    // later views are not searched.
    missingId: {
      id = R.id.btn;
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemKeyBinding((RelativeLayout) rootView, btn, cb, flag);
    }
    // This is reached only after a failed lookup. It converts that id into a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
