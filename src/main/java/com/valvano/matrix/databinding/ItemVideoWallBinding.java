/*
 * Wraps the item_video_wall layout in public final fields. The ConstraintLayout root holds ten
 * required children: a CheckBox, three ImageViews, three TextViews, a nested ConstraintLayout and
 * two Guidelines. The inflate overloads build the root and pass it to bind, which resolves every
 * child by id. A binding is returned only when all ten are present, so no field of a constructed
 * binding is null.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

public final class ItemVideoWallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cb;

  @NonNull
  public final ImageView iv;

  /**
   * Guideline is a ConstraintLayout helper view. It is required here just like the visible
   * children, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline left;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reverse;

  @NonNull
  public final ImageView reverse1;

  /**
   * A nested ConstraintLayout with its own id; it is a separate view from the root.
   */
  @NonNull
  public final ConstraintLayout reverseLL;

  @NonNull
  public final Guideline right;

  @NonNull
  public final TextView selectRx;

  /**
   * Here surface is typed ImageView. A view of another class under that id makes the assignment in
   * bind throw ClassCastException.
   */
  @NonNull
  public final ImageView surface;

  private ItemVideoWallBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cb,
      @NonNull ImageView iv, @NonNull Guideline left, @NonNull TextView name,
      @NonNull TextView reverse, @NonNull ImageView reverse1,
      @NonNull ConstraintLayout reverseLL, @NonNull Guideline right, @NonNull TextView selectRx,
      @NonNull ImageView surface) {
    this.rootView = rootView;
    this.cb = cb;
    this.iv = iv;
    this.left = left;
    this.name = name;
    this.reverse = reverse;
    this.reverse1 = reverse1;
    this.reverseLL = reverseLL;
    this.right = right;
    this.selectRx = selectRx;
    this.surface = surface;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_video_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoWallBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the id names, cb first and surface last. The first null
    // stores its id and breaks to the error path. A layout lacking both left and selectRx
    // therefore reports left.
    missingId: {
      CheckBox cb = ViewBindings.findChildViewById(rootView, R.id.cb);
      if (cb == null) {
        id = R.id.cb;
        break missingId;
      }

      ImageView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        id = R.id.iv;
        break missingId;
      }

      Guideline left = ViewBindings.findChildViewById(rootView, R.id.left);
      if (left == null) {
        id = R.id.left;
        break missingId;
      }

      TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }

      TextView reverse = ViewBindings.findChildViewById(rootView, R.id.reverse);
      if (reverse == null) {
        id = R.id.reverse;
        break missingId;
      }

      ImageView reverse1 = ViewBindings.findChildViewById(rootView, R.id.reverse1);
      if (reverse1 == null) {
        id = R.id.reverse1;
        break missingId;
      }

      // Each lookup's target type comes from the variable it is assigned to. If the view under
      // reverseLL is not a ConstraintLayout, bind throws ClassCastException rather than the
      // missing-view exception.
      ConstraintLayout reverseLL = ViewBindings.findChildViewById(rootView, R.id.reverseLL);
      if (reverseLL == null) {
        id = R.id.reverseLL;
        break missingId;
      }

      Guideline right = ViewBindings.findChildViewById(rootView, R.id.right);
      if (right == null) {
        id = R.id.right;
        break missingId;
      }

      TextView selectRx = ViewBindings.findChildViewById(rootView, R.id.selectRx);
      if (selectRx == null) {
        id = R.id.selectRx;
        break missingId;
      }

      ImageView surface = ViewBindings.findChildViewById(rootView, R.id.surface);
      if (surface == null) {
        id = R.id.surface;
        break missingId;
      }

      // The root cast comes last. A root of another class throws ClassCastException only after
      // every child lookup has passed.
      return new ItemVideoWallBinding((ConstraintLayout) rootView, cb, iv, left, name, reverse,
          reverse1, reverseLL, right, selectRx, surface);
    }
    // Only the first missing id reaches this message, even if several views are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
