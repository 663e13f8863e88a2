/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the user endpoints
 * (password change, profile, real-name authentication) working on the "users" table.
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class UserApi {

    private UserApi() {
    }

    static void register(BackendServer s) {
        s.route("/User/EditPassword.ashx", d -> editPassword(s, d));
        s.action("/yunxing/YX_UserManagementAjax.ashx", "getuserinfo", d -> userInfo(s, d));
        s.action("/yunxing/YX_UserManagementAjax.ashx", "upload", d -> upload(s, d));
        s.route("/yunxing/YX_UserAuthentication.ashx", d -> authenticate(s, d));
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
