/*
 * Registers an account in three steps. Request 1002 sends an SMS code to the typed phone. A picker
 * opened for result 4001 returns the interest list. Request 1003 then posts the phone, password,
 * code and the picked interests joined by commas. Both requests share requestMap, and
 * doInBackground chooses the URL by request code. onSuccess routes each reply to its own parser;
 * the register parser closes the screen with a result for the caller on state 1 or 2 and otherwise
 * stays open.
 */
package com.norridor.yunxing.loginManager.controller;

import android.content.Intent;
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
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.CountDownTimer;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.loginManager.model.HobbyListModel;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册: phone, SMS code, password and interests. Returns RESULT_OK with "Phone" and "Password" for
 * the login screen to log in, or result 1 with "Phone" when the phone is already registered.
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etRegister_phone)
    private EditText etRegister_phone;
    @ViewInject(R.id.etRegister_code)
    private EditText etRegister_code;
    @ViewInject(R.id.tvRegister_code)
    private TextView tvRegister_code;
    @ViewInject(R.id.etRegister_pwd)
    private EditText etRegister_pwd;
    @ViewInject(R.id.tvRegister_hobby)
    private TextView tvRegister_hobby;
    @ViewInject(R.id.tvRegister_submit)
    private TextView tvRegister_submit;

    /**
     * Holds every interest the picker returned, picked or not; isSelected decides which ones are
     * sent. Replaced as a whole on each picker result.
     */
    private ArrayList<HobbyListModel.ArrayBean> listHobby = new ArrayList<>();
    private String phone = "";
    private String password = "";

    @Override
    public void initView(String name) {
        super.initView("注册");
        // The caller may pass a phone number to prefill the field.
        etRegister_phone.setText(getIntent().getStringExtra("Phone"));

        View[] views = {tvRegister_code, tvRegister_hobby, tvRegister_submit};
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRegister_code:
                // The code request uses the phone as typed at this click; submit reads the field
                // again.
                phone = etRegister_phone.getText().toString();
                if (phone.equals("")) {
                    ToastUtils.showAnimErrorToast("请输入手机号");
                } else {
                    new CountDownTimer(mContext, tvRegister_code).start();
                    requestSendCodeApi();
                }
                break;
            case R.id.tvRegister_hobby:
                if (MlmmApp.isCanClick()) {
                    Intent intent = new Intent(mContext, HobbyListActivity.class);
                    // The current list, with its selection flags, is passed to the picker.
                    intent.putExtra("HobbyBean", listHobby);
                    startActivityForResult(intent, 4001);
                }
                break;
            case R.id.tvRegister_submit:
                phone = etRegister_phone.getText().toString();
                password = etRegister_pwd.getText().toString();
                String code = etRegister_code.getText().toString();
                // Checks run in the order phone, code, password, interests, and only the first
                // missing item is reported.
                if (phone.equals("")) {
                    ToastUtils.showAnimErrorToast("请输入手机号");
                } else if (code.equals("")) {
                    ToastUtils.showAnimErrorToast("请输入验证码");
                } else if (password.equals("")) {
                    ToastUtils.showAnimErrorToast("请设置密码");
                } else if (getHobbyNames().equals("")) {
                    ToastUtils.showAnimErrorToast("请选择兴趣爱好");
                } else {
                    requestRegisterApi(code);
                }
                break;
        }
    }

    /** The picked interests, joined by ",". */
    private String getHobbyNames() {
        List<String> names = new ArrayList<>();
        for (HobbyListModel.ArrayBean bean : listHobby) {
            // Only entries flagged 1 count; any other value is skipped.
            if (bean.getIsSelected() == 1) {
                names.add(bean.getInterest());
            }
        }
        // Example: interests A (1), B (0) and C (1) give "A,C"; with none picked the result is "".
        return TextUtils.join(",", names);
    }

    public void requestSendCodeApi() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Phone", phone);
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        // No dialog is shown for the code request, so getCodeBeanData has none to dismiss.
        request(1002, true);
    }

    public void requestRegisterApi(String code) {
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "register");
        map.put("Account", phone);
        map.put("Password", password);
        map.put("Code", code);
        // Recomputed from listHobby here, so it matches the check made at submit.
        map.put("Interest", getHobbyNames());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1003, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        switch (requestCode) {
            case 1002://获取验证码
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestSendMsgCodeInfoUrl);
                break;
            case 1003://注册
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestRegisterInfoUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Replies for any other request code are ignored.
        switch (requestCode) {
            case 1002:
                getCodeBeanData(result.toString());
                break;
            case 1003:
                getRegisterBeanData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Dismisses for either request, though only registration showed the dialog.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getCodeBeanData(String result) {
        try {
            StatusMessage message = JsonMananger.jsonToBean(result, StatusMessage.class);
            if (message == null) {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            } else if (message.getState() == 1) {
                ToastUtils.showAnimSuccessToast(message.getMessage());
            } else {
                ToastUtils.showAnimErrorToast(message.getMessage());
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /** State 1: registered; state 2: the phone is already registered. */
    public void getRegisterBeanData(String result) {
        // Dismissed before parsing, so the dialog closes on every outcome, including a parse
        // error.
        dialog.dismiss();
        try {
            StatusMessage message = JsonMananger.jsonToBean(result, StatusMessage.class);
            if (message == null) {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            } else if (message.getState() == 1) {
                ToastUtils.showAnimSuccessToast(message.getMessage());
                Intent intent = new Intent();
                intent.putExtra("Phone", phone);
                intent.putExtra("Password", password);
                setResult(RESULT_OK, intent);
                finish();
            } else if (message.getState() == 2) {
                ToastUtils.showAnimErrorToast(message.getMessage());
                Intent intent = new Intent();
                intent.putExtra("Phone", phone);
                // Result code 1 differs from RESULT_OK (-1), and this intent carries the phone but
                // no password.
                setResult(1, intent);
                finish();
            } else {
                // Any other state keeps the screen open and shows the server's message.
                ToastUtils.showAnimErrorToast(message.getMessage());
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous list and label unchanged.
        if (requestCode == 4001 && resultCode == RESULT_OK) {
            listHobby = (ArrayList<HobbyListModel.ArrayBean>) data.getSerializableExtra("HobbyBean");
            // The label shows the comma-joined names of the picked interests, or nothing when none
            // is picked.
            tvRegister_hobby.setText(getHobbyNames());
        }
    }
}
