/*
 * The dialog is built once in the constructor, and showDialogView only displays it, so one
 * instance can be shown again and again. The call button checks CALL_PHONE on each tap. When it is
 * granted, the dialog closes and the number is dialled. When it is not, the permission request
 * goes to the host activity with request code 1.
 */
package com.norridor.yunxing.mineManager.controller;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.norridor.huibase.Utils.PhoneUtils;
import com.norridor.yunxing.R;

/**
 * The customer-service phone number with a call button and a cancel button. Without the call
 * permission the call button asks for it; the call is placed on the next tap.
 */
public class DialogPhoneService {

    private final Activity activity;
    private final Dialog dialog;

    public DialogPhoneService(Activity activity) {
        this.activity = activity;
        // No parent is passed, because the Dialog becomes the view's owner through setContentView.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_phone_service, null);
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setContentView(view);
        // The number is read once here. The same value is used for the displayed text and for the
        // call.
        final String phone = activity.getString(R.string.service_phone);
        ((TextView) view.findViewById(R.id.tvService_phone)).setText(phone);
        view.findViewById(R.id.tvService_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tvService_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callService(phone);
            }
        });
    }

    public void showDialogView() {
        dialog.show();
    }

    private void callService(String phone) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            dialog.dismiss();
            PhoneUtils.makePhoneCall(activity, phone, 1);
        } else {
            // The answer arrives in the host activity's onRequestPermissionsResult. Nothing in
            // this class resumes the call, so the user taps call again after granting.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
    }
}
