/*
 * Gives typed access to the item_key_title layout. inflate builds the tree and passes its root to
 * bind. bind uses that root as the add field and looks up one required TextView, title. Because
 * add is the root view itself, add and rootView are the same object, and title is the only view
 * that can be reported missing.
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

public final class ItemKeyTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView; bind fills it with the passed root.
   */
  @NonNull
  public final ConstraintLayout add;

  @NonNull
  public final TextView title;

  private ItemKeyTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout add, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemKeyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemKeyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. bind receives the layout's root.
    View root = inflater.inflate(R.layout.item_key_title, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemKeyTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast happens before id is assigned. A root that is not a ConstraintLayout throws
      // ClassCastException without any lookup taking place.
      ConstraintLayout add = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemKeyTitleBinding((ConstraintLayout) rootView, add, title);
    }
    // This is reached only when title is missing, so id always holds R.id.title here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
