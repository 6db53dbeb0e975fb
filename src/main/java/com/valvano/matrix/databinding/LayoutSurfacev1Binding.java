/*
 * Binds layout_surfacev1, a ConstraintLayout root with one SurfaceView under the id surfaceView1.
 * The inflate overloads build the tree and call bind. bind finds that single view, throws
 * NullPointerException with its resource name if it is absent, and otherwise returns the holder.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class LayoutSurfacev1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a SurfaceView, whereas LayoutSurface1Binding binds the same id as a TextureView.
   * The two holders are not interchangeable even though their field names match.
   */
  @NonNull
  public final SurfaceView surfaceView1;

  private LayoutSurfacev1Binding(@NonNull ConstraintLayout rootView,
      @NonNull SurfaceView surfaceView1) {
    this.rootView = rootView;
    this.surfaceView1 = surfaceView1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSurfacev1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSurfacev1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_surfacev1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSurfacev1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.surfaceView1;
      // If the view found under this id were some other type, the assignment to SurfaceView would
      // throw ClassCastException before the null check is reached.
      SurfaceView surfaceView1 = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView1 == null) {
        break missingId;
      }

      return new LayoutSurfacev1Binding((ConstraintLayout) rootView, surfaceView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
