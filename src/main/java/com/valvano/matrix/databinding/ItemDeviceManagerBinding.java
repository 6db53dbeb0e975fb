/*
 * Gives typed access to the item_device_manager layout. inflate builds the tree, and bind searches
 * it by id for five required TextViews. The private constructor then stores them together with the
 * ConstraintLayout root. The root field and rootView are the same view, because bind takes root
 * from the passed view instead of searching for it. If a TextView is missing, bind throws
 * NullPointerException naming its id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceIP;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView name;

  /**
   * This is the same object as rootView, because bind assigns the passed root view here.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView rxId;

  @NonNull
  public final TextView type;

  private ItemDeviceManagerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deviceIP,
      @NonNull TextView deviceId, @NonNull TextView name, @NonNull ConstraintLayout root,
      @NonNull TextView rxId, @NonNull TextView type) {
    this.rootView = rootView;
    this.deviceIP = deviceIP;
    this.deviceId = deviceId;
    this.name = name;
    this.root = root;
    this.rxId = rxId;
    this.type = type;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens below, so bind gets the layout's
    // root and not the parent.
    View root = inflater.inflate(R.layout.item_device_manager, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceManagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in field order. Because id is set before each search, the break leaves id
    // holding the first id whose view was not found.
    missingId: {
      id = R.id.deviceIP;
      TextView deviceIP = ViewBindings.findChildViewById(rootView, id);
      if (deviceIP == null) {
        break missingId;
      }

      id = R.id.deviceId;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // No search happens at this step, so id keeps R.id.name. The only possible failure is the
      // cast, which throws ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rxId;
      TextView rxId = ViewBindings.findChildViewById(rootView, id);
      if (rxId == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new ItemDeviceManagerBinding((ConstraintLayout) rootView, deviceIP, deviceId, name,
          root, rxId, type);
    }
    // This is reached only through a break. It converts the missing id into its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
