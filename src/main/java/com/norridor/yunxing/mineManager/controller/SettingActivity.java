/*
 * Offers two actions: opening PwdEditActivity to change the password, and logging out. Logout
 * shows the dialog and posts the stored user id under request code 1008. Only a reply with state 1
 * clears the saved login and restarts at LoginActivity in a fresh task. Any other outcome
 * dismisses the dialog and shows a toast, leaving the user signed in.
 */
package com.norridor.yunxing.mineManager.controller;

import android.content.Intent;
import android.view.View;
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
import com.norridor.yunxing.loginManager.controller.LoginActivity;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Settings: change the password, or log out (the server is told, the stored user is forgotten and
 * the login screen replaces the main screen).
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tvSetting_password)
    private TextView tvSetting_password;
    @ViewInject(R.id.tvSetting_logout)
    private TextView tvSetting_logout;

    @Override
    public void initView(String title) {
        // The title passed in is ignored; this screen always shows "设置".
        super.initView("设置");
        tvSetting_password.setOnClickListener(this);
        tvSetting_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two text views have this listener, so any other id reaching here is the logout
        // row.
        if (v.getId() == R.id.tvSetting_password) {
            startActivity(new Intent(mContext, PwdEditActivity.class));
        } else {
            dialog.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", commonPreferences.getUserId());
            requestMap = new HashMap<>();
            requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
            request(1008, true);
        }
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // requestCode is not checked, because logout is the only request this screen sends.
        action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.cancelUserLogoutUrl);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // The dialog is dismissed on both the success and failure paths, matching the show in
        // onClick.
        dialog.dismiss();
        try {
            StatusMessage message = JsonMananger.jsonToBean(result.toString(), StatusMessage.class);
            if (message != null && message.getState() == 1) {
                // The login is cleared before LoginActivity starts, so the new screen finds no
                // stored user.
                commonPreferences.clearUserLoginInfo();
                Intent intent = new Intent(mContext, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the task first, so Back from the login
                // screen cannot return to an earlier screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }
}
