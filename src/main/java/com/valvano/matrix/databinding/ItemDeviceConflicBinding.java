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

/**
 * A view binding class for the layout 'item_device_conflic.xml'
 * <p>
 * To use this class, use one of the {@link #inflate(LayoutInflater)} or
 * {@link #inflate(LayoutInflater, ViewGroup, boolean)} methods to create a new instance of this
 * class or {@link #bind(View)} to get a binding object for an existing View hierarchy.
 */
@SuppressWarnings("unused")
public final class ItemDeviceConflicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceIP;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView newId;

  private ItemDeviceConflicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceIP, @NonNull TextView deviceId, @NonNull TextView name,
      @NonNull TextView newId) {
    this.rootView = rootView;
    this.deviceIP = deviceIP;
    this.deviceId = deviceId;
    this.name = name;
    this.newId = newId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of this class without attaching the view hierarchy to a parent.
   *
   * @param layoutInflater An instance of {@link LayoutInflater} to use for inflation.
   * @return The binding for the newly inflated view hierarchy.
   */
  @NonNull
  public static ItemDeviceConflicBinding inflate(@NonNull LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  /**
   * Inflates a new instance of this class. If <code>attachToParent</code> is <code>true</code>,
   * the inflated view is added to <code>parent</code> with {@link ViewGroup#addView(View)}.
   *
   * @param layoutInflater An instance of {@link LayoutInflater} to use for inflation.
   * @param parent The {@link ViewGroup} used for layout parameters and, if requested,
   *        as the parent of the new view hierarchy.
   * @param attachToParent Whether the newly created view should be added to
   *        <code>parent</code>.
   * @return The binding for the newly inflated view hierarchy.
   */
  @NonNull
  public static ItemDeviceConflicBinding inflate(@NonNull LayoutInflater layoutInflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent. parent
    // still supplies layout params and must be non-null when attachToParent is true.
    View view = layoutInflater.inflate(R.layout.item_device_conflic, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Binds an inflated view hierarchy of {@code item_device_conflic} to an instance of this class.
   * @param rootView A view hierarchy inflated similarly to {@code item_device_conflic}
   * @return The binding for the given view hierarchy.
   * @throws NullPointerException If a required view was not found in the hierarchy.
   */
  @NonNull
  public static ItemDeviceConflicBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported below.
    int id;
    // Unlike the other bindings, id is written only on the failure path. Java's
    // definite-assignment rule then forces every break to set it, so a lookup added with a bare
    // break will not compile.
    missingId: {
      TextView deviceIP = ViewBindings.findChildViewById(rootView, R.id.deviceIP);
      if (deviceIP == null) {
        id = R.id.deviceIP;
        break missingId;
      }

      TextView deviceId = ViewBindings.findChildViewById(rootView, R.id.deviceId);
      if (deviceId == null) {
        id = R.id.deviceId;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView newId = ViewBindings.findChildViewById(rootView, R.id.newId);
      if (newId == null) {
        id = R.id.newId;
        break missingId;
      }

      // The root is cast only here, after all four lookups succeed. It must be a ConstraintLayout,
      // and no field exposes it apart from getRoot.
      return new ItemDeviceConflicBinding((ConstraintLayout) rootView, deviceIP,
          deviceId, name, newId);
    }
    // The int id is turned into its full resource name for the message. Only the first missing
    // view in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
