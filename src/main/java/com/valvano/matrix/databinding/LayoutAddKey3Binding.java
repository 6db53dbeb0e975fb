/*
 * Binds the views of the layout_add_key3 layout, whose root is a ConstraintLayout, to typed public
 * fields. Both inflate overloads inflate the layout and then pass its root to bind, and callers
 * may also call bind on a root they inflated themselves. bind looks up every listed id in a fixed
 * order and hands the results to the private constructor. An instance therefore exists only when
 * every view was found, and a layout that lacks one of these ids fails inside bind instead of
 * leaving a null field.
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
 * All view fields are public and final, so callers read them straight off the binding, and none
 * can be swapped after bind has built the instance.
 */
public final class LayoutAddKey3Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, as the ViewBinding interface requires; it is the
   * same object that was passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView baudrateTv;

  @NonNull
  public final TextView cancel;

  /**
   * A ConstraintLayout nested under the root, distinct from rootView; it comes from its own id
   * lookup in bind, not from the root cast.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final TextView device;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final Spinner format;

  @NonNull
  public final TextView formatTv;

  @NonNull
  public final Spinner gpio1;

  @NonNull
  public final Spinner gpio2;

  @NonNull
  public final Spinner gpio3;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so changing
   * ioGroup's visibility shows or hides that whole set in one call.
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
  public final TextView learnTip;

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
   * Like ioGroup, this Group's visibility is applied to all the views it references together.
   */
  @NonNull
  public final Group uartGroup;

  @NonNull
  public final TextView uartTv;

  /**
   * Only bind calls this, after each lookup has returned non-null, so it only stores its
   * arguments; the parameter order must match the argument order in the call from bind.
   */
  private LayoutAddKey3Binding(@NonNull ConstraintLayout rootView, @NonNull TextView baudrateTv,
      @NonNull TextView cancel, @NonNull ConstraintLayout cl, @NonNull TextView device,
      @NonNull TextView deviceId, @NonNull TextView deviceName, @NonNull Spinner format,
      @NonNull TextView formatTv, @NonNull Spinner gpio1, @NonNull Spinner gpio2,
      @NonNull Spinner gpio3, @NonNull Group ioGroup, @NonNull TextView ioTv1,
      @NonNull TextView ioTv2, @NonNull TextView ioTv3, @NonNull TextView learn,
      @NonNull TextView learnTip, @NonNull EditText nameEt, @NonNull TextView nameTv,
      @NonNull TextView ok, @NonNull Spinner rate, @NonNull EditText rs232, @NonNull TextView test,
      @NonNull TextView title, @NonNull Spinner typeSpinner, @NonNull TextView typeTv,
      @NonNull Group uartGroup, @NonNull TextView uartTv) {
    this.rootView = rootView;
    this.baudrateTv = baudrateTv;
    this.cancel = cancel;
    this.cl = cl;
    this.device = device;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.format = format;
    this.formatTv = formatTv;
    this.gpio1 = gpio1;
    this.gpio2 = gpio2;
    this.gpio3 = gpio3;
    this.ioGroup = ioGroup;
    this.ioTv1 = ioTv1;
    this.ioTv2 = ioTv2;
    this.ioTv3 = ioTv3;
    this.learn = learn;
    this.learnTip = learnTip;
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
   * Returns the view that was cast in bind, which is whatever inflate produced or the caller
   * passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes produce no layout params and the root
   * is attached nowhere; the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static LayoutAddKey3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddKey3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root;
    // attaching is always false here and is done by the addView below instead.
    View root = inflater.inflate(R.layout.layout_add_key3, parent, false);
    // With attachToParent set to true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddKey3Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this labeled block to the throw below, with id still holding
    // that view's id, so only the first missing view in this order is reported even if several are
    // missing.
    missingId: {
      id = R.id.baudrateTv;
      // The generic result takes the type of the local variable, so a view with this id but of
      // another class fails with ClassCastException rather than yielding null.
      TextView baudrateTv = ViewBindings.findChildViewById(rootView, id);
      if (baudrateTv == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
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

      id = R.id.format;
      Spinner format = ViewBindings.findChildViewById(rootView, id);
      if (format == null) {
        break missingId;
      }

      id = R.id.formatTv;
      TextView formatTv = ViewBindings.findChildViewById(rootView, id);
      if (formatTv == null) {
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

      id = R.id.learnTip;
      TextView learnTip = ViewBindings.findChildViewById(rootView, id);
      if (learnTip == null) {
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

      // Reached only when every lookup succeeded; the cast requires the layout's root element to
      // be a ConstraintLayout and throws ClassCastException otherwise.
      return new LayoutAddKey3Binding((ConstraintLayout) rootView, baudrateTv, cancel, cl, device,
          deviceId, deviceName, format, formatTv, gpio1, gpio2, gpio3, ioGroup, ioTv1, ioTv2, ioTv3,
          learn, learnTip, nameEt, nameTv, ok, rate, rs232, test, title, typeSpinner, typeTv,
          uartGroup, uartTv);
    }
    // getResourceName yields the full package:type/entry name of the id, so a missing uartTv gives
    // a message ending in id/uartTv.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so a mismatch between layout and binding shows up when
    // bind runs, not later when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
