/*
 * Shows a confirm dialog from loginout_ask as an overlay window type that sits above other
 * applications' windows. The caller's text is shown in black, and both buttons pass the Dialog to
 * OnAskDialogCallBack without dismissing it. The dialog is shown only when the Activity resolved
 * from its context is not finishing.
 */
package com.wellaro.wobai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.MyUtil;

public class LoginOutDialog {
    public static void createLoginOutDialog(Context context, String content,
                                            final OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);

        View views = LayoutInflater.from(context).inflate(R.layout.loginout_ask, null);
        // Android O and later reject TYPE_SYSTEM_ALERT for apps and require
        // TYPE_APPLICATION_OVERLAY instead. Either type needs the draw-over-other-apps permission
        // for the window to be added.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        TextView contentAsk = views.findViewById(R.id.content_dialog_ask);
        TextView cancel = views.findViewById(R.id.cancel_dialog_ask);
        TextView yes = views.findViewById(R.id.yes_dialog_ask);

        contentAsk.setText(content);
        contentAsk.setTextColor(context.getResources().getColor(R.color.black));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAskDialogCallBack != null)
                    onAskDialogCallBack.onCancel(dialog);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAskDialogCallBack != null)
                    onAskDialogCallBack.onokey(dialog);
            }
        });

        // Outside touches are ignored; the buttons only forward to the callback.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(views);

        if (!MyUtil.getActivity(dialog.getContext()).isFinishing()) {
            dialog.show();
        }
    }
}
