/*
 * Changes the user's password: the new and confirm fields each have an eye icon that switches them
 * between hidden and visible text. On save, the three inputs are checked in order. Then
 * editPasswordInfo posts the user id with the old and new passwords under request code 1009, and
 * the base class routes the reply to editPwdBeanData, which closes the screen on success.
 */
package com.norridor.yunxing.mineManager.controller;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pwd_edit)
public class PwdEditActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etPwd_old)
    private EditText etPwd_old;
    @ViewInject(R.id.etPwd_new)
    private EditText etPwd_new;
    @ViewInject(R.id.etPwd_confirm)
    private EditText etPwd_confirm;

    @ViewInject(R.id.ivPwd_new)
    private ImageView ivPwd_new;
    @ViewInject(R.id.ivPwd_confirm)
    private ImageView ivPwd_confirm;

    @ViewInject(R.id.tvPwd_save)
    private TextView tvPwd_save;

    /**
     * Each flag tracks whether its field currently shows plain text, and the flags start hidden to
     * match the fields' initial look.
     */
    private boolean isPwdNewOpen = false;
    private boolean isPwdConfirmOpen = false;
    /**
     * Kept as fields because editPasswordInfo reads them after onClick has checked them.
     */
    private String pwdOld = "";
    private String pwdNew = "";

    @Override
    public void initView(String titleName) {
        super.initView("修改密码");
        registerListener();
    }

    private void registerListener() {
        View[] views = {ivPwd_new, ivPwd_confirm, tvPwd_save};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPwd_new:
                // Each tap flips the flag, the icon and the input type together, so the three
                // always agree.
                if (isPwdNewOpen) {
                    isPwdNewOpen = false;
                    ivPwd_new.setImageResource(R.drawable.pwd_close);
                    // The text class must be combined with the password variation; setting the
                    // variation alone would not give a password field.
                    etPwd_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdNewOpen = true;
                    ivPwd_new.setImageResource(R.drawable.pwd_open);
                    etPwd_new.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.ivPwd_confirm:
                if (isPwdConfirmOpen) {
                    isPwdConfirmOpen = false;
                    ivPwd_confirm.setImageResource(R.drawable.pwd_close);
                    etPwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdConfirmOpen = true;
                    ivPwd_confirm.setImageResource(R.drawable.pwd_open);
                    etPwd_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tvPwd_save:
                // Checks run in order: old password present, new password present, new equal to
                // confirm; only the first failure is reported.
                pwdOld = etPwd_old.getText().toString();
                pwdNew = etPwd_new.getText().toString();
                String pwdConfirm = etPwd_confirm.getText().toString();
                if (TextUtils.isEmpty(pwdOld)) {
                    ToastUtils.showAnimErrorToast("请输入原密码");
                } else if (TextUtils.isEmpty(pwdNew)) {
                    ToastUtils.showAnimErrorToast("请输入新密码");
                } else if (!pwdNew.equals(pwdConfirm)) {
                    ToastUtils.showAnimErrorToast("新密码不一致");
                } else {
                    editPasswordInfo();
                }
                break;
        }
    }


    /**
     * ----------------------------------请求接口------------------------------------------------
     */

    public void editPasswordInfo() {
        // The progress dialog is closed by onFailure or editPwdBeanData.
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The password is sent as typed, with no hashing in this class.
        params.put("F_UserId", commonPreferences.getUserId());
        params.put("OldPassword", pwdOld);
        params.put("NewPassword", pwdNew);

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        // Code 1009 must match doInBackground and onSuccess, or the request is never sent.
        request(1009, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 1009) {
            // Runs off the main thread and posts the map to the password change endpoint.
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestEditPasswordUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == 1009) {
            editPwdBeanData(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A transport failure shows the generic network error and leaves the screen open for a
        // retry.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void editPwdBeanData(String result) {
        // The dialog closes first so that every branch, including the exception, leaves it closed.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage messageBean = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (messageBean != null) {
                    // State 1 means the change was accepted; the server's message is shown as
                    // success and the screen closes, while any other state shows that message as
                    // an error.
                    if (messageBean.getState() == 1) {
                        ToastUtils.showAnimSuccessToast(messageBean.getMessage());
                        finish();
                    } else {
                        ToastUtils.showAnimErrorToast(messageBean.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
