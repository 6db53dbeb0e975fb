/*
 * Binds the dialog_conflic layout: a confirm button, a RecyclerView, a TextView tv, and a title
 * that is bound through ItemDeviceConflicBinding rather than held as a view. bind checks confirm,
 * recycler, title and tv in that order and builds the object only once all are found. The first
 * one missing produces a NullPointerException naming its id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class DialogConflicBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button confirm;

  public final RecyclerView recycler;

  /**
   * Holds the result of ItemDeviceConflicBinding.bind on the view with id title, not that view
   * itself.
   */
  public final ItemDeviceConflicBinding title;

  public final TextView tv;

  private DialogConflicBinding(ConstraintLayout rootView, Button confirm, RecyclerView recycler,
      ItemDeviceConflicBinding title, TextView tv) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.recycler = recycler;
    this.title = title;
    this.tv = tv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogConflicBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogConflicBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_conflic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogConflicBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      Button confirm = ViewBindings.findChildViewById(rootView, R.id.confirm);
      if (confirm == null) {
        id = R.id.confirm;
        break missingId;
      }
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }
      // Looked up as plain View because it is only handed on to the nested bind call below.
      View title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // Runs before tv is looked up, so any exception this call raises leaves tv unchecked and
      // skips this method's missing-view message.
      ItemDeviceConflicBinding binding_title = ItemDeviceConflicBinding.bind(title);
      TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
      if (tv == null) {
        id = R.id.tv;
        break missingId;
      }
      // The nested binding, not the raw title view, is passed to the constructor.
      return new DialogConflicBinding((ConstraintLayout) rootView, confirm, recycler, binding_title,
          tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
