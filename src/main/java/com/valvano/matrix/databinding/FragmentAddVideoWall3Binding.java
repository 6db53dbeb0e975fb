/*
 * Binds the views of the video-wall editing layout. inflate creates the layout and passes its root
 * to bind, which finds each of the eleven child views by id in a fixed order and builds the
 * binding only when all are present. Callers then reach the views through the public final fields.
 * The binding adds no behaviour of its own, and bind can also be used on a root that is already
 * inflated.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

/**
 * Holds the views of fragment_add_video_wall3: the wall grid (recycler), the RX source list
 * (rxRecycler), the drag preview iv, the size buttons type1_1..type3_3 and save, cancel, delete.
 */
public final class FragmentAddVideoWall3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView descrip;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView rxRecycler;

  @NonNull
  public final TextView save;

  /**
   * type11, type14, type22 and type33 come from the ids type1_1, type1_4, type2_2 and type3_3; the
   * field names drop the underscore.
   */
  @NonNull
  public final TextView type11;

  @NonNull
  public final TextView type14;

  @NonNull
  public final TextView type22;

  @NonNull
  public final TextView type33;

  /**
   * Takes the views in the same alphabetical id order that bind looks them up in, and only stores
   * them.
   */
  private FragmentAddVideoWall3Binding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull TextView delete, @NonNull TextView descrip, @NonNull ImageView iv,
      @NonNull RecyclerView recycler, @NonNull RecyclerView rxRecycler, @NonNull TextView save,
      @NonNull TextView type11, @NonNull TextView type14, @NonNull TextView type22,
      @NonNull TextView type33) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.delete = delete;
    this.descrip = descrip;
    this.iv = iv;
    this.recycler = recycler;
    this.rxRecycler = rxRecycler;
    this.save = save;
    this.type11 = type11;
    this.type14 = type14;
    this.type22 = type22;
    this.type33 = type33;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddVideoWall3Binding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and attachToParent false, so the result is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddVideoWall3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attachToParent is true, then added by hand on the next line, so
    // a null parent with attachToParent set throws.
    View root = inflater.inflate(R.layout.fragment_add_video_wall3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddVideoWall3Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported below.
    int id;
    // The lookups run in field order, so when several views are missing only the first one checked
    // is named in the exception.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.descrip;
      TextView descrip = ViewBindings.findChildViewById(rootView, id);
      if (descrip == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rxRecycler;
      RecyclerView rxRecycler = ViewBindings.findChildViewById(rootView, id);
      if (rxRecycler == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.type1_1;
      TextView type11 = ViewBindings.findChildViewById(rootView, id);
      if (type11 == null) {
        break missingId;
      }

      id = R.id.type1_4;
      TextView type14 = ViewBindings.findChildViewById(rootView, id);
      if (type14 == null) {
        break missingId;
      }

      id = R.id.type2_2;
      TextView type22 = ViewBindings.findChildViewById(rootView, id);
      if (type22 == null) {
        break missingId;
      }

      id = R.id.type3_3;
      TextView type33 = ViewBindings.findChildViewById(rootView, id);
      if (type33 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new FragmentAddVideoWall3Binding((ConstraintLayout) rootView, cancel, delete, descrip,
          iv, recycler, rxRecycler, save, type11, type14, type22, type33);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
