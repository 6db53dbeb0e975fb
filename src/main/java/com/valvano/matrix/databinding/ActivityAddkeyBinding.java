/*
 * Holds typed references to the four views of the activity_addkey layout under a ConstraintLayout
 * root. Callers either inflate the layout through inflate, which hands the new view to bind, or
 * call bind on a view they have already inflated. bind looks up every child by ID and builds the
 * binding only when all of them are found.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ActivityAddkeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button keyCode;

  @NonNull
  public final EditText name;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button save;

  private ActivityAddkeyBinding(@NonNull ConstraintLayout rootView, @NonNull Button keyCode,
      @NonNull EditText name, @NonNull ProgressBar progress, @NonNull Button save) {
    this.rootView = rootView;
    this.keyCode = keyCode;
    this.name = name;
    this.progress = progress;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddkeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddkeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater take layout parameters from it, while the false flag
    // keeps the view detached. Attaching happens on the next line if asked, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.activity_addkey, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddkeyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Meanwhile id
    // keeps the ID that was being looked up.
    missingId: {
      id = R.id.keyCode;
      Button keyCode = ViewBindings.findChildViewById(rootView, id);
      if (keyCode == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAddkeyBinding((ConstraintLayout) rootView, keyCode, name, progress, save);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
