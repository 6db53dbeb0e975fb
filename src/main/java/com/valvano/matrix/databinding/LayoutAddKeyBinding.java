/*
 * Gives typed access to the views of the layout_add_key layout, which has a ConstraintLayout root.
 * Whichever inflate overload a caller uses, it inflates the layout and then calls bind, and bind
 * can also be called on a root inflated elsewhere. bind fetches each listed id in a fixed sequence
 * and passes the found views to the private constructor. Because that constructor is the only way
 * to build an instance, a binding always holds every view, and any id absent from the layout makes
 * bind throw.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

/**
 * Each view field is public and final, so a caller reads it directly, and its value stays the one
 * found by bind.
 */
public final class LayoutAddKeyBinding implements ViewBinding {
  /**
   * Returned by getRoot for the ViewBinding interface; it is the view handed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView baudrateTv;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView device;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Spinner deviceSpinner;

  @NonNull
  public final Spinner gpio1;

  @NonNull
  public final Spinner gpio2;

  @NonNull
  public final Spinner gpio3;

  /**
   * Setting the visibility of a ConstraintLayout Group changes all the views it references, so
   * ioGroup toggles its set of views together.
   */
  @NonNull
  public final Group ioGroup;

  @NonNull
  public final TextView ioTv1;

  @NonNull
  public final TextView ioTv2;

  @NonNull
  public final TextView ioTv3;

  @NonNull
  public final TextView learn;

  @NonNull
  public final EditText nameEt;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView ok;

  @NonNull
  public final Spinner rate;

  @NonNull
  public final EditText rs232;

  @NonNull
  public final TextView test;

  @NonNull
  public final TextView title;

  @NonNull
  public final Spinner typeSpinner;

  @NonNull
  public final TextView typeTv;

  /**
   * Like ioGroup, uartGroup applies one visibility to every view it references.
   */
  @NonNull
  public final Group uartGroup;

  @NonNull
  public final TextView uartTv;

  /**
   * Called only from bind once all lookups are non-null; it only assigns fields, and its parameter
   * order must match the argument list in bind.
   */
  private LayoutAddKeyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView baudrateTv,
      @NonNull TextView cancel, @NonNull TextView device, @NonNull TextView deviceId,
      @NonNull TextView deviceName, @NonNull Spinner deviceSpinner, @NonNull Spinner gpio1,
      @NonNull Spinner gpio2, @NonNull Spinner gpio3, @NonNull Group ioGroup,
      @NonNull TextView ioTv1, @NonNull TextView ioTv2, @NonNull TextView ioTv3,
      @NonNull TextView learn, @NonNull EditText nameEt, @NonNull TextView nameTv,
      @NonNull TextView ok, @NonNull Spinner rate, @NonNull EditText rs232, @NonNull TextView test,
      @NonNull TextView title, @NonNull Spinner typeSpinner, @NonNull TextView typeTv,
      @NonNull Group uartGroup, @NonNull TextView uartTv) {
    this.rootView = rootView;
    this.baudrateTv = baudrateTv;
    this.cancel = cancel;
    this.device = device;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.deviceSpinner = deviceSpinner;
    this.gpio1 = gpio1;
    this.gpio2 = gpio2;
    this.gpio3 = gpio3;
    this.ioGroup = ioGroup;
    this.ioTv1 = ioTv1;
    this.ioTv2 = ioTv2;
    this.ioTv3 = ioTv3;
    this.learn = learn;
    this.nameEt = nameEt;
    this.nameTv = nameTv;
    this.ok = ok;
    this.rate = rate;
    this.rs232 = rs232;
    this.test = test;
    this.title = title;
    this.typeSpinner = typeSpinner;
    this.typeTv = typeTv;
    this.uartGroup = uartGroup;
    this.uartTv = uartTv;
  }

  /**
   * Returns the root view cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent means the root's layout attributes produce no layout params and nothing is
   * attached; the caller adds getRoot() to a hierarchy.
   */
  @NonNull
  public static LayoutAddKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent serves only to build the root's layout params,
    // and attaching is done separately below so that the root can still be passed to bind.
    View root = inflater.inflate(R.layout.layout_add_key, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is invoked on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddKeyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The first null lookup jumps past the return to the throw, leaving id set to that view's id,
    // so the error names only the earliest missing view in this sequence.
    missingId: {
      id = R.id.baudrateTv;
      // The found view is cast to the type of the local variable, so a view carrying this id but
      // of a different class throws ClassCastException instead of breaking to the error path.
      TextView baudrateTv = ViewBindings.findChildViewById(rootView, id);
      if (baudrateTv == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.device;
      TextView device = ViewBindings.findChildViewById(rootView, id);
      if (device == null) {
        break missingId;
      }

      id = R.id.deviceId;
      TextView deviceId = ViewBindings.findChildViewById(rootView, id);
      if (deviceId == null) {
        break missingId;
      }

      id = R.id.deviceName;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.deviceSpinner;
      Spinner deviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpinner == null) {
        break missingId;
      }

      id = R.id.gpio1;
      Spinner gpio1 = ViewBindings.findChildViewById(rootView, id);
      if (gpio1 == null) {
        break missingId;
      }

      id = R.id.gpio2;
      Spinner gpio2 = ViewBindings.findChildViewById(rootView, id);
      if (gpio2 == null) {
        break missingId;
      }

      id = R.id.gpio3;
      Spinner gpio3 = ViewBindings.findChildViewById(rootView, id);
      if (gpio3 == null) {
        break missingId;
      }

      id = R.id.ioGroup;
      Group ioGroup = ViewBindings.findChildViewById(rootView, id);
      if (ioGroup == null) {
        break missingId;
      }

      id = R.id.ioTv1;
      TextView ioTv1 = ViewBindings.findChildViewById(rootView, id);
      if (ioTv1 == null) {
        break missingId;
      }

      id = R.id.ioTv2;
      TextView ioTv2 = ViewBindings.findChildViewById(rootView, id);
      if (ioTv2 == null) {
        break missingId;
      }

      id = R.id.ioTv3;
      TextView ioTv3 = ViewBindings.findChildViewById(rootView, id);
      if (ioTv3 == null) {
        break missingId;
      }

      id = R.id.learn;
      TextView learn = ViewBindings.findChildViewById(rootView, id);
      if (learn == null) {
        break missingId;
      }

      id = R.id.nameEt;
      EditText nameEt = ViewBindings.findChildViewById(rootView, id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.ok;
      TextView ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.rate;
      Spinner rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rs232;
      EditText rs232 = ViewBindings.findChildViewById(rootView, id);
      if (rs232 == null) {
        break missingId;
      }

      id = R.id.test;
      TextView test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.typeSpinner;
      Spinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typeSpinner == null) {
        break missingId;
      }

      id = R.id.typeTv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      id = R.id.uartGroup;
      Group uartGroup = ViewBindings.findChildViewById(rootView, id);
      if (uartGroup == null) {
        break missingId;
      }

      id = R.id.uartTv;
      TextView uartTv = ViewBindings.findChildViewById(rootView, id);
      if (uartTv == null) {
        break missingId;
      }

      // Only reached after every view is found; the root itself must be a ConstraintLayout, or
      // this cast throws ClassCastException.
      return new LayoutAddKeyBinding((ConstraintLayout) rootView, baudrateTv, cancel, device,
          deviceId, deviceName, deviceSpinner, gpio1, gpio2, gpio3, ioGroup, ioTv1, ioTv2, ioTv3,
          learn, nameEt, nameTv, ok, rate, rs232, test, title, typeSpinner, typeTv, uartGroup,
          uartTv);
    }
    // Turns the numeric id into its full package:type/entry name, so a missing deviceSpinner
    // produces a message ending in id/deviceSpinner.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a layout missing a required view fails during bind and
    // not on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
