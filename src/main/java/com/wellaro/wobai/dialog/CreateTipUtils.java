/*
 * Builds and shows modal tip dialogs from inflated layouts. In each dialog, two buttons dismiss
 * the dialog first and then report the choice to an optional listener. createWaringTip uses
 * dialog_tip with a caller-supplied title and reports through OnTipDialogClickListener.
 * createWaringTips uses dialog_show, sets its own button labels and reports through
 * OnTipDialogClickListener2. Neither method returns the Dialog, so callers cannot close it
 * themselves.
 */
package com.wellaro.wobai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellaro.wobai.R;

public class CreateTipUtils {

    /**
     * 创建弹窗
     *
     * @param type
     * @param content
     * @param title
     * @param context
     */
    public static void createWaringTip(int type, String content,
                                             String title,
                                             Context context,
                                             final OnTipDialogClickListener onTipDialogClickListener) {
        // A fresh Dialog is created per call, so repeated calls stack separate dialogs.
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        final TextView contentTextView = view.findViewById(R.id.content);
        TextView titleView = view.findViewById(R.id.titles);
        titleView.setText(title);
        final TextView cancel = view.findViewById(R.id.cancel);
        final TextView okey = view.findViewById(R.id.okey);

        // Outside touches won't close it, but a back press still cancels the dialog without
        // calling either listener method.
        dialog.setCanceledOnTouchOutside(false);
        contentTextView.setText(content);

        okey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener the click still closes the dialog and does nothing more.
                dialog.dismiss();
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onOkey();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onCancel();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * Receives the choice from createWaringTip after the dialog has already been dismissed.
     */
    public interface OnTipDialogClickListener {
        void onOkey();

        void onCancel();
    }

    /**
     * Receives the choice from createWaringTips; onDoNotShow fires for the second button.
     */
    public interface OnTipDialogClickListener2 {
        void onOkey();

        void onDoNotShow();
    }

    public static void createWaringTips(  String content,
                                               Context context,
                                               final OnTipDialogClickListener2 onTipDialogClickListener) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_show, null);
        final TextView contentTextView = view.findViewById(R.id.content);
        final TextView doNotShow = view.findViewById(R.id.do_not_show);
        final TextView okey = view.findViewById(R.id.okey);

        // Unlike createWaringTip, touching outside closes this dialog, and that path calls neither
        // onOkey nor onDoNotShow.
        dialog.setCanceledOnTouchOutside(true);
        // These labels are set in code, overriding any text the layout gives these buttons.
        okey.setText("我已阅读");
        doNotShow.setText("不再提醒");
        contentTextView.setText(content);
        doNotShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onDoNotShow();
            }
        });
        okey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (onTipDialogClickListener != null)
                    onTipDialogClickListener.onOkey();
            }
        });
        dialog.setContentView(view);
        dialog.show();

    }
}
