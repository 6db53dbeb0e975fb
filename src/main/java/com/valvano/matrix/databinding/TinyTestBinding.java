/*
 * Wraps the tiny_test layout, whose root is a LinearLayout, and binds no child views, so bind only
 * checks and casts the root.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valvano.matrix.R;

/**
 * tiny_test 布局的视图绑定
 */
public final class TinyTestBinding implements ViewBinding {
    /** 根布局 */
    @NonNull
    private final LinearLayout rootView;

    /**
     * 私有构造函数
     *
     * @param rootView 根布局视图
     */
    private TinyTestBinding(
            @NonNull LinearLayout rootView) {
        this.rootView = rootView;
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
    public static TinyTestBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static TinyTestBinding inflate(@NonNull LayoutInflater inflater,
                                         @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Parent is passed only so the root gets fitting layout params; it is attached below if
        // requested, which requires a non-null parent.
        View root = inflater.inflate(R.layout.tiny_test, parent, false);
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
    public static TinyTestBinding bind(@NonNull View rootView) {
        // An explicit check, so a null root fails with the message rootView before the cast is
        // attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookups are needed; a root that is not a LinearLayout throws
        // ClassCastException.
        return new TinyTestBinding((LinearLayout) rootView);
    }
}
