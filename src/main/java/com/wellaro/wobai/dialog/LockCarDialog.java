/*
 * Shows a modal confirm dialog from lock_car_ask with the caller's text in black. Both button
 * clicks are forwarded, with the Dialog, to OnAskDialogCallBack, which must dismiss it. Touching
 * outside does not close it. Showing is skipped when the Activity from the dialog's context is
 * finishing.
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

public class LockCarDialog {
    public static void createLockCarDialog(Context context, String content,
                                            final OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);

        View views = LayoutInflater.from(context).inflate(R.layout.lock_car_ask, null);
        TextView contentAsk = views.findViewById(R.id.content_dialog_ask);
        TextView cancel = views.findViewById(R.id.cancel_dialog_ask);
        TextView yes = views.findViewById(R.id.yes_dialog_ask);

        contentAsk.setText(content);
        contentAsk.setTextColor(context.getResources().getColor(R.color.black));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback, cancel does nothing and the dialog remains.
                if (onAskDialogCallBack != null)
                    onAskDialogCallBack.onCancel(dialog);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after onokey returns unless the callback dismisses it.
                if (onAskDialogCallBack != null)
                    onAskDialogCallBack.onokey(dialog);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(views);

        // If showing is skipped here, neither callback ever runs for this call.
        if (!MyUtil.getActivity(dialog.getContext()).isFinishing()) {
            dialog.show();
        }
    }


}
