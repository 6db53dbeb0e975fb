/*
 * Binds the udp_test layout's views to typed public final fields: eight buttons, two EditTexts and
 * one TextView under a LinearLayout root. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up each of the eleven children by id and only then calls the private
 * constructor, so a returned binding has every field set. If any id is not found, bind throws and
 * nothing is built.
 */
package com.valvano.matrix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valvano.matrix.R;

/**
 * udp_test 布局的视图绑定
 */
public final class UdpTestBinding implements ViewBinding {
    /** 根布局 */
    @NonNull
    private final LinearLayout rootView;

    /** 按钮 */
    @NonNull
    public final Button button;

    /** 按钮1 */
    @NonNull
    public final Button button1;

    /** 按钮2 */
    @NonNull
    public final Button button2;

    /** 232按钮 */
    @NonNull
    public final Button button232;

    /** 按钮3 */
    @NonNull
    public final Button button3;

    /** 按钮4 */
    @NonNull
    public final Button button4;

    /** 按钮5 */
    @NonNull
    public final Button button5;

    /** 232按钮2 */
    @NonNull
    public final Button buttons232;

    /** 波特率输入框 */
    @NonNull
    public final EditText etBaud;

    /** 数据输入框 */
    @NonNull
    public final EditText etData;

    /** 文本视图 */
    @NonNull
    public final TextView tv;

    /**
     * 私有构造函数
     *
     * @param rootView      根布局视图
     * @param button        按钮
     * @param button1       按钮1
     * @param button2       按钮2
     * @param button232     232按钮
     * @param button3       按钮3
     * @param button4       按钮4
     * @param button5       按钮5
     * @param buttons232    232按钮2
     * @param etBaud        波特率输入框
     * @param etData        数据输入框
     * @param tv            文本视图
     */
    private UdpTestBinding(
            @NonNull LinearLayout rootView,
            @NonNull Button button,
            @NonNull Button button1,
            @NonNull Button button2,
            @NonNull Button button232,
            @NonNull Button button3,
            @NonNull Button button4,
            @NonNull Button button5,
            @NonNull Button buttons232,
            @NonNull EditText etBaud,
            @NonNull EditText etData,
            @NonNull TextView tv) {
        // Stores the views as given; their non-null state is ensured by bind, which checks each
        // one before this call.
        this.rootView = rootView;
        this.button = button;
        this.button1 = button1;
        this.button2 = button2;
        this.button232 = button232;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.buttons232 = buttons232;
        this.etBaud = etBaud;
        this.etData = etData;
        this.tv = tv;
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
    public static UdpTestBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root has no parent-derived layout
        // params.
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
    public static UdpTestBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // attachToRoot is false so that LayoutInflater only uses parent for layout params; the
        // result is always the layout's root, not the parent.
        View root = inflater.inflate(R.layout.udp_test, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws
        // NullPointerException. The root is attached before bind, so it stays attached even if
        // bind then throws.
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
    public static UdpTestBinding bind(@NonNull View rootView) {
        // Missing ID 的错误处理
        int id;
        // The labeled block holds all lookups. Every failed lookup breaks out with id still set to
        // the id just searched, and the only normal exit is the return at its end.
        missingId: {
            // 标识视图的ID
            id = R.id.button;
            // findChildViewById returns null when no view with this id exists under rootView; the
            // result is cast to Button at assignment.
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.button1;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.button2;
            Button button2 = ViewBindings.findChildViewById(rootView, id);
            if (button2 == null) {
                break missingId;
            }

            id = R.id.button232;
            Button button232 = ViewBindings.findChildViewById(rootView, id);
            if (button232 == null) {
                break missingId;
            }

            id = R.id.button3;
            Button button3 = ViewBindings.findChildViewById(rootView, id);
            if (button3 == null) {
                break missingId;
            }

            id = R.id.button4;
            Button button4 = ViewBindings.findChildViewById(rootView, id);
            if (button4 == null) {
                break missingId;
            }

            id = R.id.button5;
            Button button5 = ViewBindings.findChildViewById(rootView, id);
            if (button5 == null) {
                break missingId;
            }

            // Ids are checked in the order written, so the first absent one is reported. For
            // example, with both button232 and etData missing, the message names button232.
            id = R.id.buttons232;
            Button buttons232 = ViewBindings.findChildViewById(rootView, id);
            if (buttons232 == null) {
                break missingId;
            }

            id = R.id.etBaud;
            EditText etBaud = ViewBindings.findChildViewById(rootView, id);
            if (etBaud == null) {
                break missingId;
            }

            id = R.id.etData;
            EditText etData = ViewBindings.findChildViewById(rootView, id);
            if (etData == null) {
                break missingId;
            }

            id = R.id.tv;
            TextView tv = ViewBindings.findChildViewById(rootView, id);
            if (tv == null) {
                break missingId;
            }

            // Reached only when all eleven lookups found a view; the root must itself be a
            // LinearLayout or the cast throws.
            return new UdpTestBinding((LinearLayout) rootView, button, button1,
                    button2, button232, button3, button4, button5, buttons232,
                    etBaud, etData, tv);
        }
        String missingId;
        // id names the failed lookup; getResourceName gives its full package:type/entry name for
        // the message below.
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
