/*
 * Wraps the item_select_rx layout in typed fields: a ConstraintLayout root, a plain View with id
 * line and a TextView with id name. inflate creates the root and passes it to bind. bind looks up
 * each child and either returns a complete binding or throws for the first child it cannot find.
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

public final class ItemSelectRxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View line;

  @NonNull
  public final TextView name;

  private ItemSelectRxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull View line, @NonNull TextView name) {
    this.rootView = rootView;
    this.container = container;
    this.line = line;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectRxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectRxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params, and addView attaches the view on
    // request. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_select_rx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectRxBinding bind(@NonNull View rootView) {
    // The root is reused as container, so both fields point to one view.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    // Each failed lookup records its id and breaks to the single error path after the block. The
    // return inside the block runs only when both lookups succeed. line is checked before name, so
    // if both are absent the message names line.
    missingId: {
      View line = ViewBindings.findChildViewById(rootView, R.id.line);
      if (line == null) {
        id = R.id.line;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      return new ItemSelectRxBinding((ConstraintLayout) rootView, container, line, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
