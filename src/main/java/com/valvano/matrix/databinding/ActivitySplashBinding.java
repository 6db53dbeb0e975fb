/*
 * Binds the activity_splash layout to seventeen typed fields: six guidelines, five indicator views
 * with their container, an image, title and description text views, a ViewPager and the root.
 * inflate creates the view tree and passes it to bind, which looks up sixteen ids one by one in a
 * fixed order and builds the object only when all are found. The first id that cannot be found
 * stops the search and is reported in a NullPointerException, and later ids are not checked. The
 * root itself is taken from the argument by cast rather than by id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.valvano.matrix.R;

public final class ActivitySplashBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView descrip;

  public final Guideline guideline1;

  public final Guideline guideline2;

  public final Guideline guideline3;

  public final Guideline guideline4;

  public final Guideline guideline5;

  public final Guideline guideline6;

  /**
   * indicate1 to indicate5 are typed as plain View, so any widget class under those ids passes the
   * lookup.
   */
  public final View indicate1;

  public final View indicate2;

  public final View indicate3;

  public final View indicate4;

  public final View indicate5;

  public final LinearLayout indicates;

  public final ImageView iv;

  /**
   * Same object as rootView, kept as a field so the root can be reached by name as well as through
   * getRoot().
   */
  public final ConstraintLayout root;

  public final TextView title;

  public final ViewPager viewpager;

  /**
   * Parameters follow the field order, which is alphabetical by id, and bind passes them in that
   * same order. Several share a type, so a swapped pair would still compile; a new view must go
   * into both lists at the same position.
   */
  private ActivitySplashBinding(ConstraintLayout rootView, TextView descrip, Guideline guideline1,
      Guideline guideline2, Guideline guideline3, Guideline guideline4, Guideline guideline5,
      Guideline guideline6, View indicate1, View indicate2, View indicate3, View indicate4,
      View indicate5, LinearLayout indicates, ImageView iv, ConstraintLayout root, TextView title,
      ViewPager viewpager) {
    this.rootView = rootView;
    this.descrip = descrip;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.indicate1 = indicate1;
    this.indicate2 = indicate2;
    this.indicate3 = indicate3;
    this.indicate4 = indicate4;
    this.indicate5 = indicate5;
    this.indicates = indicates;
    this.iv = iv;
    this.root = root;
    this.title = title;
    this.viewpager = viewpager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With a null parent from the one-argument inflate, the inflater has no parent to build layout
    // params from, so those declared on the layout's root are not applied.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySplashBinding bind(View rootView) {
    // Breaking out of the block records the first missing view id for the error below.
    int id;
    missingId: {
      // Lookups run in field order; if descrip is missing, the search stops here and none of the
      // other fifteen ids is checked.
      TextView descrip = ViewBindings.findChildViewById(rootView, R.id.descrip);
      if (descrip == null) {
        id = R.id.descrip;
        break missingId;
      }
      // A view of another class under one of the guideline ids fails the cast that the generic
      // lookup result gets on assignment, throwing ClassCastException rather than the missing-view
      // error.
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, R.id.guideline1);
      if (guideline1 == null) {
        id = R.id.guideline1;
        break missingId;
      }
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, R.id.guideline2);
      if (guideline2 == null) {
        id = R.id.guideline2;
        break missingId;
      }
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, R.id.guideline3);
      if (guideline3 == null) {
        id = R.id.guideline3;
        break missingId;
      }
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, R.id.guideline4);
      if (guideline4 == null) {
        id = R.id.guideline4;
        break missingId;
      }
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, R.id.guideline5);
      if (guideline5 == null) {
        id = R.id.guideline5;
        break missingId;
      }
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, R.id.guideline6);
      if (guideline6 == null) {
        id = R.id.guideline6;
        break missingId;
      }
      View indicate1 = ViewBindings.findChildViewById(rootView, R.id.indicate1);
      if (indicate1 == null) {
        id = R.id.indicate1;
        break missingId;
      }
      View indicate2 = ViewBindings.findChildViewById(rootView, R.id.indicate2);
      if (indicate2 == null) {
        id = R.id.indicate2;
        break missingId;
      }
      View indicate3 = ViewBindings.findChildViewById(rootView, R.id.indicate3);
      if (indicate3 == null) {
        id = R.id.indicate3;
        break missingId;
      }
      View indicate4 = ViewBindings.findChildViewById(rootView, R.id.indicate4);
      if (indicate4 == null) {
        id = R.id.indicate4;
        break missingId;
      }
      View indicate5 = ViewBindings.findChildViewById(rootView, R.id.indicate5);
      if (indicate5 == null) {
        id = R.id.indicate5;
        break missingId;
      }
      LinearLayout indicates = ViewBindings.findChildViewById(rootView, R.id.indicates);
      if (indicates == null) {
        id = R.id.indicates;
        break missingId;
      }
      ImageView iv = ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        id = R.id.iv;
        break missingId;
      }
      // This cast runs only after the fourteen lookups above succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here, and title and viewpager are never looked
      // up.
      ConstraintLayout root = (ConstraintLayout) rootView;

      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, R.id.viewpager);
      if (viewpager == null) {
        id = R.id.viewpager;
        break missingId;
      }
      return new ActivitySplashBinding((ConstraintLayout) rootView, descrip, guideline1, guideline2,
          guideline3, guideline4, guideline5, guideline6, indicate1, indicate2, indicate3,
          indicate4, indicate5, indicates, iv, root, title, viewpager);
    }
    // Example: a layout lacking viewpager but holding all other ids reaches this point with id set
    // to R.id.viewpager, so the message names only the viewpager id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
