/*
 * Binds the video_test layout's twelve VideoView fields and its LinearLayout root. Both inflate
 * overloads build the view tree and then call bind with its root. bind finds each VideoView by id
 * in a fixed order and builds the binding only after all twelve are found, so no field of a
 * returned instance is null. A missing id makes bind throw, naming that id.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

/**
 * video_test 布局的视图绑定
 * 包含12个VideoView
 */
public final class VideoTestBinding implements ViewBinding {
    /** 根布局 */
    @NonNull
    private final LinearLayout rootView;

    /** 预览组件1 */
    @NonNull
    public final VideoView v1;

    /** 预览组件10 */
    @NonNull
    public final VideoView v10;

    /** 预览组件11 */
    @NonNull
    public final VideoView v11;

    /** 预览组件12 */
    @NonNull
    public final VideoView v12;

    /** 预览组件2 */
    @NonNull
    public final VideoView v2;

    /** 预览组件3 */
    @NonNull
    public final VideoView v3;

    /** 预览组件4 */
    @NonNull
    public final VideoView v4;

    /** 预览组件5 */
    @NonNull
    public final VideoView v5;

    /** 预览组件6 */
    @NonNull
    public final VideoView v6;

    /** 预览组件7 */
    @NonNull
    public final VideoView v7;

    /** 预览组件8 */
    @NonNull
    public final VideoView v8;

    /** 预览组件9 */
    @NonNull
    public final VideoView v9;

    /**
     * 私有构造函数
     *
     * @param rootView 根布局视图
     * @param v1       预览组件1
     * @param v10      预览组件10
     * @param v11      预览组件11
     * @param v12      预览组件12
     * @param v2       预览组件2
     * @param v3       预览组件3
     * @param v4       预览组件4
     * @param v5       预览组件5
     * @param v6       预览组件6
     * @param v7       预览组件7
     * @param v8       预览组件8
     * @param v9       预览组件9
     */
    private VideoTestBinding(
            @NonNull LinearLayout rootView,
            @NonNull VideoView v1,
            @NonNull VideoView v10,
            @NonNull VideoView v11,
            @NonNull VideoView v12,
            @NonNull VideoView v2,
            @NonNull VideoView v3,
            @NonNull VideoView v4,
            @NonNull VideoView v5,
            @NonNull VideoView v6,
            @NonNull VideoView v7,
            @NonNull VideoView v8,
            @NonNull VideoView v9) {
        // Stores the views as passed. The constructor's parameter order (v1, v10, v11, v12, v2 …
        // v9) must match the argument order in bind, since every parameter has the same type and a
        // swap would compile.
        this.rootView = rootView;
        this.v1 = v1;
        this.v10 = v10;
        this.v11 = v11;
        this.v12 = v12;
        this.v2 = v2;
        this.v3 = v3;
        this.v4 = v4;
        this.v5 = v5;
        this.v6 = v6;
        this.v7 = v7;
        this.v8 = v8;
        this.v9 = v9;
    }

    /**
     * 获取根布局视图
     *
     * @return 根布局视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 填充布局(不带父容器)
     *
     * @param inflater 布局填充器
     * @return ViewBinding实例
     */
    @NonNull
    public static VideoTestBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attach; the caller adds the returned root to a container
        // itself.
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
    public static VideoTestBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot stays false so parent only shapes the root's layout params; attaching is
        // done explicitly below.
        View root = inflater.inflate(R.layout.video_test, parent, false);
        // A true flag needs a non-null parent, or addView throws NullPointerException; attaching
        // happens before bind, so a bind failure leaves the root attached.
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
    public static VideoTestBinding bind(@NonNull View rootView) {
        // Missing ID 的错误处理
        int id;
        // Each step writes id before its lookup and breaks on null. After the block, id therefore
        // names the first VideoView that was not found.
        missingId: {
            // 标识视图的ID
            id = R.id.v1;
            VideoView v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            id = R.id.v10;
            VideoView v10 = ViewBindings.findChildViewById(rootView, id);
            if (v10 == null) {
                break missingId;
            }

            id = R.id.v11;
            VideoView v11 = ViewBindings.findChildViewById(rootView, id);
            if (v11 == null) {
                break missingId;
            }

            id = R.id.v12;
            VideoView v12 = ViewBindings.findChildViewById(rootView, id);
            if (v12 == null) {
                break missingId;
            }

            // Lookups follow the order of the field declarations, not the numeric order, so v10 to
            // v12 are checked before v2. For example, if v2 and v11 are both absent, the error
            // names v11.
            id = R.id.v2;
            VideoView v2 = ViewBindings.findChildViewById(rootView, id);
            if (v2 == null) {
                break missingId;
            }

            id = R.id.v3;
            VideoView v3 = ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) {
                break missingId;
            }

            id = R.id.v4;
            VideoView v4 = ViewBindings.findChildViewById(rootView, id);
            if (v4 == null) {
                break missingId;
            }

            id = R.id.v5;
            VideoView v5 = ViewBindings.findChildViewById(rootView, id);
            if (v5 == null) {
                break missingId;
            }

            id = R.id.v6;
            VideoView v6 = ViewBindings.findChildViewById(rootView, id);
            if (v6 == null) {
                break missingId;
            }

            id = R.id.v7;
            VideoView v7 = ViewBindings.findChildViewById(rootView, id);
            if (v7 == null) {
                break missingId;
            }

            id = R.id.v8;
            VideoView v8 = ViewBindings.findChildViewById(rootView, id);
            if (v8 == null) {
                break missingId;
            }

            id = R.id.v9;
            VideoView v9 = ViewBindings.findChildViewById(rootView, id);
            if (v9 == null) {
                break missingId;
            }

            // Reached only once all twelve lookups succeed; the root must be a LinearLayout or the
            // cast throws ClassCastException.
            return new VideoTestBinding((LinearLayout) rootView, v1, v10, v11,
                    v12, v2, v3, v4, v5, v6, v7, v8, v9);
        }
        String missingId;
        // getResourceName gives the readable name of the failed id, in the package:type/entry
        // form, for the exception text.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
