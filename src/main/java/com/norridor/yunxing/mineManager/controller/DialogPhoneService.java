package com.norridor.yunxing.mineManager.controller;

import android.app.Activity;

import com.norridor.huibase.Utils.DialogToast.SelfOneButtonDialog;

/**
 * The customer-service dialog of the feedback form.
 */
public class DialogPhoneService {

    private final SelfOneButtonDialog dialog;

    public DialogPhoneService(Activity activity) {
        dialog = new SelfOneButtonDialog(activity);
        dialog.setMessage("请联系客服");
        dialog.setYesOnclickListener("知道了", dialog::dismiss);
    }

    public void showDialogView() {
        dialog.show();
    }
}
