/*
 * Shows custom-view toasts for error, success and top-of-screen messages. Each method builds a new
 * Toast, inflates its own layout, writes the text into the tv_msg view and shows it. Empty
 * messages are skipped, so callers need no check.
 */
package com.welteria.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welteria.main.R;

public class ToastUtil {

    /**
     * 吐司显示错误信息
     */
    public static void showToastError(Context context, String msg) {
        // TextUtils.isEmpty is true for both null and empty text, so neither shows a toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_LONG);
            // Anchored to the bottom edge and raised 10dp, converted by Utils.Dp2Px, with no
            // horizontal offset.
            mToast.setGravity(Gravity.BOTTOM, 0, Utils.Dp2Px(context, 10.0F));
            // Inflated with no parent because the Toast hosts the view.
            View view = LayoutInflater.from(context).inflate(R.layout.utils_toast_error, null);
            mToast.setView(view);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            mToast.show();
        }
    }

    /**
     * 吐司显示成功信息
     */
    public static void showToastSuccess(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.BOTTOM, 0, Utils.Dp2Px(context, 10.0F));
            // Same steps as the error toast; only the inflated layout differs.
            View view = LayoutInflater.from(context).inflate(R.layout.utils_toast_success, null);
            mToast.setView(view);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            mToast.show();
        }
    }

    /**
     * 吐司在顶部显示自定义View信息
     */
    public static void showToastTop(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            // Short duration, placed 52dp below the top edge.
            mToast.setGravity(Gravity.TOP, 0, Utils.Dp2Px(context, 52.0F));
            View view = LayoutInflater.from(context).inflate(R.layout.utils_toast_top, null);
            mToast.setView(view);
            TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            // Width is the Manager.getScreenWidthPercent value minus 16dp; context must be an
            // Activity, or the cast throws ClassCastException.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Manager.getScreenWidthPercent((Activity) context, 1) - Utils.Dp2Px(context, 16.0F),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv_msg.setLayoutParams(params);
            tv_msg.setText(msg);
            mToast.show();
        }
    }

}
