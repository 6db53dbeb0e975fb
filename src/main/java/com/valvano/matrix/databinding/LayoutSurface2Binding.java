/*
 * Binds layout_surface2, a ConstraintLayout root with one Guideline and two TextureViews, to typed
 * fields. inflate creates the views from the resource and delegates to bind. bind checks
 * guideline, surfaceView1 and surfaceView2 in that order and throws on the first one it cannot
 * find, so a returned holder always has all three. Its structure and field set are the same as in
 * LayoutSurface21Binding, which reads layout_surface21 instead.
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

public final class LayoutSurface2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextureView surfaceView1;

  @NonNull
  public final TextureView surfaceView2;

  /**
   * Parameters follow the lookup order in bind. The two TextureView arguments share a type, so
   * swapping them would compile but would bind each field to the other surface.
   */
  private LayoutSurface2Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull TextureView surfaceView1, @NonNull TextureView surfaceView2) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.surfaceView1 = surfaceView1;
    this.surfaceView2 = surfaceView2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSurface2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurface2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_surface2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so when bind throws, the root has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static LayoutSurface2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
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

      return new LayoutSurface2Binding((ConstraintLayout) rootView, guideline, surfaceView1,
          surfaceView2);
    }
    // The resource name, rather than the raw integer, goes into the message so the failing view
    // can be read off directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
