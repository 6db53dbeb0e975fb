/*
 * Binds layout_surface4, whose ConstraintLayout root holds two Guidelines and four TextureViews,
 * and exposes each as a final field. inflate builds the views from the layout and calls bind. bind
 * walks the six ids in a fixed order, from guideline through surfaceView4, and calls the private
 * constructor only after all six lookups succeed. A failed lookup leaves its id in the local
 * variable, which is turned into a resource name for the thrown NullPointerException. The class
 * carries the same fields as LayoutSurface3Binding, plus surfaceView4.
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

public final class LayoutSurface4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextureView surfaceView1;

  @NonNull
  public final TextureView surfaceView2;

  @NonNull
  public final TextureView surfaceView3;

  @NonNull
  public final TextureView surfaceView4;

  /**
   * There are four TextureView parameters in a row. The call in bind must pass them in this same
   * order, because the compiler cannot catch a swap between arguments of the same type.
   */
  private LayoutSurface4Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull TextureView surfaceView1,
      @NonNull TextureView surfaceView2, @NonNull TextureView surfaceView3,
      @NonNull TextureView surfaceView4) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.surfaceView1 = surfaceView1;
    this.surfaceView2 = surfaceView2;
    this.surfaceView3 = surfaceView3;
    this.surfaceView4 = surfaceView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSurface4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurface4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets attachToRoot set to false. Attaching is done by addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_surface4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSurface4Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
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

      // This is the last check. If it fails, the first five views were found and id still holds
      // R.id.surfaceView4 when the block is left, so the message names that view.
      id = R.id.surfaceView4;
      TextureView surfaceView4 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView4 == null) {
        break missingId;
      }

      return new LayoutSurface4Binding((ConstraintLayout) rootView, guideline, guideline2,
          surfaceView1, surfaceView2, surfaceView3, surfaceView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
