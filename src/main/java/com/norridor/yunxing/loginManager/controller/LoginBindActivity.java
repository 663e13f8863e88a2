/*
 * Links a third-party sign-in to a phone number in two requests that share requestMap. Request
 * 1002 sends an SMS code to the typed phone; request 1003 posts the phone, the code and the
 * sign-in's account id. doInBackground picks the URL from the request code and, for 1003, from
 * typeLogin, so WeChat and Alipay use one flow with two endpoints. On a successful bind, the first
 * returned user is saved to preferences and the main screen replaces this one.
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
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.CountDownTimer;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.loginManager.model.WeixinLoginModel;
import com.norridor.yunxing.loginManager.model.ZhiInformationModel;
import com.norridor.yunxing.mainManager.controller.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Binds a WeChat ("TypeLogin" 1, "WeiResult") or Alipay ("TypeLogin" 2, "ZhiResult") account to a
 * phone proven by an SMS code, then logs in and opens the main screen.
 */
@ContentView(R.layout.activity_login_bind)
public class LoginBindActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.etBind_phone)
    private EditText etBind_phone;
    @ViewInject(R.id.etBind_code)
    private EditText etBind_code;
    @ViewInject(R.id.tvBind_code)
    private TextView tvBind_code;
    @ViewInject(R.id.tvBind_submit)
    private TextView tvBind_submit;

    /**
     * Read once in initView. Any value other than 1 is treated as Alipay, both in requestBindApi
     * and in doInBackground.
     */
    private int typeLogin = 1;

    @Override
    public void initView(String name) {
        super.initView("绑定手机号");
        typeLogin = getIntent().getIntExtra("TypeLogin", 1);
        tvBind_code.setOnClickListener(this);
        tvBind_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = etBind_phone.getText().toString();
        // The phone check comes first, so both buttons only show a toast while the phone field is
        // empty.
        if (phone.equals("")) {
            ToastUtils.showAnimErrorToast("请输入手机号");
        } else if (v.getId() == R.id.tvBind_code) {
            // The countdown starts before the request is sent and runs whatever the reply turns
            // out to be.
            new CountDownTimer(mContext, tvBind_code).start();
            HashMap<String, String> map = new HashMap<>();
            map.put("Phone", phone);
            requestMap = new HashMap<>();
            requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
            request(1002, true);
        } else if (etBind_code.getText().toString().equals("")) {
            ToastUtils.showAnimErrorToast("请输入验证码");
        } else {
            requestBindApi(phone, etBind_code.getText().toString());
        }
    }

    /** The account of the sign-in goes with the phone: WeChat's unionid or Alipay's user id. */
    private void requestBindApi(String phone, String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Account", phone);
        map.put("Code", code);
        try {
            if (typeLogin == 1) {
                // WeiResult is a JSON string; bad JSON or a missing "unionid" key lands in the
                // catch below.
                map.put("unionid", new JSONObject(getIntent().getStringExtra("WeiResult")).getString("unionid"));
            } else {
                @SuppressWarnings("unchecked")
                List<ZhiInformationModel.ArrayBean> zhiResult =
                        (List<ZhiInformationModel.ArrayBean>) getIntent().getSerializableExtra("ZhiResult");
                // Only the first entry of the Alipay list is used.
                map.put("user_id", zhiResult.get(0).getUser_id());
            }
        } catch (JSONException e) {
            // Returning here skips both the dialog and the request, so nothing is left spinning.
            ToastUtils.showAnimErrorToast("授权信息无效");
            return;
        }
        dialog.show();
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1003, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        // requestMap holds whichever map was built last, so each request must be sent right after
        // its own map is built.
        if (requestCode == 1002) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestSendMsgCodeInfoUrl);
        } else if (typeLogin == 1) {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestWxQuickRegisterUrl);
        } else {
            action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestZhfbQuickRegisterUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismissed for both codes, though only the bind request shows the dialog.
        dialog.dismiss();
        try {
            if (requestCode == 1002) {
                StatusMessage message = JsonMananger.jsonToBean(result.toString(), StatusMessage.class);
                ToastUtils.showAnimToast(message.getMessage());
                return;
            }
            WeixinLoginModel model = JsonMananger.jsonToBean(result.toString(), WeixinLoginModel.class);
            // A bind counts as done only with state 1 and at least one user. Any other reply is
            // parsed again as a status message just for its text.
            if (model != null && model.getState() == 1 && model.getArray().size() > 0) {
                WeixinLoginModel.ArrayBean user = model.getArray().get(0);
                // The head image is stored as a full URL by putting the server base before the
                // path, e.g. base + "img/a.png". Gender is stored as text, e.g. 1 becomes "1".
                commonPreferences.saveUserLoginInfo(user.getId(), user.getAccount(), user.getNickname(),
                        user.getAddress(), BaseHuiApp.APP_SERVER_SUO_URL + user.getHeadimgpath(),
                        user.getGender() + "", user.getTag(), user.getBirthday());
                startActivity(new Intent(mContext, MainActivity.class));
                // finish removes the bind screen, so Back from the main screen does not return to
                // it.
                finish();
            } else {
                StatusMessage message = JsonMananger.jsonToBean(result.toString(), StatusMessage.class);
                ToastUtils.showAnimErrorToast(message.getMessage());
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
