/*
 * Runs an SMS-code login that also sets a new password, in two requests that share requestMap.
 * Request 1002 sends a code to the typed phone; request 1005 posts action "MesLogin" with the
 * phone, the code and the password. onSuccess reads both replies as a status message. A successful
 * 1005 does not log in here: it hands the phone and password back to the caller as the activity
 * result and closes this screen.
 */
package com.norridor.yunxing.loginManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.CountDownTimer;
import com.norridor.yunxing.Utils.ToastUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 短信登录: the SMS code proves the phone and a new password is set. Returns RESULT_OK with "Phone"
 * and "Password" for the login screen to log in.
 */
@ContentView(R.layout.activity_login_message)
public class LoginMessageActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etMessage_phone)
    private EditText etMessage_phone;
    @ViewInject(R.id.etMessage_code)
    private EditText etMessage_code;
    @ViewInject(R.id.tvMessage_code)
    private TextView tvMessage_code;
    @ViewInject(R.id.etMessage_pwd)
    private EditText etMessage_pwd;
    @ViewInject(R.id.tvMessage_login)
    private TextView tvMessage_login;

    /**
     * Captured at click time, these are the values returned to the caller, so edits made after
     * submitting do not change the result.
     */
    private String phone = "";
    private String password = "";

    @Override
    public void initView(String name) {
        super.initView("短信登录");
        tvMessage_code.setOnClickListener(this);
        tvMessage_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvMessage_code:
                // A code needs only the phone; the code and password fields are ignored on this
                // button.
                phone = etMessage_phone.getText().toString();
                if (phone.equals("")) {
                    ToastUtils.showAnimErrorToast("请输入手机号");
                } else {
                    // The countdown starts as the request is sent and runs whatever the reply
                    // turns out to be.
                    new CountDownTimer(mContext, tvMessage_code).start();
                    requestSendCodeApi();
                }
                break;
            case R.id.tvMessage_login:
                phone = etMessage_phone.getText().toString();
                password = etMessage_pwd.getText().toString();
                String code = etMessage_code.getText().toString();
                // Checks run in the order phone, code, password, and only the first empty field is
                // reported.
                if (phone.equals("")) {
                    ToastUtils.showAnimErrorToast("请输入手机号");
                } else if (code.equals("")) {
                    ToastUtils.showAnimErrorToast("请输入验证码");
                } else if (password.equals("")) {
                    ToastUtils.showAnimErrorToast("请设置新密码");
                } else {
                    requestMessageLoginApi(code);
                }
                break;
        }
    }

    public void requestSendCodeApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        // No dialog is shown for the code request, unlike the login request below.
        request(1002, true);
    }

    public void requestMessageLoginApi(String code) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "MesLogin");
        map.put("Account", phone);
        map.put("Code", code);
        map.put("Password", password);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1005, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        // Request codes other than 1002 and 1005 send nothing.
        switch (requestCode) {
            case 1002://获取验证码
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestSendMsgCodeInfoUrl);
                break;
            case 1005://短信登录
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestLoginMesUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismissed for both codes, though only request 1005 shows the dialog.
        dialog.dismiss();
        try {
            StatusMessage message = JsonMananger.jsonToBean(result.toString(), StatusMessage.class);
            // A null parse reports a generic failure. A state other than 1 shows the server's own
            // message for either request.
            if (message == null) {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            } else if (message.getState() != 1) {
                ToastUtils.showAnimErrorToast(message.getMessage());
            } else if (requestCode == 1002) {
                ToastUtils.showAnimSuccessToast(message.getMessage());
            } else {
                Intent intent = new Intent();
                intent.putExtra("Phone", phone);
                intent.putExtra("Password", password);
                setResult(RESULT_OK, intent);
                finish();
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
