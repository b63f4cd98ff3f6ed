/*
 * Builds a dialog from the user_protocol_ask layout, puts the caller's text in its content view,
 * and sends cancel and yes taps to onCancel and onokey with the dialog as argument. No code here
 * closes the dialog, so the callback must do it.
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

public class UserProtocolDialog {
    public static void createUserProtocolDialog(
            Context context,String content,OnAskDialogCallBack onAskDialogCallBack){
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View inflate =
                mInflater.inflate(R.layout.user_protocol_ask, null);
        TextView content_dialog_ask = inflate.findViewById(R.id.content_dialog_ask);
        TextView cancel_dialog_ask = inflate.findViewById(R.id.cancel_dialog_ask);
        TextView yes_dialog_ask = inflate.findViewById(R.id.yes_dialog_ask);
        // No text color is set here, so the content keeps whatever color the layout gives it.
        content_dialog_ask.setText(content);
        cancel_dialog_ask.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null callback makes both taps do nothing.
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

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        // The dialog is shown only if the Activity behind its context is still alive, because
        // showing on a finishing Activity can fail.
        Activity activity = MyUtil.getActivity(dialog.getContext());
        if (!activity.isFinishing())
            dialog.show();
    }
}
