/*
 * Binds the test_ir layout's views to typed public final fields, so callers reach them without
 * their own findViewById calls. Both inflate overloads build the view tree and then hand its root
 * to bind. bind looks up all eighteen child views by id and only then calls the private
 * constructor, so every field of a returned instance is non-null. If any one id is not found, bind
 * throws instead of returning a partly filled binding. An instance holds only the views it is
 * given and never changes after construction.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

/**
 * test_ir 布局的视图绑定
 */
public final class TestIrBinding implements ViewBinding {
    /** 根布局 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 添加设备文本 */
    @NonNull
    public final TextView addDevice;

    /** addProKey 按钮 */
    @NonNull
    public final Button addProKey;

    /** 捕获红外按钮 */
    @NonNull
    public final Button captrueIr;

    /** 关闭按钮 */
    @NonNull
    public final ImageView close;

    /** 设备标题文本 */
    @NonNull
    public final TextView deviceTitle;

    /** keyProLL 容器 */
    @NonNull
    public final LinearLayout keyProLL;

    /** 按键列表 */
    @NonNull
    public final RecyclerView keyRv;

    /** 数字输入框 */
    @NonNull
    public final EditText num;

    /** 播放文本 */
    @NonNull
    public final TextView playTv;

    /** 遥控器列表 */
    @NonNull
    public final RecyclerView remoteRv;

    /** 设备布局(相对) */
    @NonNull
    public final RelativeLayout rlDevice;

    /** 按键布局(线性) */
    @NonNull
    public final LinearLayout rlKey;

    /** 视频布局(相对) */
    @NonNull
    public final RelativeLayout rlVideo;

    /** 发送红外按钮 */
    @NonNull
    public final Button sendIr;

    /** 设置设备文本 */
    @NonNull
    public final TextView setDeivce;

    /** 视频显示表面 */
    @NonNull
    public final SurfaceView surfaceView;

    /** 文本视图 */
    @NonNull
    public final TextView tv;

    /** 值输入框 */
    @NonNull
    public final EditText value;

    /**
     * 私有构造函数
     *
     * @param rootView       根布局视图
     * @param addDevice      添加设备文本
     * @param addProKey      addProKey 按钮
     * @param captrueIr      捕获红外按钮
     * @param close          关闭按钮
     * @param deviceTitle    设备标题文本
     * @param keyProLL       keyProLL 容器
     * @param keyRv          按键列表
     * @param num            数字输入框
     * @param playTv         播放文本
     * @param remoteRv       遥控器列表
     * @param rlDevice       设备布局
     * @param rlKey          按键布局
     * @param rlVideo        视频布局
     * @param sendIr         发送红外按钮
     * @param setDeivce      设置设备文本
     * @param surfaceView    视频显示表面
     * @param tv             文本视图
     * @param value          值输入框
     */
    private TestIrBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView addDevice,
            @NonNull Button addProKey,
            @NonNull Button captrueIr,
            @NonNull ImageView close,
            @NonNull TextView deviceTitle,
            @NonNull LinearLayout keyProLL,
            @NonNull RecyclerView keyRv,
            @NonNull EditText num,
            @NonNull TextView playTv,
            @NonNull RecyclerView remoteRv,
            @NonNull RelativeLayout rlDevice,
            @NonNull LinearLayout rlKey,
            @NonNull RelativeLayout rlVideo,
            @NonNull Button sendIr,
            @NonNull TextView setDeivce,
            @NonNull SurfaceView surfaceView,
            @NonNull TextView tv,
            @NonNull EditText value) {
        // Assignments only, with no checks; the non-null guarantee comes from bind, the only
        // caller in this class.
        this.rootView = rootView;
        this.addDevice = addDevice;
        this.addProKey = addProKey;
        this.captrueIr = captrueIr;
        this.close = close;
        this.deviceTitle = deviceTitle;
        this.keyProLL = keyProLL;
        this.keyRv = keyRv;
        this.num = num;
        this.playTv = playTv;
        this.remoteRv = remoteRv;
        this.rlDevice = rlDevice;
        this.rlKey = rlKey;
        this.rlVideo = rlVideo;
        this.sendIr = sendIr;
        this.setDeivce = setDeivce;
        this.surfaceView = surfaceView;
        this.tv = tv;
        this.value = value;
    }

    /**
     * 获取根布局视图
     *
     * @return 根布局视图
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root passed to the constructor, so repeated calls give the same view, typed
        // as ConstraintLayout.
        return rootView;
    }

    /**
     * 填充布局(不带父容器)
     *
     * @param inflater 布局填充器
     * @return ViewBinding实例
     */
    @NonNull
    public static TestIrBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the root gets no layout params derived from a parent.
        return inflate(inflater, null, false);
    }

    /**
     * 填充布局(带父容器)
     *
     * @param inflater   布局填充器
     * @param parent     父视图容器
     * @param attachToParent 是否添加到父容器
     * @return ViewBinding实例
     */
    @NonNull
    public static TestIrBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // Passing parent with attachToRoot false lets LayoutInflater build layout params suited to
        // the parent without adding the view; adding it is done by hand below, so the returned
        // root is always the layout's own root view.
        View root = inflater.inflate(R.layout.test_ir, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException. The view is added before bind runs, so if bind throws, the root
        // stays attached to the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 绑定视图到ViewBinding
     *
     * @param rootView 根视图
     * @return ViewBinding实例
     */
    @NonNull
    public static TestIrBinding bind(@NonNull View rootView) {
        // Missing ID 的错误处理
        int id;
        // Each lookup first stores its id in the shared variable and then breaks out of this
        // labeled block on null. The code after the block is therefore reached only on a failed
        // lookup, and id still names the view that was missing.
        missingId: {
            // 标识视图的ID
            id = R.id.addDevice;
            // findChildViewById returns null when no view with this id is found under rootView.
            // The generic result is cast to the declared widget type at assignment, so a view of
            // another type with this id throws ClassCastException rather than breaking out.
            TextView addDevice = ViewBindings.findChildViewById(rootView, id);
            if (addDevice == null) {
                break missingId;
            }

            id = R.id.addProKey;
            Button addProKey = ViewBindings.findChildViewById(rootView, id);
            if (addProKey == null) {
                break missingId;
            }

            id = R.id.captrueIr;
            Button captrueIr = ViewBindings.findChildViewById(rootView, id);
            if (captrueIr == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.deviceTitle;
            TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
            if (deviceTitle == null) {
                break missingId;
            }

            id = R.id.keyProLL;
            LinearLayout keyProLL = ViewBindings.findChildViewById(rootView, id);
            if (keyProLL == null) {
                break missingId;
            }

            id = R.id.keyRv;
            RecyclerView keyRv = ViewBindings.findChildViewById(rootView, id);
            if (keyRv == null) {
                break missingId;
            }

            id = R.id.num;
            EditText num = ViewBindings.findChildViewById(rootView, id);
            if (num == null) {
                break missingId;
            }

            id = R.id.playTv;
            TextView playTv = ViewBindings.findChildViewById(rootView, id);
            if (playTv == null) {
                break missingId;
            }

            id = R.id.remoteRv;
            RecyclerView remoteRv = ViewBindings.findChildViewById(rootView, id);
            if (remoteRv == null) {
                break missingId;
            }

            id = R.id.rlDevice;
            RelativeLayout rlDevice = ViewBindings.findChildViewById(rootView, id);
            if (rlDevice == null) {
                break missingId;
            }

            id = R.id.rlKey;
            LinearLayout rlKey = ViewBindings.findChildViewById(rootView, id);
            if (rlKey == null) {
                break missingId;
            }

            id = R.id.rlVideo;
            RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
            if (rlVideo == null) {
                break missingId;
            }

            // Lookups run in a fixed order, and the first missing id ends the search. For example,
            // if both sendIr and value are absent, the error names sendIr and value is never
            // looked up.
            id = R.id.sendIr;
            Button sendIr = ViewBindings.findChildViewById(rootView, id);
            if (sendIr == null) {
                break missingId;
            }

            id = R.id.setDeivce;
            TextView setDeivce = ViewBindings.findChildViewById(rootView, id);
            if (setDeivce == null) {
                break missingId;
            }

            id = R.id.surfaceView;
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            id = R.id.value;
            EditText value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups succeed. The cast requires the root itself
            // to be a ConstraintLayout; any other root type throws ClassCastException here.
            return new TestIrBinding((ConstraintLayout) rootView, addDevice, addProKey,
                    captrueIr, close, deviceTitle, keyProLL, keyRv, num, playTv, remoteRv,
                    rlDevice, rlKey, rlVideo, sendIr, setDeivce, surfaceView, tv, value);
        }
        // Only the break statements above lead here, so id holds the last id assigned, which is
        // the one whose lookup returned null.
        String missingId;
        // getResourceName turns the numeric id into a readable name in the package:type/entry
        // form, for example one ending in id/sendIr.
        missingId = rootView.getResources().getResourceName(id);
        // A missing required view is reported as a NullPointerException that carries the resource
        // name, not as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
