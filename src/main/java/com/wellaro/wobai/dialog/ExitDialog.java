/*
 * Shows a modal confirm dialog with the caller's text in black and two buttons that hand the
 * Dialog itself to OnAskDialogCallBack. Neither button dismisses the dialog, so the callback must
 * call dismiss. With a null callback the buttons do nothing, and only a back press closes it.
 */
package com.wellaro.wobai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;

/**
 * 点击退出登录 取消 确认 弹窗
 */

public class ExitDialog {
    public static void createExitDialog(Context context,String content,
                                             final OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View views = LayoutInflater.from(context).inflate(R.layout.exit_ask, null);
        TextView contentAsk = views.findViewById(R.id.content_dialog_ask);
        TextView cancel = views.findViewById(R.id.cancel_dialog_ask);
        TextView yes = views.findViewById(R.id.yes_dialog_ask);

        contentAsk.setText(content);
        contentAsk.setTextColor(context.getResources().getColor(R.color.black));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onCancel gets the dialog, so the caller decides whether to dismiss it.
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

        // Touches outside the window are ignored, leaving the two buttons and the back key as ways
        // out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(views);
        dialog.show();

    }
}
