/*
 * Binds the help screen's views. inflate creates fragment_help, and bind resolves back,
 * quickAcces, recycler and userGuide by id, throwing with the first missing view's resource name.
 * The public fields are then the only access path to those views.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

/**
 * Holds the views of fragment_help: back, the two tabs (user guide, quick access) and the picture
 * list.
 */
public final class FragmentHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView back;

  /**
   * Bound from the id quickAcces, spelled as the layout spells it.
   */
  @NonNull
  public final TextView quickAcces;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView userGuide;

  private FragmentHelpBinding(@NonNull ConstraintLayout rootView, @NonNull TextView back,
      @NonNull TextView quickAcces, @NonNull RecyclerView recycler, @NonNull TextView userGuide) {
    this.rootView = rootView;
    this.back = back;
    this.quickAcces = quickAcces;
    this.recycler = recycler;
    this.userGuide = userGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attaching off, the only combination in which a null parent is
    // allowed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root take layout params from parent, while
    // the single attach happens only through the addView below.
    View root = inflater.inflate(R.layout.fragment_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported below.
    int id;
    // Checks run back, quickAcces, recycler, userGuide; the first absent view ends the search.
    missingId: {
      id = R.id.back;
      TextView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.quickAcces;
      TextView quickAcces = ViewBindings.findChildViewById(rootView, id);
      if (quickAcces == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.userGuide;
      TextView userGuide = ViewBindings.findChildViewById(rootView, id);
      if (userGuide == null) {
        break missingId;
      }

      // Fails with ClassCastException if fragment_help's root is not a ConstraintLayout.
      return new FragmentHelpBinding((ConstraintLayout) rootView, back, quickAcces, recycler,
          userGuide);
    }
    // The thrown NullPointerException carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
