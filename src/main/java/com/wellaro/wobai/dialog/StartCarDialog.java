/*
 * Builds a dialog from the start_car_ask layout, writes the caller's text into its content view in
 * black, and sends taps on the cancel and yes views to onCancel and onokey, each handed the dialog
 * itself. Nothing here dismisses the dialog, so closing it is left to the callback.
 */
package com.wellaro.wobai.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.MyUtil;

public class StartCarDialog {

    public static void createStartCarDialog(
            Context context, String content, OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View inflate =
                mInflater.inflate(R.layout.start_car_ask, null);
        TextView content_dialog_ask = inflate.findViewById(R.id.content_dialog_ask);
        TextView cancel_dialog_ask = inflate.findViewById(R.id.cancel_dialog_ask);
        TextView yes_dialog_ask = inflate.findViewById(R.id.yes_dialog_ask);
        content_dialog_ask.setText(content);
        content_dialog_ask.setTextColor(context.getResources().getColor(R.color.black));
        cancel_dialog_ask.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a null callback both taps do nothing and neither closes the dialog.
                if (onAskDialogCallBack != null) {
                    onAskDialogCallBack.onCancel(dialog);
                }
            }
        });

        yes_dialog_ask.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onAskDialogCallBack != null) {
                    onAskDialogCallBack.onokey(dialog);
                }
            }
        });

        // A tap outside the window does not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        // The dialog's own context is resolved to its Activity, and show is skipped while that
        // Activity is finishing, because attaching a window to a finishing Activity can fail. In
        // that case the dialog is built but never displayed.
        Activity activity = MyUtil.getActivity(dialog.getContext());
        if (!activity.isFinishing())
            dialog.show();
    }
}
