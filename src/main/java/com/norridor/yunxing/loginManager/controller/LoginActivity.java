/*
 * Drives the login screen: password login, plus third-party login through WeChat OAuth and Alipay
 * authorization, each run as a chain of numbered requests. Click handlers check the input and the
 * privacy-agreement flag. A request method then fills the shared requestMap and calls
 * request(code, true); doInBackground maps the code to a URL and an HTTP call, and onSuccess
 * routes the response to a parser that either fires the next request or saves the profile and
 * opens MainActivity. Password login runs 1001 then 1004, WeChat runs 1101, 1102 and 1103, and
 * Alipay runs 1105, the SDK authorization, then 1107 from the listener callback.
 */
package com.norridor.yunxing.loginManager.controller;

import android.content.Intent;
import android.graphics.Color;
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
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.DialogToast.SelfOneButtonDialog;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.DialogToast.T;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.AlipayManager.AlipayManagerCenter;
import com.norridor.yunxing.AlipayManager.AlipayManagerListener;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.CommonUtils;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.controller.WebContentActivity;
import com.norridor.yunxing.loginManager.model.UserLoginModel;
import com.norridor.yunxing.loginManager.model.WeixinLoginModel;
import com.norridor.yunxing.loginManager.model.ZhiInformationModel;
import com.norridor.yunxing.mainManager.controller.MainActivity;
import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.norridor.yunxing.wxapi.WxLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录界面
 */

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener, AlipayManagerListener {

    @ViewInject(R.id.ivLogin_pwd)
    private ImageView ivLogin_pwd;
    @ViewInject(R.id.etLogin_name)
    private EditText etLogin_name;
    @ViewInject(R.id.etLogin_pwd)
    private EditText etLogin_pwd;
    @ViewInject(R.id.tvLogin_message)
    private TextView tvLogin_message;
    @ViewInject(R.id.tvLogin_register)
    private TextView tvLogin_register;
    @ViewInject(R.id.ivLogin_wei)
    private ImageView ivLogin_wei;
    @ViewInject(R.id.ivLogin_zhi)
    private ImageView ivLogin_zhi;
    @ViewInject(R.id.tvLogin_login)
    private TextView tvLogin_login;
    @ViewInject(R.id.ivLogin_agree)
    private ImageView ivLogin_agree;
    @ViewInject(R.id.tvLogin_agree)
    private TextView tvLogin_agree;

    /**
     * isPwdOpen tracks whether the password is shown as plain text. isAgree gates password, WeChat
     * and Alipay login, and is toggled only by the ivLogin_agree checkbox.
     */
    private boolean isPwdOpen = false;
    private boolean isAgree = false;
    /**
     * Credentials are copied here when the login button is tapped or when a child screen returns
     * them; requestPwdLoginUrl and gotoRegisterActivity read these fields, not the edit texts.
     */
    private String loginName = "";
    private String loginPwd = "";
    /**
     * Holds the raw user-info JSON from request 1102, so it can be forwarded to the bind screen if
     * request 1103 finds no linked account.
     */
    private String weixin_resultInfo = "";
    private Intent intent = null;

    /**
     * WeChat OAuth endpoints, called with GET for requests 1101 and 1102; their query parameters
     * come from requestMap.
     */
    private String url_weixin_token = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private String url_weixin_userinfo = "https://api.weixin.qq.com/sns/userinfo";

    @Override
    public void initView(String name) {
        super.initView("");
        // The base class builds the top bar; the empty title and transparent background let the
        // login layout show behind it.
        ll_top.setBackgroundColor(Color.TRANSPARENT);

        registerListener();
        // The other-device dialog appears only when the launching intent carries Message "异地登录"
        // and the stored preference flag also says so. A null or empty extra is stopped by
        // TextUtils.isEmpty before equals is reached.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Message"))) {
            if (getIntent().getStringExtra("Message").equals("异地登录")) {
                if (commonPreferences.getIsOtherDeviceLogin()) {
                    showOtherLoginDialog();
                }
            }
        }
    }

    /**
     * 设置点击事件
     */
    private void registerListener() {
        View[] views = {
                ivLogin_pwd, tvLogin_message, tvLogin_register, ivLogin_wei, ivLogin_zhi,
                tvLogin_login, tvLogin_register, ivLogin_agree, tvLogin_agree
        };
        for (View view : views) {
            // Every view in the array routes its taps to onClick below, which tells them apart by
            // id.
            view.setOnClickListener(this);
        }

        // equals is called on the stored user type, so it is expected to be non-null; type "1"
        // hides the registration link.
        if (commonPreferences.getUserType().equals("1")) {
            tvLogin_register.setVisibility(View.GONE);
        } else {
            tvLogin_register.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLogin_pwd:
                // Each tap flips between masked and visible input and swaps the eye icon to match;
                // the typed text is kept.
                if (isPwdOpen) {
                    isPwdOpen = false;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_close);
                    etLogin_pwd.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    isPwdOpen = true;
                    ivLogin_pwd.setImageResource(R.drawable.pwd_open);
                    etLogin_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tvLogin_message:
                if (MlmmApp.isCanClick()) {
                    intent = new Intent(mContext, LoginMessageActivity.class);
                    // Request code 4004 marks the SMS-login screen; onActivityResult logs in with
                    // its returned credentials on RESULT_OK.
                    startActivityForResult(intent, 4004);
                }
                break;
            case R.id.tvLogin_register:
                if (MlmmApp.isCanClick()) {
                    gotoRegisterActivity();
                }
                break;
            // Checks run in order: name, then password, then agreement. Only when all pass does
            // the two-step chain start with the existence check. This button has no isCanClick
            // guard.
            case R.id.tvLogin_login:
                loginName = etLogin_name.getText().toString();
                loginPwd = etLogin_pwd.getText().toString();
                // The check is an exact comparison with the empty string, so input made only of
                // spaces passes.
                if (loginName.equals("")) {
                    ToastUtils.showAnimErrorToast("请填写用户名/手机号");
                } else if (loginPwd.equals("")) {
                    ToastUtils.showAnimToast("请填写密码");
                } else {
                    if (!isAgree) {
                        showOneDialog("请先阅读并同意隐私政策~");
                    } else {
                        judgePhoneInServerDataApi();
                    }
                }
                break;
            case R.id.tvLogin_agree:
                if (MlmmApp.isCanClick()) {
                    intent = new Intent(mContext, WebContentActivity.class);
                    intent.putExtra("Tittle", "隐私政策");
                    startActivity(intent);
                }
                break;
            case R.id.ivLogin_agree:
                if (isAgree) {
                    isAgree = false;
                    ivLogin_agree.setImageResource(R.drawable.ic_choose_01);
                } else {
                    isAgree = true;
                    ivLogin_agree.setImageResource(R.drawable.ic_choose_02);
                }
                break;
                //第三方登录
            case R.id.ivLogin_wei:
                if (MlmmApp.isCanClick()) {
                    if (!isAgree) {
                        showOneDialog("请先阅读并同意隐私政策~");
                    } else {
                        // WxLogin.loginWx starts WeChat authorization; the chain continues only
                        // when requestWeixinTokenDataApi is called with the returned code.
                        WxLogin.loginWx();
                    }
                }
                break;
            case R.id.ivLogin_zhi:
                if (MlmmApp.isCanClick()) {
                    if (!isAgree) {
                        showOneDialog("请先阅读并同意隐私政策~");
                    } else {
                        // Alipay login first fetches signed authorization info from the app server
                        // (request 1105) before the SDK is involved.
                        requestZhfbAuthInfoDataApi();
                    }
                }
                break;
        }
    }

    /*
    *  得到设备 ID
    */
    public void saveUserPhoneLoginMacId(String phoneNo) {
        // The device id is derived from the account or phone number and stored before every
        // password login, so the saved id always follows the account being logged in.
        String androidDeviceId = CommonUtils.getLoginMacId(phoneNo);
        commonPreferences.saveAndroidDeviceId(androidDeviceId);
    }

    //登录
    public void requestPwdLoginUrl() {
        // Reached from judgePhoneRegisterToData after the account is found, and from startLogin,
        // which skips the existence check.
        saveUserPhoneLoginMacId(loginName);
        HashMap<String, String> map = new HashMap<>();
        map.put("Account", loginName);
        map.put("Password", loginPwd);
        //----------------------------------------------------------
        map.put("action", "PwdLogin");
        //----------------------------------------------------------
        requestMap = new HashMap<>();
        // All app-server calls send their parameters as one JSON string under the key "data",
        // built by RequestParamsModel.
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1004, true);
    }

    //登录第一步操作
    public void judgePhoneInServerDataApi() {
        // The progress dialog shown here stays up across requests 1001 and 1004. It is dismissed
        // by judgePhoneRegisterToData on any outcome that stops the chain, and otherwise by
        // loginClassBeanData or onFailure.
        dialog.show();
        //----------------------------------------------------------
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "ifexist");
        map.put("Account", loginName);
        //----------------------------------------------------------
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1001, true);
    }

    //***************************第三方登录********************************************************/
    //1.先询问用户授权。
    //2.获取微信 access_token
    public void requestWeixinTokenDataApi(String code) {
        dialog.show();
        // requestMap is replaced, not cleared, because doInBackground reads this shared field for
        // whichever request code runs.
        requestMap = new HashMap<>();
        requestMap.put("appid", WxLogin.APP_ID);
        requestMap.put("secret", "YOUR_WECHAT_APP_SECRET");
        requestMap.put("code", code);
        requestMap.put("grant_type", "authorization_code");
        request(1101, true);
    }

    //3.取用户个人信息。
    public void requestWeixinUserinfoDataApi(String access_token, String openid) {
        // No dialog.show here: the dialog opened for 1101 is still visible, because
        // getWeixinTokenBeanData calls this without dismissing it.
        requestMap = new HashMap<>();
        requestMap.put("access_token", access_token);
        requestMap.put("openid", openid);
        request(1102, true);
    }

    //4.微信接口授权登录。
    public void requestWeixinLoginDataApi(String unionId) {
        HashMap<String, String> map = new HashMap<>();
        // The unionid from WeChat user info is the only key the app server receives to find a
        // linked account.
        map.put("unionid", unionId);
        //----------------------------------------------------------
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1103, true);
    }

    //1.支付宝授权接口
    public void requestZhfbAuthInfoDataApi() {
        dialog.show();
        // The map is left empty; the server builds the authorization string on its own.
        requestMap = new HashMap<>();
        request(1105, true);
    }

    //2.支付宝接口授权登录。
    public void requestZhfbLoginDataApi(String authCode) {
        // The dialog is shown again because getZhfbAuthBeanData dismissed it before handing
        // control to the Alipay SDK.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("authcode", authCode);
        //----------------------------------------------------------
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1107, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {

        // Codes not listed here issue no call, and the result object is left untouched.
        switch (requestCode) {
            case 1001://判断是否存在账号信息
                // requestTunaiCardPostHttpData is used for app-server endpoints from CommonUrl,
                // while the WeChat endpoints go through requestUrlGetHttpData.
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestPhoneHasExist);
                break;
            case 1004://登录接口
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestLoginInfoUrl);
                break;
            //获取微信授权
            case 1101:
                action.requestUrlGetHttpData(result, requestMap, url_weixin_token);
                break;
            //取用户信息
            case 1102:
                action.requestUrlGetHttpData(result, requestMap, url_weixin_userinfo);
                break;
            case 1103://登录第三方微信
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestWxQuickLoginUrl);
                break;
            case 1105://支付宝授权
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestZhfbAuthUrl);
                break;
            case 1107://登录第三方支付宝
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestZhfbQuickLoginUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        // Each parser decides whether to fire the next request in its chain, so this switch is
        // where the chains advance.
        switch (requestCode) {
            case 1001://是否存在
                judgePhoneRegisterToData(result.toString());
                break;
            case 1004://登录
                loginClassBeanData(result.toString());
                break;
            //获取微信授权
            case 1101:
                getWeixinTokenBeanData(result.toString());
                break;
            //取用户信息
            case 1102:
                getWeixinInforBeanData(result.toString());
                break;
            case 1103:
                getWeixinLoginBeanData(result.toString());
                break;
            case 1105:
                getZhfbAuthBeanData(result.toString());
                break;
            case 1107:
                getZhfbLoginBeanData(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A failure at any step of any chain dismisses the dialog and shows a generic network
        // error; the chain stops there.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getWeixinTokenBeanData(String resultInfo) {
        try {
            // getString throws JSONException when a key is absent. A WeChat error body without
            // openid or access_token therefore ends in the catch block with the same
            // authorization-failed toast.
            if (!TextUtils.isEmpty(resultInfo)) {
                JSONObject jsonObject = new JSONObject(resultInfo);
                String openid = jsonObject.getString("openid");
                String access_token = jsonObject.getString("access_token");
                requestWeixinUserinfoDataApi(access_token, openid);
            } else {
                dialog.dismiss();
                T.showAnimErrorToast(this, "微信授权失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            T.showAnimErrorToast(this, "微信授权失败");
        }
    }

    public void getWeixinInforBeanData(String resultInfo) {
        try {
            if (!TextUtils.isEmpty(resultInfo)) {
                // The raw text is stored before it is parsed, so it is overwritten even when
                // parsing later fails.
                weixin_resultInfo = resultInfo;

                JSONObject jsonObject = new JSONObject(resultInfo);
                // 缺少任一字段即视为授权失败
                jsonObject.getString("nickname");
                jsonObject.getString("sex");
                jsonObject.getString("country");
                jsonObject.getString("province");
                jsonObject.getString("city");
                jsonObject.getString("headimgurl");
                // The unionid is read last, so every preceding field must also be present before
                // request 1103 is sent.
                String unionid = jsonObject.getString("unionid");
                requestWeixinLoginDataApi(unionid);
            } else {
                dialog.dismiss();
                T.showAnimErrorToast(this, "微信授权失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
            T.showAnimErrorToast(this, "微信授权失败");
        }
    }

    public void getWeixinLoginBeanData(String result) {
        // The dialog is dismissed first because every branch below either ends the chain or leaves
        // this screen.
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                WeixinLoginModel model =
                        JsonMananger.jsonToBean(result, WeixinLoginModel.class);
                if (model != null) {
                    //未绑定账号，跳转绑定
                    if (model.getState() == 1 && model.getArray().size() > 0) {
                        WeixinLoginModel.ArrayBean itemBean = model.getArray().get(0);
                        saveThirdLoginInformation(itemBean);
                    } else {
                        // TypeLogin 1 marks WeChat. onActivityResult has no branch for request
                        // code 1012, so the bind screen's result is not acted on here.
                        Intent intent = new Intent(mContext, LoginBindActivity.class);
                        intent.putExtra("TypeLogin", 1);
                        intent.putExtra("WeiResult", weixin_resultInfo);
                        startActivityForResult(intent, 1012);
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

    //授权获取加密信息
    public void getZhfbAuthBeanData(String result) {
        dialog.dismiss();
        if (!TextUtils.isEmpty(result)) {
            // This activity is both context and listener, so the SDK's outcome returns through
            // alipayGoodsFailed or alipayGoodsSuccess.
            AlipayManagerCenter center = new AlipayManagerCenter(this, this);
            center.aliAuthV2(result);
        } else {
            dialog.dismiss();
            T.showAnimErrorToast(this, "支付宝授权异常");
        }
    }

    public void getZhfbLoginBeanData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                // The map is only used to check that the body parses. State and records are read
                // by parsing the same text again as StatusMessage and WeixinLoginModel.
                Map<String, Object> map = JsonMananger.jsonToMap(result);
                if (map != null) {
                    int state = JsonMananger.jsonToBean(result, StatusMessage.class).getState();
                    // State 1 means a linked account exists. Any other state reparses the body as
                    // ZhiInformationModel and forwards its array to the bind screen with TypeLogin
                    // 2.
                    if (state == 1) {
                        WeixinLoginModel model = JsonMananger.jsonToBean(result, WeixinLoginModel.class);
                        if (model.getArray().size() > 0) {
                            WeixinLoginModel.ArrayBean itemBean = model.getArray().get(0);
                            saveThirdLoginInformation(itemBean);
                        } else {
                            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                        }
                    } else {
                        ZhiInformationModel model =
                                JsonMananger.jsonToBean(result, ZhiInformationModel.class);
                        Intent intent = new Intent(mContext, LoginBindActivity.class);
                        intent.putExtra("TypeLogin", 2);
                        intent.putExtra("ZhiResult", model.getArray());
                        startActivityForResult(intent, 1012);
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

    //-----------------------------------------------------------------------------------

    /**
     * 登录第一步操作
     */
    public void judgePhoneRegisterToData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage message =
                        JsonMananger.jsonToBean(result, StatusMessage.class);
                if (message != null) {
                    //账号不存在，提示注册
                    if (message.getState() == 1) {
                        dialog.dismiss();
                        showTishi();
                    } else {
                        // The dialog is left open on purpose; loginClassBeanData dismisses it when
                        // request 1004 returns.
                        requestPwdLoginUrl();
                    }
                } else {
                    dialog.dismiss();
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                dialog.dismiss();
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            dialog.dismiss();
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void loginClassBeanData(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                UserLoginModel loginModel =
                        JsonMananger.jsonToBean(result, UserLoginModel.class);
                if (loginModel != null) {
                    // Any response other than state 1 with a non-empty array, including state 1
                    // with an empty array, is reported as a wrong account or password.
                    if (loginModel.getState() == 1 && loginModel.getArray().size() > 0) {
                        UserLoginModel.ArrayBean itemBean = loginModel.getArray().get(0);
                        saveUserLoginInformation(itemBean);
                    } else {
                        ToastUtils.showAnimErrorToast("账号密码错误");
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

    //保存数据
    public void saveUserLoginInformation(UserLoginModel.ArrayBean itemBean) {
        // The avatar URL is the server base URL followed by headimgpath, and the gender is stored
        // as text; for example, gender 1 is saved as "1".
        commonPreferences.saveUserLoginInfo(itemBean.getId(), itemBean.getAccount(), itemBean.getNickname(),
                itemBean.getAddress(), BaseHuiApp.APP_SERVER_SUO_URL + itemBean.getHeadimgpath(),
                itemBean.getGender() + "", itemBean.getTag(), itemBean.getBirthday());

        gotoMainActivity();
    }

    public void saveThirdLoginInformation(WeixinLoginModel.ArrayBean itemBean) {
        // Third-party logins store the same profile fields as password login, so the rest of the
        // app reads one shape of saved user data.
        commonPreferences.saveUserLoginInfo(itemBean.getId(), itemBean.getAccount(), itemBean.getNickname(),
                itemBean.getAddress(), BaseHuiApp.APP_SERVER_SUO_URL + itemBean.getHeadimgpath(),
                itemBean.getGender() + "", itemBean.getTag(), itemBean.getBirthday());

        gotoMainActivity();
    }
    //-----------------------------------------------------------------------------------

    private void showTishi() {
        SelfTwoButtonDialog selfTwoButtonDialog = new SelfTwoButtonDialog(this);
        selfTwoButtonDialog.setMessage("手机号不存在，立即去注册");
        // gotoRegisterActivity reads loginName, not the edit text, so clearing the fields after it
        // still passes the typed phone number to registration.
        selfTwoButtonDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfTwoButtonDialog.dismiss();
                gotoRegisterActivity();
                etLogin_name.setText("");
                etLogin_pwd.setText("");
            }
        });
        selfTwoButtonDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfTwoButtonDialog.dismiss();
            }
        });
        selfTwoButtonDialog.show();
    }

    //异地登录
    private void showOtherLoginDialog() {
        // Prefills the name field with the last stored login name so the user can sign in again
        // right away.
        etLogin_name.setText(commonPreferences.getUserLoginName());
        SelfOneButtonDialog oneDialog = new SelfOneButtonDialog(this);
        oneDialog.setMessage(getResources().getString(R.string.test_other_login));
        oneDialog.setYesOnclickListener("知道了", new SelfOneButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                oneDialog.dismiss();
            }
        });
        oneDialog.show();
    }
    //-----------------------------------------------------------------------------------

    /**
     * 跳转界面
     */

    private void gotoRegisterActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        // The Phone extra is loginName, which stays empty if register is tapped before any login
        // attempt.
        intent.putExtra("Phone", loginName);
        startActivityForResult(intent, 4002);
    }

    private void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Besides finishing this instance, the app-level manager is asked to finish LoginActivity
        // by class before the user proceeds in MainActivity.
        finish();
        MlmmApp.getInstance().appManager.finishActivity(LoginActivity.class);
    }

    //注册/短信登录返回，自身登录
    private void startLogin(Intent intent) {
        // Credentials returned by registration or SMS login go straight to request 1004, skipping
        // the existence check. The dialog is shown here because requestPwdLoginUrl does not show
        // it.
        loginName = intent.getStringExtra("Phone");
        loginPwd = intent.getStringExtra("Password");
        etLogin_name.setText(loginName);
        etLogin_pwd.setText(loginPwd);
        dialog.show();
        requestPwdLoginUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From registration, RESULT_OK logs in at once, while result code 1 only fills in the
        // returned phone number. From SMS login, only RESULT_OK is handled.
        if (requestCode == 4002) {
            if (resultCode == RESULT_OK) {
                startLogin(data);
            } else if (resultCode == 1) {
                etLogin_name.setText(data.getStringExtra("Phone"));
            }
        } else if (requestCode == 4004) {
            if (resultCode == RESULT_OK) {
                startLogin(data);
            }
        }
    }

    @Override
    public void alipayGoodsSuccess() {

    }

    @Override
    public void alipayGoodsFailed(String result) {
        // An empty result or the text "授权失败" counts as a failure. Any other string is taken as the
        // Alipay auth code; for example, "abc123" leads to requestZhfbLoginDataApi("abc123") and
        // then request 1107.
        if (TextUtils.isEmpty(result)) {
            T.showAnimErrorToast(this, "支付宝授权失败");
        } else {
            if (result.equals("授权失败")) {
                T.showAnimErrorToast(this, "支付宝授权失败");
            } else {
                requestZhfbLoginDataApi(result);
            }
        }
    }

}
