/*
 * Binds the views of the activity_matrix layout to typed, final fields, so callers reach each
 * widget without looking it up themselves. Callers either use one of the two inflate overloads,
 * which both end in bind, or pass an already inflated root straight to bind. bind looks up every
 * required id under the root in a fixed order. If any lookup returns null, it stops at that id and
 * throws a NullPointerException naming it, so a binding object exists only when every listed view
 * was found. The instance holds nothing beyond these references, and getRoot hands back the
 * top-level ConstraintLayout.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;
import com.valvano.matrix.ui.RxProBack;
import com.valvano.matrix.ui.RxProView;

/**
 * Instances come only from bind, because the constructor is private. The interface requires
 * getRoot, which this class narrows to return a ConstraintLayout instead of a plain View.
 */
public final class ActivityMatrixBinding implements ViewBinding {
  /**
   * The view that bind was given, kept as the layout's outermost view. It is the value getRoot
   * returns and is the same object as the public root field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is final and marked non-null. That holds because bind passes each one
   * only after its lookup succeeded. Each field refers to a view inside the hierarchy under
   * rootView.
   */
  @NonNull
  public final TextView addVideoWall;

  @NonNull
  public final LinearLayout cancelVideoWall;

  @NonNull
  public final ImageView changeOrient;

  @NonNull
  public final TextView changeVideo;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView deviceManager;

  @NonNull
  public final View deviceManagerClick;

  /**
   * These field names follow the layout ids exactly, including their spelling, so renaming a field
   * here means renaming the matching id in the layout as well.
   */
  @NonNull
  public final TextView fullSreen;

  @NonNull
  public final TextView fullSreen2;

  @NonNull
  public final TextView fullSreen21;

  @NonNull
  public final TextView fullSreen4;

  /**
   * Guideline views only position other views in a ConstraintLayout and draw nothing. bind still
   * requires this id, so removing a guideline from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guidelineTitle;

  @NonNull
  public final Guideline guidelineTitle1;

  @NonNull
  public final ImageView help;

  @NonNull
  public final FrameLayout ir;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivModeSet;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivdeviceManager;

  @NonNull
  public final ImageView ivsetting;

  @NonNull
  public final RelativeLayout layoutSet;

  @NonNull
  public final LinearLayout layoutVideoWall;

  @NonNull
  public final LinearLayout llSource;

  @NonNull
  public final TextView managerDevice;

  @NonNull
  public final TextView modeSet;

  @NonNull
  public final View modeSetClick;

  @NonNull
  public final TextView nine;

  @NonNull
  public final ConstraintLayout playerRoot;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final View refreshClick;

  @NonNull
  public final TextView roam;

  /**
   * Holds the same object as rootView. bind casts its argument and passes it both as the first
   * constructor argument and as this one, so changes made through root and through getRoot affect
   * one view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView rxName;

  @NonNull
  public final RecyclerView rxProRecycle;

  @NonNull
  public final TextView rxProTv;

  @NonNull
  public final RxProBack rxproBack;

  @NonNull
  public final Button rxproSelect;

  @NonNull
  public final RxProView rxproView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView setting;

  @NonNull
  public final View settingClick;

  @NonNull
  public final View titleBack;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvSource;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView txRecycler;

  @NonNull
  public final TextView type22;

  @NonNull
  public final TextView type33;

  @NonNull
  public final TextView type44;

  @NonNull
  public final TextView typeMore;

  @NonNull
  public final TextView user;

  @NonNull
  public final View userClick;

  @NonNull
  public final FrameLayout userGuide;

  @NonNull
  public final View v2;

  @NonNull
  public final FrameLayout videoWall;

  @NonNull
  public final View videoWallback;

  @NonNull
  public final ImageView volIv;

  /**
   * A ConstraintLayout Group applies its own visibility and elevation to the views it references.
   * Showing or hiding this field therefore changes all of those referenced views together.
   */
  @NonNull
  public final Group warnGroup;

  @NonNull
  public final ImageView warnIv;

  @NonNull
  public final Guideline warnIvGuide;

  @NonNull
  public final TextView warnTv;

  @NonNull
  public final TextView warnTvTitle;

  /**
   * Takes one argument per field and stores each one as given, without checks. The parameter order
   * must match the argument order in bind exactly. Many neighbours share a type, such as the long
   * runs of TextView, so a swap would still compile while binding the wrong widget to a field.
   */
  private ActivityMatrixBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addVideoWall,
      @NonNull LinearLayout cancelVideoWall, @NonNull ImageView changeOrient,
      @NonNull TextView changeVideo, @NonNull ConstraintLayout container,
      @NonNull TextView deviceManager, @NonNull View deviceManagerClick, @NonNull TextView fullSreen,
      @NonNull TextView fullSreen2, @NonNull TextView fullSreen21, @NonNull TextView fullSreen4,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guidelineTitle, @NonNull Guideline guidelineTitle1,
      @NonNull ImageView help, @NonNull FrameLayout ir, @NonNull ImageView iv,
      @NonNull ImageView ivModeSet, @NonNull ImageView ivRefresh, @NonNull ImageView ivdeviceManager,
      @NonNull ImageView ivsetting, @NonNull RelativeLayout layoutSet,
      @NonNull LinearLayout layoutVideoWall, @NonNull LinearLayout llSource,
      @NonNull TextView managerDevice, @NonNull TextView modeSet, @NonNull View modeSetClick,
      @NonNull TextView nine, @NonNull ConstraintLayout playerRoot, @NonNull ProgressBar progress,
      @NonNull RecyclerView recycler, @NonNull TextView refresh, @NonNull View refreshClick,
      @NonNull TextView roam, @NonNull ConstraintLayout root, @NonNull TextView rxName,
      @NonNull RecyclerView rxProRecycle, @NonNull TextView rxProTv, @NonNull RxProBack rxproBack,
      @NonNull Button rxproSelect, @NonNull RxProView rxproView, @NonNull SeekBar seekBar,
      @NonNull TextView setting, @NonNull View settingClick, @NonNull View titleBack,
      @NonNull TextView tv, @NonNull TextView tvSource, @NonNull TextView tvTitle,
      @NonNull RecyclerView txRecycler, @NonNull TextView type22, @NonNull TextView type33,
      @NonNull TextView type44, @NonNull TextView typeMore, @NonNull TextView user,
      @NonNull View userClick, @NonNull FrameLayout userGuide, @NonNull View v2,
      @NonNull FrameLayout videoWall, @NonNull View videoWallback, @NonNull ImageView volIv,
      @NonNull Group warnGroup, @NonNull ImageView warnIv, @NonNull Guideline warnIvGuide,
      @NonNull TextView warnTv, @NonNull TextView warnTvTitle) {
    this.rootView = rootView;
    this.addVideoWall = addVideoWall;
    this.cancelVideoWall = cancelVideoWall;
    this.changeOrient = changeOrient;
    this.changeVideo = changeVideo;
    this.container = container;
    this.deviceManager = deviceManager;
    this.deviceManagerClick = deviceManagerClick;
    this.fullSreen = fullSreen;
    this.fullSreen2 = fullSreen2;
    this.fullSreen21 = fullSreen21;
    this.fullSreen4 = fullSreen4;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guidelineTitle = guidelineTitle;
    this.guidelineTitle1 = guidelineTitle1;
    this.help = help;
    this.ir = ir;
    this.iv = iv;
    this.ivModeSet = ivModeSet;
    this.ivRefresh = ivRefresh;
    this.ivdeviceManager = ivdeviceManager;
    this.ivsetting = ivsetting;
    this.layoutSet = layoutSet;
    this.layoutVideoWall = layoutVideoWall;
    this.llSource = llSource;
    this.managerDevice = managerDevice;
    this.modeSet = modeSet;
    this.modeSetClick = modeSetClick;
    this.nine = nine;
    this.playerRoot = playerRoot;
    this.progress = progress;
    this.recycler = recycler;
    this.refresh = refresh;
    this.refreshClick = refreshClick;
    this.roam = roam;
    this.root = root;
    this.rxName = rxName;
    this.rxProRecycle = rxProRecycle;
    this.rxProTv = rxProTv;
    this.rxproBack = rxproBack;
    this.rxproSelect = rxproSelect;
    this.rxproView = rxproView;
    this.seekBar = seekBar;
    this.setting = setting;
    this.settingClick = settingClick;
    this.titleBack = titleBack;
    this.tv = tv;
    this.tvSource = tvSource;
    this.tvTitle = tvTitle;
    this.txRecycler = txRecycler;
    this.type22 = type22;
    this.type33 = type33;
    this.type44 = type44;
    this.typeMore = typeMore;
    this.user = user;
    this.userClick = userClick;
    this.userGuide = userGuide;
    this.v2 = v2;
    this.videoWall = videoWall;
    this.videoWallback = videoWallback;
    this.volIv = volIv;
    this.warnGroup = warnGroup;
    this.warnIv = warnIv;
    this.warnIvGuide = warnIvGuide;
    this.warnTv = warnTv;
    this.warnTvTitle = warnTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind; after inflate this is the freshly inflated layout. This is
    // the view to add to a window or parent to show the layout.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With no parent, the root's own layout_
   * attributes cannot become layout parameters, so the caller decides where the returned root goes
   * and how it is sized.
   */
  @NonNull
  public static ActivityMatrixBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout parameters for the root that suit the
   * parent's type. When attachToParent is true, parent must be non-null, because it is
   * dereferenced to add the view.
   */
  @NonNull
  public static ActivityMatrixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching. With true, the inflater would return the parent
    // instead of the inflated layout, and bind needs the layout root itself, which it casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_matrix, parent, false);
    if (attachToParent) {
      // Attaching happens only after inflation and uses the single-argument addView, so the root
      // is appended as the parent's last child.
      parent.addView(root);
    }
    // When attachToParent is true, the root has already been added to parent by this point. If a
    // view is missing, bind throws here and leaves that partially usable root attached.
    return bind(root);
  }

  /**
   * Builds the binding from a view whose layout already exists, such as the one created by the
   * inflate methods above. It does one lookup per required id and creates the binding only after
   * all of them succeed.
   */
  @NonNull
  public static ActivityMatrixBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. After a break it is exactly the id that
    // failed, and the error path can name it.
    int id;
    // The labeled block turns each failed lookup into a jump to the shared error path below.
    // Reaching the return inside the block means every lookup succeeded; code after the block runs
    // only after a break.
    missingId: {
      id = R.id.addVideoWall;
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // nothing has the id. The result is assigned to the declared widget type, so a view of
      // another class under this id fails with ClassCastException rather than with the
      // missing-view message.
      TextView addVideoWall = ViewBindings.findChildViewById(rootView, id);
      if (addVideoWall == null) {
        break missingId;
      }

      id = R.id.cancelVideoWall;
      LinearLayout cancelVideoWall = ViewBindings.findChildViewById(rootView, id);
      if (cancelVideoWall == null) {
        break missingId;
      }

      id = R.id.changeOrient;
      ImageView changeOrient = ViewBindings.findChildViewById(rootView, id);
      if (changeOrient == null) {
        break missingId;
      }

      id = R.id.changeVideo;
      TextView changeVideo = ViewBindings.findChildViewById(rootView, id);
      if (changeVideo == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.deviceManager;
      TextView deviceManager = ViewBindings.findChildViewById(rootView, id);
      if (deviceManager == null) {
        break missingId;
      }

      id = R.id.deviceManagerClick;
      View deviceManagerClick = ViewBindings.findChildViewById(rootView, id);
      if (deviceManagerClick == null) {
        break missingId;
      }

      id = R.id.fullSreen;
      TextView fullSreen = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen == null) {
        break missingId;
      }

      id = R.id.fullSreen2;
      TextView fullSreen2 = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen2 == null) {
        break missingId;
      }

      id = R.id.fullSreen21;
      TextView fullSreen21 = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen21 == null) {
        break missingId;
      }

      id = R.id.fullSreen4;
      TextView fullSreen4 = ViewBindings.findChildViewById(rootView, id);
      if (fullSreen4 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guidelineTitle;
      Guideline guidelineTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitle == null) {
        break missingId;
      }

      id = R.id.guidelineTitle1;
      Guideline guidelineTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitle1 == null) {
        break missingId;
      }

      id = R.id.help;
      ImageView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.ir;
      FrameLayout ir = ViewBindings.findChildViewById(rootView, id);
      if (ir == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ivModeSet;
      ImageView ivModeSet = ViewBindings.findChildViewById(rootView, id);
      if (ivModeSet == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ivdeviceManager;
      ImageView ivdeviceManager = ViewBindings.findChildViewById(rootView, id);
      if (ivdeviceManager == null) {
        break missingId;
      }

      id = R.id.ivsetting;
      ImageView ivsetting = ViewBindings.findChildViewById(rootView, id);
      if (ivsetting == null) {
        break missingId;
      }

      id = R.id.layoutSet;
      RelativeLayout layoutSet = ViewBindings.findChildViewById(rootView, id);
      if (layoutSet == null) {
        break missingId;
      }

      id = R.id.layoutVideoWall;
      LinearLayout layoutVideoWall = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoWall == null) {
        break missingId;
      }

      // Here the id ll_source maps to the field llSource, just as seek_bar maps to seekBar and
      // tv_title to tvTitle. The error message uses the id form, so search the layout for
      // ll_source, not llSource.
      id = R.id.ll_source;
      LinearLayout llSource = ViewBindings.findChildViewById(rootView, id);
      if (llSource == null) {
        break missingId;
      }

      id = R.id.managerDevice;
      TextView managerDevice = ViewBindings.findChildViewById(rootView, id);
      if (managerDevice == null) {
        break missingId;
      }

      id = R.id.modeSet;
      TextView modeSet = ViewBindings.findChildViewById(rootView, id);
      if (modeSet == null) {
        break missingId;
      }

      id = R.id.modeSetClick;
      View modeSetClick = ViewBindings.findChildViewById(rootView, id);
      if (modeSetClick == null) {
        break missingId;
      }

      id = R.id.nine;
      TextView nine = ViewBindings.findChildViewById(rootView, id);
      if (nine == null) {
        break missingId;
      }

      id = R.id.playerRoot;
      ConstraintLayout playerRoot = ViewBindings.findChildViewById(rootView, id);
      if (playerRoot == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refreshClick;
      View refreshClick = ViewBindings.findChildViewById(rootView, id);
      if (refreshClick == null) {
        break missingId;
      }

      id = R.id.roam;
      TextView roam = ViewBindings.findChildViewById(rootView, id);
      if (roam == null) {
        break missingId;
      }

      // The root is obtained by casting rootView rather than by an id lookup, because
      // findChildViewById searches only the root's children. If rootView is not a ConstraintLayout
      // this throws ClassCastException, but only after every earlier lookup has succeeded, so a
      // missing earlier view is reported first.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.rxName;
      TextView rxName = ViewBindings.findChildViewById(rootView, id);
      if (rxName == null) {
        break missingId;
      }

      id = R.id.rxProRecycle;
      RecyclerView rxProRecycle = ViewBindings.findChildViewById(rootView, id);
      if (rxProRecycle == null) {
        break missingId;
      }

      id = R.id.rxProTv;
      TextView rxProTv = ViewBindings.findChildViewById(rootView, id);
      if (rxProTv == null) {
        break missingId;
      }

      id = R.id.rxproBack;
      // RxProBack is an app class, not a platform widget. The element with this id must be of that
      // class or a subclass for the assignment to succeed.
      RxProBack rxproBack = ViewBindings.findChildViewById(rootView, id);
      if (rxproBack == null) {
        break missingId;
      }

      id = R.id.rxproSelect;
      Button rxproSelect = ViewBindings.findChildViewById(rootView, id);
      if (rxproSelect == null) {
        break missingId;
      }

      id = R.id.rxproView;
      RxProView rxproView = ViewBindings.findChildViewById(rootView, id);
      if (rxproView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.setting;
      TextView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.settingClick;
      View settingClick = ViewBindings.findChildViewById(rootView, id);
      if (settingClick == null) {
        break missingId;
      }

      id = R.id.titleBack;
      View titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_source;
      TextView tvSource = ViewBindings.findChildViewById(rootView, id);
      if (tvSource == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txRecycler;
      RecyclerView txRecycler = ViewBindings.findChildViewById(rootView, id);
      if (txRecycler == null) {
        break missingId;
      }

      // The id type2_2 loses its underscore in the field name type22, and type3_3 and type4_4 are
      // treated the same way. A failure at this step names type2_2.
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

      id = R.id.type4_4;
      TextView type44 = ViewBindings.findChildViewById(rootView, id);
      if (type44 == null) {
        break missingId;
      }

      id = R.id.typeMore;
      TextView typeMore = ViewBindings.findChildViewById(rootView, id);
      if (typeMore == null) {
        break missingId;
      }

      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.userClick;
      View userClick = ViewBindings.findChildViewById(rootView, id);
      if (userClick == null) {
        break missingId;
      }

      id = R.id.userGuide;
      FrameLayout userGuide = ViewBindings.findChildViewById(rootView, id);
      if (userGuide == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.videoWall;
      FrameLayout videoWall = ViewBindings.findChildViewById(rootView, id);
      if (videoWall == null) {
        break missingId;
      }

      id = R.id.videoWallback;
      View videoWallback = ViewBindings.findChildViewById(rootView, id);
      if (videoWallback == null) {
        break missingId;
      }

      id = R.id.volIv;
      ImageView volIv = ViewBindings.findChildViewById(rootView, id);
      if (volIv == null) {
        break missingId;
      }

      // A Group is itself a view with an id, so it is found like any other. This lookup does not
      // check the views that the Group references.
      id = R.id.warnGroup;
      Group warnGroup = ViewBindings.findChildViewById(rootView, id);
      if (warnGroup == null) {
        break missingId;
      }

      id = R.id.warnIv;
      ImageView warnIv = ViewBindings.findChildViewById(rootView, id);
      if (warnIv == null) {
        break missingId;
      }

      id = R.id.warnIvGuide;
      Guideline warnIvGuide = ViewBindings.findChildViewById(rootView, id);
      if (warnIvGuide == null) {
        break missingId;
      }

      id = R.id.warnTv;
      TextView warnTv = ViewBindings.findChildViewById(rootView, id);
      if (warnTv == null) {
        break missingId;
      }

      // This is the last required lookup. Lookups run in this fixed sequence, so when several ids
      // are missing only the first one is reported, and fixing it may reveal the next.
      id = R.id.warnTvTitle;
      TextView warnTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (warnTvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no constructor argument is null. rootView is
      // cast again here, which cannot fail because the same cast already succeeded when root was
      // set.
      return new ActivityMatrixBinding((ConstraintLayout) rootView, addVideoWall, cancelVideoWall,
          changeOrient, changeVideo, container, deviceManager, deviceManagerClick, fullSreen,
          fullSreen2, fullSreen21, fullSreen4, guideline, guideline2, guideline3, guidelineTitle,
          guidelineTitle1, help, ir, iv, ivModeSet, ivRefresh, ivdeviceManager, ivsetting, layoutSet,
          layoutVideoWall, llSource, managerDevice, modeSet, modeSetClick, nine, playerRoot,
          progress, recycler, refresh, refreshClick, roam, root, rxName, rxProRecycle, rxProTv,
          rxproBack, rxproSelect, rxproView, seekBar, setting, settingClick, titleBack, tv,
          tvSource, tvTitle, txRecycler, type22, type33, type44, typeMore, user, userClick,
          userGuide, v2, videoWall, videoWallback, volIv, warnGroup, warnIv, warnIvGuide, warnTv,
          warnTvTitle);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing help view
    // yields a message ending in a name of the form package:id/help, with the app's resource
    // package in front.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning null, so the non-null results of bind
    // and inflate hold. Callers that want to tolerate a mismatched layout must catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
