/*
 * Builds loading dialogs from the loading_dialog layout: a progress bar with a tinted
 * indeterminate drawable and a message label, hosted in a BaseDialog with the dialogLoading style.
 * The shorter overloads fill in the default loading text and then cancelable true. The dialog is
 * returned without being shown, so the caller must call show and later pass it to dismissDialog.
 */
package app.util;

import app.base.core.BaseDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvabex.baselib.R;
import com.jalvabex.baselib.widget.materialprogressdrawable.IndeterminateProgressDrawable;

public class LoadingDialogHelper {
    public static Dialog createLoadingDialog(Context context, String text, boolean cancelable) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout layout = view.findViewById(R.id.dialog_view);// 加载布局
        ProgressBar pb = view.findViewById(R.id.pb_loading);
        IndeterminateProgressDrawable indeterminateProgressDrawable = new IndeterminateProgressDrawable(context);

        // SRC_ATOP tinting recolors only the drawable's opaque pixels with dialog_loading_color,
        // leaving its transparent area clear.
        indeterminateProgressDrawable.setTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.dialog_loading_color)));
        indeterminateProgressDrawable.setTintMode(PorterDuff.Mode.SRC_ATOP);
        pb.setIndeterminateDrawable(indeterminateProgressDrawable);

        final TextView tipTextView = view.findViewById(R.id.tv_msg);// 提示文字
        tipTextView.setText(text);// 设置加载信息

        Dialog loadingDialog = new BaseDialog(context, R.style.dialogLoading);// 创建自定义样式dialog
        loadingDialog.setCancelable(cancelable);// 是否可以按“返回键”消失

        // The content view is the dialog_view layout found inside the inflated view, sized to fill
        // the dialog window in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(// 设置布局
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        return loadingDialog;
    }

    public static Dialog createLoadingDialog(Context context, boolean cancel) {
        return createLoadingDialog(context, context.getString(R.string.loading_dialog_text), cancel);
    }

    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, true);
    }

    public static void dismissDialog(Dialog dialog) {
        // Checking isShowing makes repeat calls, or calls on a dialog never shown, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
