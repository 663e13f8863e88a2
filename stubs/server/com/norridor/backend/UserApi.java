/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the user endpoints
 * (login, registration, SMS codes, password change, profile, real-name authentication) working on the
 * "users" table, the SMS codes kept in "codes" (no SMS gateway here) and the "interests" table.
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class UserApi {

    private static final Random RANDOM = new Random();

    private UserApi() {
    }

    static void register(BackendServer s) {
        s.action("/yunxing/YX_UserManagementAjax.ashx", "ifexist",
                d -> byAccount(s, str(d, "Account")) == null ? ok("账号不存在") : fail("账号已存在"));
        s.action("/yunxing/YX_UserManagementAjax.ashx", "PwdLogin", d -> pwdLogin(s, d));
        s.action("/yunxing/YX_UserManagementAjax.ashx", "register", d -> signUp(s, d));
        s.action("/yunxing/YX_UserManagementAjax.ashx", "MesLogin", d -> messageLogin(s, d));
        s.route("/Ashx/GetVerificationCode.ashx", d -> sendCode(s, d));
        s.route("/yunxing/YX_InterestManagementAjax.ashx", d -> interests(s));
        s.route("/User/EditPassword.ashx", d -> editPassword(s, d));
        s.action("/yunxing/YX_UserManagementAjax.ashx", "getuserinfo", d -> userInfo(s, d));
        s.action("/yunxing/YX_UserManagementAjax.ashx", "upload", d -> upload(s, d));
        s.route("/yunxing/YX_UserAuthentication.ashx", d -> authenticate(s, d));
    }

    /** The user whose account is this, or null. */
    static JsonObject byAccount(BackendServer s, String account) {
        for (JsonObject user : s.table("users")) {
            if (str(user, "account").equals(account)) {
                return user;
            }
        }
        return null;
    }

    /** data: Account, Password. */
    static JsonObject pwdLogin(BackendServer s, JsonObject d) {
        JsonObject user = byAccount(s, str(d, "Account"));
        if (user == null || !str(user, "password").equals(str(d, "Password"))) {
            return fail("账号密码错误");
        }
        return list(List.of(pick(user, "id", "account", "nickname", "address", "headimgpath", "gender", "tag",
                "birthday")));
    }

    /** data: Phone. Keeps a fresh 6-digit code for the phone in "codes", in place of sending an SMS. */
    static JsonObject sendCode(BackendServer s, JsonObject d) {
        String phone = str(d, "Phone");
        if (phone.isEmpty()) {
            return fail("请输入手机号");
        }
        List<JsonObject> codes = s.table("codes");
        codes.removeIf(row -> str(row, "phone").equals(phone));
        JsonObject row = new JsonObject();
        row.addProperty("phone", phone);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
        row.addProperty("createdate", BackendServer.now());
        codes.add(row);
        return ok("验证码已发送");
    }

    /** Whether the code is the one kept for the phone. */
    static boolean codeMatches(BackendServer s, String phone, String code) {
        for (JsonObject row : s.table("codes")) {
            if (str(row, "phone").equals(phone) && str(row, "code").equals(code)) {
                return true;
            }
        }
        return false;
    }

    /** data: Account, Password, Code, Interest (names joined by ","). A registered account gets state 2. */
    static JsonObject signUp(BackendServer s, JsonObject d) {
        String account = str(d, "Account");
        if (byAccount(s, account) != null) {
            JsonObject answer = fail("该手机号已注册");
            answer.addProperty("state", 2);
            return answer;
        }
        if (!codeMatches(s, account, str(d, "Code"))) {
            return fail("验证码错误");
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", s.newId("users"));
        user.addProperty("account", account);
        user.addProperty("mobilephone", account);
        user.addProperty("password", str(d, "Password"));
        for (String key : new String[] {"nickname", "gender", "realname", "idcard", "headimgpath", "address", "tag",
                "birthday"}) {
            user.addProperty(key, "");
        }
        user.addProperty("score", 0);
        user.addProperty("interest", str(d, "Interest"));
        s.table("users").add(user);
        return ok("注册成功");
    }

    /** data: Account, Code, Password: the kept code proves the phone, and the password is stored. */
    static JsonObject messageLogin(BackendServer s, JsonObject d) {
        JsonObject user = byAccount(s, str(d, "Account"));
        if (user == null) {
            return fail("手机号未注册");
        }
        if (!codeMatches(s, str(d, "Account"), str(d, "Code"))) {
            return fail("验证码错误");
        }
        user.addProperty("password", str(d, "Password"));
        return ok("登录成功");
    }

    static JsonObject interests(BackendServer s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.table("interests")) {
            rows.add(pick(row, "interest"));
        }
        return list(rows);
    }

    /** data: F_UserId, OldPassword, NewPassword. */
    static JsonObject editPassword(BackendServer s, JsonObject d) {
        JsonObject user = s.find("users", str(d, "F_UserId"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!str(user, "password").equals(str(d, "OldPassword"))) {
            return fail("原密码错误");
        }
        if (str(d, "NewPassword").isEmpty()) {
            return fail("新密码不能为空");
        }
        user.addProperty("password", str(d, "NewPassword"));
        return ok("修改成功");
    }

    /** data: userid. */
    static JsonObject userInfo(BackendServer s, JsonObject d) {
        JsonObject user = s.find("users", str(d, "userid"));
        if (user == null) {
            return fail("用户不存在");
        }
        return list(List.of(pick(user, "headimgpath", "nickname", "gender", "realname", "mobilephone")));
    }

    /** data: userid, headimg (Base64 image or ""), nickname, gender. */
    static JsonObject upload(BackendServer s, JsonObject d) {
        JsonObject user = s.find("users", str(d, "userid"));
        if (user == null) {
            return fail("用户不存在");
        }
        String image = str(d, "headimg");
        if (!image.isEmpty()) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                return fail("头像格式错误");
            }
            String path = "/upload/head_" + str(user, "id") + ".png";
            s.putFile(path, bytes);
            user.addProperty("headimgpath", path);
        }
        user.addProperty("nickname", str(d, "nickname"));
        user.addProperty("gender", str(d, "gender"));
        return ok("保存成功");
    }

    /** data: userid, realname, idcard. */
    static JsonObject authenticate(BackendServer s, JsonObject d) {
        if (str(d, "realname").isEmpty() || str(d, "idcard").isEmpty()) {
            return fail("请填写完整信息");
        }
        JsonObject user = s.find("users", str(d, "userid"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.addProperty("realname", str(d, "realname"));
        user.addProperty("idcard", str(d, "idcard"));
        return ok("认证成功");
    }
}
