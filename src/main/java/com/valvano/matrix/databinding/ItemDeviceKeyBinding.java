/*
 * Gives typed access to the views of the item_device_key layout, so callers do not have to look
 * each one up. Either inflate method builds the view tree and hands its root to bind. bind finds
 * the ten required child views by id and passes them to the private constructor. getRoot returns
 * the outer LinearLayout. Every field is final and set once, so a binding stays tied to the single
 * tree it was built from. bind never returns a partial binding: if any child is absent, it throws
 * instead.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemDeviceKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final RelativeLayout cb2;

  @NonNull
  public final TextView deviceIP;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reboot;

  @NonNull
  public final View rebootLine;

  /**
   * A LinearLayout found by id inside the tree. It is separate from rootView, which is what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView rxId;

  @NonNull
  public final TextView type;

  private ItemDeviceKeyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cb,
      @NonNull RelativeLayout cb2, @NonNull TextView deviceIP, @NonNull TextView deviceId,
      @NonNull TextView name, @NonNull TextView reboot, @NonNull View rebootLine,
      @NonNull LinearLayout root, @NonNull TextView rxId, @NonNull TextView type) {
    this.rootView = rootView;
    this.cb = cb;
    this.cb2 = cb2;
    this.deviceIP = deviceIP;
    this.deviceId = deviceId;
    this.name = name;
    this.reboot = reboot;
    this.rebootLine = rebootLine;
    this.root = root;
    this.rxId = rxId;
    this.type = type;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params for the root. Attaching
    // is done below rather than here, so bind always receives the layout's own root and never the
    // parent.
    View root = inflater.inflate(R.layout.item_device_key, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceKeyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching. When a lookup returns null, the break leaves id
    // naming that first missing view, and later views are never searched. For example, if deviceIP
    // is absent, cb and cb2 are found, id holds R.id.deviceIP, and the exception names it.
    missingId: {
      id = R.id.cb;
      CheckBox cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.cb2;
      RelativeLayout cb2 = ViewBindings.findChildViewById(rootView, id);
      if (cb2 == null) {
        break missingId;
      }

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

      id = R.id.reboot;
      TextView reboot = ViewBindings.findChildViewById(rootView, id);
      if (reboot == null) {
        break missingId;
      }

      id = R.id.rebootLine;
      View rebootLine = ViewBindings.findChildViewById(rootView, id);
      if (rebootLine == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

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

      // The passed view must be a LinearLayout. Any other type throws ClassCastException here,
      // even when all ten children were found.
      return new ItemDeviceKeyBinding((LinearLayout) rootView, cb, cb2, deviceIP, deviceId, name,
          reboot, rebootLine, root, rxId, type);
    }
    // This is reached only through a break. It turns the failing id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
