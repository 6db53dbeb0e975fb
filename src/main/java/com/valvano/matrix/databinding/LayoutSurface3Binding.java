/*
 * Binds layout_surface3, a ConstraintLayout root with two Guidelines and three TextureViews, so
 * callers reach each surface and guide through a final field. The path runs from inflate to bind
 * to the private constructor. bind resolves the five ids in declared order and builds the holder
 * only when every lookup returned a view. The first absent id stops the lookup and its resource
 * name goes into a NullPointerException; later ids are not checked.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class LayoutSurface3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  /**
   * Both guidelines are required, so a layout that keeps only one of them fails at bind.
   */
  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextureView surfaceView1;

  @NonNull
  public final TextureView surfaceView2;

  @NonNull
  public final TextureView surfaceView3;

  private LayoutSurface3Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull TextureView surfaceView1,
      @NonNull TextureView surfaceView2, @NonNull TextureView surfaceView3) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.surfaceView1 = surfaceView1;
    this.surfaceView2 = surfaceView2;
    this.surfaceView3 = surfaceView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSurface3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurface3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_surface3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSurface3Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // Order matters only for the error. If guideline2 is missing and all three surfaces are
      // present, the checks stop here and the message names guideline2, never a surface.
      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.surfaceView1;
      TextureView surfaceView1 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView1 == null) {
        break missingId;
      }

      id = R.id.surfaceView2;
      TextureView surfaceView2 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView2 == null) {
        break missingId;
      }

      id = R.id.surfaceView3;
      TextureView surfaceView3 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView3 == null) {
        break missingId;
      }

      // The three TextureView arguments share a type, so their order must stay aligned with the
      // constructor's parameters. A swap would still compile and would mislabel the surfaces.
      return new LayoutSurface3Binding((ConstraintLayout) rootView, guideline, guideline2,
          surfaceView1, surfaceView2, surfaceView3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
