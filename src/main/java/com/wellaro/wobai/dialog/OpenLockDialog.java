/*
 * Shows a modal confirm dialog from openlock_ask with the caller's text in black. Each button
 * hands the Dialog to OnAskDialogCallBack, which must close it because the buttons never dismiss.
 * Outside touches are ignored, and nothing is shown while the Activity from the dialog's context
 * is finishing.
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

public class OpenLockDialog {

    public static void createopenLockDialog(Context context, String content,
                                                final OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);

        View views = LayoutInflater.from(context).inflate(R.layout.openlock_ask, null);
        TextView contentAsk = views.findViewById(R.id.content_dialog_ask);
        TextView cancel = views.findViewById(R.id.cancel_dialog_ask);
        TextView yes = views.findViewById(R.id.yes_dialog_ask);

        contentAsk.setText(content);
        contentAsk.setTextColor(context.getResources().getColor(R.color.black));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, cancel is inert and the dialog stays up until a back press.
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

        // Skipping the show keeps a dying Activity from getting a new window; no callback runs
        // then.
        if (!MyUtil.getActivity(dialog.getContext()).isFinishing()) {
            dialog.show();
        }
    }
}
