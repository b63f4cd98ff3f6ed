/*
 * Shows a modal confirm dialog from freeze_wallet_ask with the caller's text in black. Both
 * buttons pass the Dialog to OnAskDialogCallBack without dismissing it, so the callback owns
 * closing it. The dialog is shown only while the Activity found from its context is not finishing.
 */
package com.wellaro.wobai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellaro.wobai.R;
import com.wellaro.wobai.interfaces.OnAskDialogCallBack;
import com.wellaro.wobai.util.MyUtil;

/**
 * 点击钱包冻结弹窗
 */

public class FreezeWalletDialog {
    public static void createWalletDialog(Context context, String content,
                                                final OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);

        View views = LayoutInflater.from(context).inflate(R.layout.freeze_wallet_ask, null);
        TextView contentAsk = views.findViewById(R.id.content_dialog_ask);
        TextView cancel = views.findViewById(R.id.cancel_dialog_ask);
        TextView yes = views.findViewById(R.id.yes_dialog_ask);

        contentAsk.setText(content);
        contentAsk.setTextColor(context.getResources().getColor(R.color.black));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null callback leaves both buttons inert.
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

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(views);

        // Adding a dialog window for an Activity that is finishing can fail with a bad window
        // token, so the method returns silently instead; the caller then gets no callback at all.
        if (!MyUtil.getActivity(dialog.getContext()).isFinishing()) {
            dialog.show();
        }
    }
}
