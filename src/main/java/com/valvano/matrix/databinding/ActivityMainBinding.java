/*
 * Exposes the views of the activity_main layout as public final fields: text labels, guidelines,
 * images, containers, one TextureView and two SurfaceViews, so callers avoid repeated lookups.
 * Both inflate methods end in bind, and bind can also take a root that is already inflated. bind
 * looks up 28 child views in a fixed order, stops at the first one absent and reports its resource
 * name in a NullPointerException. On success every field holds a non-null view. The root is
 * exposed twice, through getRoot and through the root field.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * The layout's root view, returned by getRoot. The public root field refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView fullSreen;

  @NonNull
  public final TextView fullSreen2;

  @NonNull
  public final TextView fullSreen21;

  @NonNull
  public final TextView fullSreen4;

  /**
   * The three Guideline fields are required like the visible views, so removing a guideline from
   * the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView lastPage;

  @NonNull
  public final LinearLayout layoutSet;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final ImageView nextPage;

  @NonNull
  public final TextView roam;

  /**
   * Same object as rootView. bind casts it rather than looking it up by ID, so it can never be the
   * view reported as missing.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView rxName;

  @NonNull
  public final ConstraintLayout rxRoot;

  @NonNull
  public final TextView set;

  /**
   * Declared as a TextureView, unlike surfaceView2 and surfaceView3, which are SurfaceViews. The
   * view with this ID must be a TextureView or a subclass of it.
   */
  @NonNull
  public final TextureView surfaceView;

  @NonNull
  public final SurfaceView surfaceView2;

  @NonNull
  public final SurfaceView surfaceView3;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txId;

  @NonNull
  public final TextView txName1;

  @NonNull
  public final TextView txName2;

  @NonNull
  public final TextView txName3;

  /**
   * Typed as a plain View, so a view of any class with this ID satisfies bind.
   */
  @NonNull
  public final View v1;

  /**
   * Private, so bind is the only way to build an instance. It stores the references without checks
   * and relies on bind having rejected nulls.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView fullSreen, @NonNull TextView fullSreen2,
      @NonNull TextView fullSreen21, @NonNull TextView fullSreen4, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull ImageView iv,
      @NonNull ImageView lastPage, @NonNull LinearLayout layoutSet, @NonNull LinearLayout llSource,
      @NonNull ImageView nextPage, @NonNull TextView roam, @NonNull ConstraintLayout root,
      @NonNull TextView rxName, @NonNull ConstraintLayout rxRoot, @NonNull TextView set,
      @NonNull TextureView surfaceView, @NonNull SurfaceView surfaceView2,
      @NonNull SurfaceView surfaceView3, @NonNull TextView tv, @NonNull TextView tvSource,
      @NonNull TextView tvTitle, @NonNull TextView txId, @NonNull TextView txName1,
      @NonNull TextView txName2, @NonNull TextView txName3, @NonNull View v1) {
    this.rootView = rootView;
    this.container = container;
    this.fullSreen = fullSreen;
    this.fullSreen2 = fullSreen2;
    this.fullSreen21 = fullSreen21;
    this.fullSreen4 = fullSreen4;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.iv = iv;
    this.lastPage = lastPage;
    this.layoutSet = layoutSet;
    this.llSource = llSource;
    this.nextPage = nextPage;
    this.roam = roam;
    this.root = root;
    this.rxName = rxName;
    this.rxRoot = rxRoot;
    this.set = set;
    this.surfaceView = surfaceView;
    this.surfaceView2 = surfaceView2;
    this.surfaceView3 = surfaceView3;
    this.tv = tv;
    this.tvSource = tvSource;
    this.tvTitle = tvTitle;
    this.txId = txId;
    this.txName1 = txName1;
    this.txName2 = txName2;
    this.txName3 = txName3;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root instead of the parent,
    // which bind needs. Attaching happens below and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Returns bind's result, so an incomplete layout also fails during inflate.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its ID.
    int id;
    // Each break leaves this block with id set to the lookup that failed and skips the return.
    // Because lookups run in this order, if tv and v1 were both absent the message would name tv.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fullSreen;
      TextView fullSreen = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen == null) {
        break missingId;
      }

      id = R.id.fullSreen2;
      TextView fullSreen2 = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen2 == null) {
        break missingId;
      }

      id = R.id.fullSreen21;
      TextView fullSreen21 = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen21 == null) {
        break missingId;
      }

      id = R.id.fullSreen4;
      TextView fullSreen4 = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen4 == null) {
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

      id = R.id.lastPage;
      ImageView lastPage = ViewBindings.findChildViewById(rootView, id);
      if (lastPage == null) {
        break missingId;
      }

      id = R.id.layoutSet;
      LinearLayout layoutSet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSet == null) {
        break missingId;
      }

      id = R.id.ll_source;
      LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.nextPage;
      ImageView nextPage = ViewBindings.findChildViewById(rootView, id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.roam;
      TextView roam = ViewBindings.findChildViewById(rootView, id);
      if (roam == null) {
        break missingId;
      }

      // The cast happens partway through the sequence. A root that is not a ConstraintLayout
      // throws ClassCastException here, before rxName and the later views are checked, even if one
      // of those is missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rxName;
      TextView rxName = ViewBindings.findChildViewById(rootView, id);
      if (rxName == null) {
        break missingId;
      }

      id = R.id.rxRoot;
      ConstraintLayout rxRoot = ViewBindings.findChildViewById(rootView, id);
      if (rxRoot == null) {
        break missingId;
      }

      id = R.id.set;
      TextView set = ViewBindings.findChildViewById(rootView, id);
      if (set == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      // findChildViewById returns whatever type it is assigned to. A view with this ID but of
      // another class therefore throws ClassCastException on this line rather than the
      // missing-view error.
      TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.surfaceView2;
      SurfaceView surfaceView2 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView2 == null) {
        break missingId;
      }

      id = R.id.surfaceView3;
      SurfaceView surfaceView3 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView3 == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txId;
      TextView txId = ViewBindings.findChildViewById(rootView, id);
      if (txId == null) {
        break missingId;
      }

      id = R.id.txName1;
      TextView txName1 = ViewBindings.findChildViewById(rootView, id);
      if (txName1 == null) {
        break missingId;
      }

      id = R.id.txName2;
      TextView txName2 = ViewBindings.findChildViewById(rootView, id);
      if (txName2 == null) {
        break missingId;
      }

      id = R.id.txName3;
      TextView txName3 = ViewBindings.findChildViewById(rootView, id);
      if (txName3 == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object as root.
      return new ActivityMainBinding((ConstraintLayout) rootView, container, fullSreen, fullSreen2,
          fullSreen21, fullSreen4, guideline, guideline2, guideline3, iv, lastPage, layoutSet,
          llSource, nextPage, roam, root, rxName, rxRoot, set, surfaceView, surfaceView2,
          surfaceView3, tv, tvSource, tvTitle, txId, txName1, txName2, txName3, v1);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // missing view's ID entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
