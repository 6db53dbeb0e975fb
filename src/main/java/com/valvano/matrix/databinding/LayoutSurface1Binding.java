/*
 * Binds layout_surface1, a ConstraintLayout root holding one TextureView, and exposes it as
 * surfaceView1. inflate builds the tree and calls bind. bind looks the TextureView up by id and
 * either returns the holder or throws NullPointerException with the id's resource name.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class LayoutSurface1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a TextureView. LayoutSurfacev1Binding binds the same id as a SurfaceView, so the
   * id alone does not fix the view type.
   */
  @NonNull
  public final TextureView surfaceView1;

  private LayoutSurface1Binding(@NonNull ConstraintLayout rootView,
      @NonNull TextureView surfaceView1) {
    this.rootView = rootView;
    this.surfaceView1 = surfaceView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSurface1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurface1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the addView call below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_surface1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSurface1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.surfaceView1;
      TextureView surfaceView1 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView1 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new LayoutSurface1Binding((ConstraintLayout) rootView, surfaceView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
