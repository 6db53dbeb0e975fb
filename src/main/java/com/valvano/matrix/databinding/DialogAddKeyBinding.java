/*
 * Binds the dialog_add_key layout, exposing a title, an EditText named et, a plain View named line
 * and two text views, cancel and confirm, on a ConstraintLayout root. inflate builds the tree and
 * hands it to bind, which checks the ids in the order cancel, confirm, et, line, title and stops
 * at the first one missing.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class DialogAddKeyBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView cancel;

  public final TextView confirm;

  public final EditText et;

  /**
   * Typed as plain View, so any widget class under this id is accepted.
   */
  public final View line;

  public final TextView title;

  private DialogAddKeyBinding(ConstraintLayout rootView, TextView cancel, TextView confirm,
      EditText et, View line, TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.confirm = confirm;
    this.et = et;
    this.line = line;
    this.title = title;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogAddKeyBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater cannot build layout params for the root, so those declared
    // on it in the layout are not applied.
    return inflate(inflater, null, false);
  }

  public static DialogAddKeyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAddKeyBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      // When both cancel and confirm are missing, only cancel is reported, because the search
      // stops at the first gap.
      TextView cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        id = R.id.cancel;
        break missingId;
      }
      TextView confirm = ViewBindings.findChildViewById(rootView, R.id.confirm);
      if (confirm == null) {
        id = R.id.confirm;
        break missingId;
      }
      EditText et = ViewBindings.findChildViewById(rootView, R.id.et);
      if (et == null) {
        id = R.id.et;
        break missingId;
      }
      View line = ViewBindings.findChildViewById(rootView, R.id.line);
      if (line == null) {
        id = R.id.line;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      // Every field is non-null here, because each lookup above either succeeds or breaks to the
      // error.
      return new DialogAddKeyBinding((ConstraintLayout) rootView, cancel, confirm, et, line, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
