/*
 * Binds the dialog_device_key_manager layout: a LinearLayout root with a LinearLayout title, a
 * RecyclerView, and eight text views for deviceIP, deviceId, info, keyEnable, name, reboot, rxId
 * and type. inflate builds the tree and hands it to bind, which looks up the ten ids in the same
 * order as the fields and builds the object only when each one is found. The first missing id ends
 * the search in a NullPointerException that names it. A view of the wrong class under an id throws
 * ClassCastException instead.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class DialogDeviceKeyManagerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView deviceIP;

  public final TextView deviceId;

  public final TextView info;

  public final TextView keyEnable;

  public final TextView name;

  /**
   * reboot is bound as a TextView like the other labels; nothing here attaches behaviour to it.
   */
  public final TextView reboot;

  public final RecyclerView recycler;

  public final TextView rxId;

  /**
   * title is a LinearLayout container, unlike the TextView titles in the other dialog bindings, so
   * callers cannot set text on it directly.
   */
  public final LinearLayout title;

  public final TextView type;

  /**
   * Parameters come in the same order as the fields, and eight share the TextView type, so
   * swapping two in a call would still compile; the call at the end of bind must keep this order.
   */
  private DialogDeviceKeyManagerBinding(LinearLayout rootView, TextView deviceIP, TextView deviceId,
      TextView info, TextView keyEnable, TextView name, TextView reboot, RecyclerView recycler,
      TextView rxId, LinearLayout title, TextView type) {
    this.rootView = rootView;
    this.deviceIP = deviceIP;
    this.deviceId = deviceId;
    this.info = info;
    this.keyEnable = keyEnable;
    this.name = name;
    this.reboot = reboot;
    this.recycler = recycler;
    this.rxId = rxId;
    this.title = title;
    this.type = type;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogDeviceKeyManagerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogDeviceKeyManagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_device_key_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogDeviceKeyManagerBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      // deviceIP and deviceId are distinct ids that differ only in case; each is looked up
      // separately, and either one missing stops the search.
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
      TextView info = ViewBindings.findChildViewById(rootView, R.id.info);
      if (info == null) {
        id = R.id.info;
        break missingId;
      }
      TextView keyEnable = ViewBindings.findChildViewById(rootView, R.id.keyEnable);
      if (keyEnable == null) {
        id = R.id.keyEnable;
        break missingId;
      }
      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      TextView reboot = ViewBindings.findChildViewById(rootView, R.id.reboot);
      if (reboot == null) {
        id = R.id.reboot;
        break missingId;
      }
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }
      TextView rxId = ViewBindings.findChildViewById(rootView, R.id.rxId);
      if (rxId == null) {
        id = R.id.rxId;
        break missingId;
      }
      LinearLayout title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      TextView type = ViewBindings.findChildViewById(rootView, R.id.type);
      if (type == null) {
        id = R.id.type;
        break missingId;
      }
      // All ten lookups passed, so every field of the new object is non-null.
      return new DialogDeviceKeyManagerBinding((LinearLayout) rootView, deviceIP, deviceId, info,
          keyEnable, name, reboot, recycler, rxId, title, type);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
