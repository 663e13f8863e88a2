/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: logging in with a WeChat or
 * Alipay account (the user's "unionid" / "alipayid") and binding such an account to a phone proven
 * by an SMS code.
 */
package com.norridor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.str;

final class SignInApi {

    private SignInApi() {
    }

    static void register(BackendServer s) {
        s.route("/yunxing/YX_WxQuickLoginAjax.ashx", d -> login(s, "unionid", str(d, "unionid")));
        s.route("/yunxing/YX_WxQuickRegisterAjax.ashx", d -> bind(s, d, "unionid", str(d, "unionid")));
        s.route("/yunxing/YX_JoinAlipayUserAuthInfoAjax.ashx",
                d -> new JsonPrimitive("apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&biz_type=openservice"
                        + "&product_id=APP_FAST_LOGIN&scope=kuaijie&target_id=" + System.currentTimeMillis()));
        s.route("/yunxing/YX_AlipayUserAuthorizeAjax.ashx", d -> alipayLogin(s, str(d, "authcode")));
        s.route("/yunxing/YX_AlipayUserRegisterAjax.ashx", d -> bind(s, d, "alipayid", str(d, "user_id")));
    }

    static JsonObject byKey(BackendServer s, String key, String value) {
        for (JsonObject user : s.table("users")) {
            if (!value.isEmpty() && str(user, key).equals(value)) {
                return user;
            }
        }
        return null;
    }

    static JsonObject login(BackendServer s, String key, String value) {
        JsonObject user = byKey(s, key, value);
        return user == null ? fail("账号未绑定") : UserApi.loginAnswer(user);
    }

    /** The auth code stands for the Alipay user id; the answer's "state" is text. */
    static JsonObject alipayLogin(BackendServer s, String authCode) {
        JsonObject user = byKey(s, "alipayid", authCode);
        if (user != null) {
            JsonObject answer = UserApi.loginAnswer(user);
            answer.addProperty("state", "1");
            return answer;
        }
        JsonObject account = new JsonObject();
        account.addProperty("user_id", authCode);
        JsonArray array = new JsonArray();
        array.add(account);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", "0");
        answer.add("Array", array);
        return answer;
    }

    /** data: Account, Code and the signed-in account: stored on the phone's user (made when new). */
    static JsonObject bind(BackendServer s, JsonObject d, String key, String value) {
        String phone = str(d, "Account");
        if (!UserApi.codeMatches(s, phone, str(d, "Code"))) {
            return fail("验证码错误");
        }
        JsonObject user = UserApi.byAccount(s, phone);
        if (user == null) {
            user = UserApi.newUser(s, phone, "");
        }
        user.addProperty(key, value);
        return UserApi.loginAnswer(user);
    }
}
