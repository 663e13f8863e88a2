/*
 * Collects a real name and an ID number and checks only that neither field is empty. It then posts
 * them with the stored user id under request code 1010. The answer is parsed as a StatusMessage,
 * and its message is shown whether it succeeded or not. With state 1 the screen closes with an OK
 * result; any other state leaves it open for another try.
 */
package com.norridor.yunxing.mineManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Real-name verification: the real name and ID number go to the server; on success RESULT_OK
 * tells PersonalActivity to show "已认证".
 */
@ContentView(R.layout.activity_authentication)
public class AuthenticationActivity extends BaseActivity {

    @ViewInject(R.id.etAuth_name)
    private EditText etAuth_name;
    @ViewInject(R.id.etAuth_idcard)
    private EditText etAuth_idcard;
    @ViewInject(R.id.tvAuth_submit)
    private TextView tvAuth_submit;

    @Override
    public void initView(String titleName) {
        super.initView("实名认证");

        tvAuth_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String realName = etAuth_name.getText().toString();
                String idCard = etAuth_idcard.getText().toString();
                // The name is checked first, so with both fields empty only the name toast shows.
                // Text is not trimmed, so a field holding only spaces passes the check.
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showAnimErrorToast("请输入真实姓名");
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showAnimErrorToast("请输入身份证号");
                } else {
                    requestAuthenticationApi(realName, idCard);
                }
            }
        });
    }

    /**
     * The progress dialog shown here is dismissed at the start of authenticationBeanData, before
     * the answer is examined.
     */
    public void requestAuthenticationApi(String realName, String idCard) {
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", commonPreferences.getUserId());
        params.put("realname", realName);
        params.put("idcard", idCard);

        // requestMap is the shared field doInBackground reads, so it is rebuilt for each
        // submission.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(params));
        request(1010, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Only code 1010 posts, and it goes to the save-authentication URL.
        if (requestCode == 1010) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.saveUserAuthenticationUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == 1010) {
            authenticationBeanData(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * There are three error toasts. "Failed" shows for an empty body or a null parse result,
     * "unusual" shows when parsing throws, and the server's own message shows for a state other
     * than 1.
     */
    public void authenticationBeanData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage messageBean = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (messageBean != null) {
                    if (messageBean.getState() == 1) {
                        ToastUtils.showAnimSuccessToast(messageBean.getMessage());
                        // setResult has to come before finish so the caller receives RESULT_OK.
                        // Without it, the caller would get RESULT_CANCELED.
                        setResult(RESULT_OK);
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
