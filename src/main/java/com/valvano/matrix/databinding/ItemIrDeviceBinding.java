/*
 * Gives typed access to the item_ir_device layout. inflate builds the tree, and bind looks up four
 * required children by id. The private constructor stores those children along with the root. The
 * container field is the root view itself rather than a searched child, so container and rootView
 * refer to the same view. The first missing child makes bind throw NullPointerException naming its
 * id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemIrDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView; bind fills it with the passed root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView feature;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView preview;

  private ItemIrDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView deviceId, @NonNull TextView feature,
      @NonNull TextView name, @NonNull ImageView preview) {
    this.rootView = rootView;
    this.container = container;
    this.deviceId = deviceId;
    this.feature = feature;
    this.name = name;
    this.preview = preview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIrDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIrDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching is done below, so bind always gets the
    // layout root.
    View root = inflater.inflate(R.layout.item_ir_device, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIrDeviceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout therefore throws
      // ClassCastException before any id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Children are searched in the order deviceId, feature, name, preview. id is set before each
      // search, so a break leaves it on the first view that was not found.
      id = R.id.deviceId;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.feature;
      TextView feature = ViewBindings.findChildViewById(rootView, id);
      if (feature == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      return new ItemIrDeviceBinding((ConstraintLayout) rootView, container, deviceId, feature, name,
          preview);
    }
    // This is reached only through a break. It converts the failing id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
