/*
 * Wraps the item_rxpro layout, a ConstraintLayout root holding a TextView with id name, in typed
 * fields. Both inflate overloads create the root view and hand it to bind; bind can also be called
 * on a view that is already inflated.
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

public final class ItemRxproBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView name;

  /**
   * Private, so an instance only comes from bind, after the name view has been found.
   */
  private ItemRxproBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemRxproBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRxproBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it while the root stays detached.
    // Attaching happens separately below, so bind always gets the layout root and not the parent.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_rxpro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRxproBinding bind(@NonNull View rootView) {
    // The root is cast rather than looked up, so container and rootView are the same object. A
    // root that is not a ConstraintLayout throws ClassCastException.
    ConstraintLayout container = (ConstraintLayout) rootView;

    TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
    if (name == null) {
      // The numeric id becomes its resource name, so the exception says which view is absent.
      String missingId = rootView.getResources().getResourceName(R.id.name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemRxproBinding((ConstraintLayout) rootView, container, name);
  }
}
