/*
 * Binds layout_surface21, a ConstraintLayout root with a Guideline and two TextureViews. Either
 * inflate overload builds that tree and passes it to bind. bind finds the guideline first and then
 * the two surfaces, and the private constructor runs only if all three are present. Its fields and
 * lookup order match LayoutSurface2Binding; the two differ only in the layout resource they
 * inflate.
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

public final class LayoutSurface21Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline is a ConstraintLayout positioning helper, but it is still required here. A layout
   * without it fails to bind even when both surfaces exist.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextureView surfaceView1;

  @NonNull
  public final TextureView surfaceView2;

  private LayoutSurface21Binding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextureView surfaceView1,
      @NonNull TextureView surfaceView2) {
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
  public static LayoutSurface21Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurface21Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToParent true, a null parent makes the
    // addView call below throw.
    View root = inflater.inflate(R.layout.layout_surface21, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSurface21Binding bind(@NonNull View rootView) {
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

      // This line is reached only if guideline, surfaceView1 and surfaceView2 were all found. If
      // only surfaceView2 is missing, for example, id stays at R.id.surfaceView2 and the message
      // below names it.
      return new LayoutSurface21Binding((ConstraintLayout) rootView, guideline, surfaceView1,
          surfaceView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
