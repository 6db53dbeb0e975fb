/*
 * Binds the fragment_matrix layout to typed fields. Each inflate overload inflates the layout,
 * optionally adds it to a parent, and hands the tree to bind. bind looks up every required child
 * by id and builds the instance through the private constructor. All sixteen public views are
 * final and set once at construction, so an instance always reflects one view tree. A missing
 * child makes bind throw rather than return a partial binding.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class FragmentMatrixBinding implements ViewBinding {
  /**
   * Private root returned by getRoot. It is the same object as the public root field, since bind
   * passes one cast of rootView for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Not looked up by id: bind fills it by casting the hierarchy's top view, so it always equals
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView rxName;

  @NonNull
  public final TextView rxProTv;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final RecyclerView txRecycler;

  @NonNull
  public final View v1;

  private FragmentMatrixBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull ImageView iv,
      @NonNull LinearLayout llSource, @NonNull RecyclerView recycler,
      @NonNull ConstraintLayout root, @NonNull TextView rxName, @NonNull TextView rxProTv,
      @NonNull TextView save, @NonNull TextView selectAll, @NonNull TextView tv,
      @NonNull TextView tvSource, @NonNull RecyclerView txRecycler, @NonNull View v1) {
    this.rootView = rootView;
    this.container = container;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.iv = iv;
    this.llSource = llSource;
    this.recycler = recycler;
    this.root = root;
    this.rxName = rxName;
    this.rxProTv = rxProTv;
    this.save = save;
    this.selectAll = selectAll;
    this.tv = tv;
    this.tvSource = tvSource;
    this.txRecycler = txRecycler;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters during inflation. When attachToParent is true it must be
   * non-null, because addView is called on it. The one-argument overload passes null with false,
   * so it never reaches addView.
   */
  @NonNull
  public static FragmentMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root rather than the parent.
    // Attaching, if asked, is done separately by addView.
    View root = inflater.inflate(R.layout.fragment_matrix, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order, from container to v1, and stops at the first one absent.
   * Only that id is reported, even if later views are missing too. ViewBindings.findChildViewById
   * searches the root's children rather than the root itself, which is why root is cast instead of
   * looked up.
   */
  @NonNull
  public static FragmentMatrixBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported below.
    int id;
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll_source;
      LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The cast runs after seven lookups have already passed. A top view that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rxName;
      TextView rxName = ViewBindings.findChildViewById(rootView, id);
      if (rxName == null) {
        break missingId;
      }

      id = R.id.rxProTv;
      TextView rxProTv = ViewBindings.findChildViewById(rootView, id);
      if (rxProTv == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.selectAll;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.txRecycler;
      RecyclerView txRecycler = ViewBindings.findChildViewById(rootView, id);
      if (txRecycler == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      return new FragmentMatrixBinding((ConstraintLayout) rootView, container, guideline,
          guideline2, guideline3, iv, llSource, recycler, root, rxName, rxProTv, save, selectAll,
          tv, tvSource, txRecycler, v1);
    }
    // Reached only through a break, with id holding the last id tried. For example, if txRecycler
    // is absent, the message ends with that id's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
