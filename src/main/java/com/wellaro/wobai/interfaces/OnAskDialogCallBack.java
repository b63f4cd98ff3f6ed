/*
 * The two methods receive the dialog whose yes or cancel view was tapped.
 */
package com.wellaro.wobai.interfaces;

import android.app.Dialog;

public interface OnAskDialogCallBack {
    void onokey(Dialog dialog);
    void onCancel(Dialog dialog);
}
