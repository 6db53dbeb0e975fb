/*
 * Wraps the layout_add_key2 layout, a LinearLayout root with twenty-one required children:
 * fourteen TextViews, two EditTexts and five Spinners, each exposed as a public final field.
 * inflate builds the root and passes it to bind. bind resolves every child by id in a fixed order
 * and constructs the binding only when all are found; otherwise it throws naming the first absent
 * id. The binding holds references only. Adapters, listeners and text are not set here and must be
 * applied to the fields after bind returns.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class LayoutAddKey2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baudrateTv;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView deviceId;

  @NonNull
  public final TextView deviceName;

  /**
   * The three gpio fields are Spinners, each under its own id, and all three must exist in the
   * layout.
   */
  @NonNull
  public final Spinner gpio1;

  @NonNull
  public final Spinner gpio2;

  @NonNull
  public final Spinner gpio3;

  /**
   * The ioTv fields are plain TextViews with their own ids. They are found separately from the
   * gpio Spinners, and a missing one throws on its own.
   */
  @NonNull
  public final TextView ioTv1;

  @NonNull
  public final TextView ioTv2;

  @NonNull
  public final TextView ioTv3;

  @NonNull
  public final TextView learn;

  /**
   * nameEt is an EditText and nameTv a TextView. Each type must match the layout's view class, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText nameEt;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView ok;

  @NonNull
  public final Spinner rate;

  /**
   * rs232 is typed EditText. If the layout holds another view class under that id, bind throws
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final EditText rs232;

  @NonNull
  public final TextView test;

  @NonNull
  public final TextView title;

  /**
   * A Spinner, distinct from the TextView typeTv. Both ids must be present.
   */
  @NonNull
  public final Spinner typeSpinner;

  @NonNull
  public final TextView typeTv;

  @NonNull
  public final TextView uartTv;

  /**
   * Private, so every instance comes from bind. Arguments are positional and fourteen share the
   * type TextView, so swapping two in the call from bind would compile yet bind the wrong views.
   */
  private LayoutAddKey2Binding(@NonNull LinearLayout rootView, @NonNull TextView baudrateTv,
      @NonNull TextView cancel, @NonNull TextView deviceId, @NonNull TextView deviceName,
      @NonNull Spinner gpio1, @NonNull Spinner gpio2, @NonNull Spinner gpio3,
      @NonNull TextView ioTv1, @NonNull TextView ioTv2, @NonNull TextView ioTv3,
      @NonNull TextView learn, @NonNull EditText nameEt, @NonNull TextView nameTv,
      @NonNull TextView ok, @NonNull Spinner rate, @NonNull EditText rs232, @NonNull TextView test,
      @NonNull TextView title, @NonNull Spinner typeSpinner, @NonNull TextView typeTv,
      @NonNull TextView uartTv) {
    this.rootView = rootView;
    this.baudrateTv = baudrateTv;
    this.cancel = cancel;
    this.deviceId = deviceId;
    this.deviceName = deviceName;
    this.gpio1 = gpio1;
    this.gpio2 = gpio2;
    this.gpio3 = gpio3;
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
    this.uartTv = uartTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddKey2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddKey2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the detached root. A true attachToParent needs a non-null
    // parent, or addView throws.
    View root = inflater.inflate(R.layout.layout_add_key2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddKey2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the id names, baudrateTv first and uartTv last. Each
    // null stores its id and breaks to the single error path, so later ids go unchecked. For
    // example, if gpio2 and ok are both absent, the message names gpio2.
    missingId: {
      TextView baudrateTv = ViewBindings.findChildViewById(rootView, R.id.baudrateTv);
      if (baudrateTv == null) {
        id = R.id.baudrateTv;
        break missingId;
      }

      TextView cancel = ViewBindings.findChildViewById(rootView, R.id.cancel);
      if (cancel == null) {
        id = R.id.cancel;
        break missingId;
      }

      TextView deviceId = ViewBindings.findChildViewById(rootView, R.id.deviceId);
      if (deviceId == null) {
        id = R.id.deviceId;
        break missingId;
      }

      TextView deviceName = ViewBindings.findChildViewById(rootView, R.id.deviceName);
      if (deviceName == null) {
        id = R.id.deviceName;
        break missingId;
      }

      // The Spinner type comes from the assignment. A view of another class under gpio1 throws
      // ClassCastException instead of the missing-view exception.
      Spinner gpio1 = ViewBindings.findChildViewById(rootView, R.id.gpio1);
      if (gpio1 == null) {
        id = R.id.gpio1;
        break missingId;
      }

      Spinner gpio2 = ViewBindings.findChildViewById(rootView, R.id.gpio2);
      if (gpio2 == null) {
        id = R.id.gpio2;
        break missingId;
      }

      Spinner gpio3 = ViewBindings.findChildViewById(rootView, R.id.gpio3);
      if (gpio3 == null) {
        id = R.id.gpio3;
        break missingId;
      }

      TextView ioTv1 = ViewBindings.findChildViewById(rootView, R.id.ioTv1);
      if (ioTv1 == null) {
        id = R.id.ioTv1;
        break missingId;
      }

      TextView ioTv2 = ViewBindings.findChildViewById(rootView, R.id.ioTv2);
      if (ioTv2 == null) {
        id = R.id.ioTv2;
        break missingId;
      }

      TextView ioTv3 = ViewBindings.findChildViewById(rootView, R.id.ioTv3);
      if (ioTv3 == null) {
        id = R.id.ioTv3;
        break missingId;
      }

      TextView learn = ViewBindings.findChildViewById(rootView, R.id.learn);
      if (learn == null) {
        id = R.id.learn;
        break missingId;
      }

      // nameEt is resolved as an EditText. A plain TextView under this id fails the cast in the
      // assignment.
      EditText nameEt = ViewBindings.findChildViewById(rootView, R.id.nameEt);
      if (nameEt == null) {
        id = R.id.nameEt;
        break missingId;
      }

      TextView nameTv = ViewBindings.findChildViewById(rootView, R.id.nameTv);
      if (nameTv == null) {
        id = R.id.nameTv;
        break missingId;
      }

      TextView ok = ViewBindings.findChildViewById(rootView, R.id.ok);
      if (ok == null) {
        id = R.id.ok;
        break missingId;
      }

      Spinner rate = ViewBindings.findChildViewById(rootView, R.id.rate);
      if (rate == null) {
        id = R.id.rate;
        break missingId;
      }

      EditText rs232 = ViewBindings.findChildViewById(rootView, R.id.rs232);
      if (rs232 == null) {
        id = R.id.rs232;
        break missingId;
      }

      TextView test = ViewBindings.findChildViewById(rootView, R.id.test);
      if (test == null) {
        id = R.id.test;
        break missingId;
      }

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      Spinner typeSpinner = ViewBindings.findChildViewById(rootView, R.id.typeSpinner);
      if (typeSpinner == null) {
        id = R.id.typeSpinner;
        break missingId;
      }

      TextView typeTv = ViewBindings.findChildViewById(rootView, R.id.typeTv);
      if (typeTv == null) {
        id = R.id.typeTv;
        break missingId;
      }

      TextView uartTv = ViewBindings.findChildViewById(rootView, R.id.uartTv);
      if (uartTv == null) {
        id = R.id.uartTv;
        break missingId;
      }

      // The LinearLayout cast comes last, after all twenty-one children have been found. The
      // argument order must match the constructor's parameter order exactly.
      return new LayoutAddKey2Binding((LinearLayout) rootView, baudrateTv, cancel, deviceId,
          deviceName, gpio1, gpio2, gpio3, ioTv1, ioTv2, ioTv3, learn, nameEt, nameTv, ok, rate,
          rs232, test, title, typeSpinner, typeTv, uartTv);
    }
    // Only the first absent id is reported. After fixing it, a rerun can still stop at a later
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
