/*
 * Builds a dialog from the dialog_user_bike layout that shows three caller strings, number,
 * battery and journey, each in its own view and in black. Taps on the cancel and yes views go to
 * onCancel and onokey, each handed the dialog. The strings are shown exactly as passed, with no
 * formatting, and nothing here dismisses the dialog.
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

public class UserBikeDialogs {
    public static void createAskDialog(
            Context context, String number, String battery,String journey, OnAskDialogCallBack onAskDialogCallBack) {
        final Dialog dialog = new Dialog(context, R.style.RcDialog);
        LayoutInflater mInflater = LayoutInflater.from(context);
        View inflate =
                mInflater.inflate(R.layout.dialog_user_bike, null);
        TextView cancel_dialog_ask = inflate.findViewById(R.id.cancel_dialog_ask);
        TextView yes_dialog_ask = inflate.findViewById(R.id.yes_dialog_ask);

        TextView tvNumber = inflate.findViewById(R.id.number);
        TextView tvBattery = inflate.findViewById(R.id.battery);
        TextView tvjJourney=inflate.findViewById(R.id.journey);
        // Each value is set without checks, so a null or empty string simply leaves that view
        // blank.
        tvNumber.setText(number);
        tvNumber.setTextColor(context.getResources().getColor(R.color.black));

        tvBattery.setText(battery);
        tvBattery.setTextColor(context.getResources().getColor(R.color.black));

        tvjJourney.setText(journey);
        tvjJourney.setTextColor(context.getResources().getColor(R.color.black));

        cancel_dialog_ask.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With a null callback neither tap does anything, including closing the dialog.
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

        // A tap outside the window does not cancel the dialog, so the choice comes from the two
        // views.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        // show runs only if the Activity behind the dialog's context is not finishing, because
        // showing on a finishing Activity can fail. Otherwise the dialog is created and then
        // dropped.
        Activity activity = MyUtil.getActivity(dialog.getContext());
        if (!activity.isFinishing())
            dialog.show();
    }

}
