/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the user's collected shops
 * ("collects"), cart ("carts") and tasks ("tasks", done once a coupon was claimed for the task's
 * type), the logout and the login device check (the device id kept as the user's "macid").
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.norridor.backend.BackendServer.fail;
import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.ok;
import static com.norridor.backend.BackendServer.page;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class MineApi {

    private MineApi() {
    }

    static void register(BackendServer s) {
        s.action("/yunxing/YX_StoreCollectManagementAjax.ashx", "detail", d -> collected(s, d));
        s.route("/yunxing/GetShoppingCartList.ashx", d -> cart(s, d));
        s.route("/yunxing/GetTastStatusInfoAjax.ashx", d -> tasks(s, d));
        s.route("/yunxing/SetUserNotLoginById.ashx", d -> logout(s, d));
        String device = "/User/GetLoginMacId.ashx";
        s.action(device, "update", d -> updateDevice(s, d));
        s.action(device, "check", d -> checkDevice(s, d));
    }

    /** data: userid, keyword, currentpage. The user's collected shops whose name holds the keyword, newest first. */
    static JsonObject collected(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject collect : s.table("collects")) {
            JsonObject shop = s.find("shops", str(collect, "storeid"));
            if (shop != null && str(collect, "userid").equals(str(d, "userid"))
                    && str(shop, "storename").contains(str(d, "keyword"))) {
                JsonObject row = pick(shop, "storeimg", "storename", "detailinfo");
                row.addProperty("storeid", str(shop, "id"));
                row.addProperty("tag", str(shop, "storeremark"));
                rows.add(row);
            }
        }
        Collections.reverse(rows);
        return list(page(rows, d));
    }

    /** data: userid. */
    static JsonObject cart(BackendServer s, JsonObject d) {
        if (s.find("users", str(d, "userid")) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject item : s.table("carts")) {
            if (str(item, "userid").equals(str(d, "userid"))) {
                rows.add(pick(item, "storename", "dishesname", "num", "price"));
            }
        }
        return list(rows);
    }

    /** data: userid. Every task with the user's status: done once a coupon was claimed with the task's type. */
    static JsonObject tasks(BackendServer s, JsonObject d) {
        if (s.find("users", str(d, "userid")) == null) {
            return fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : s.table("tasks")) {
            boolean done = false;
            for (JsonObject claim : s.table("usercoupons")) {
                done |= str(claim, "userid").equals(str(d, "userid"))
                        && str(claim, "receivetype").equals(str(task, "type"));
            }
            JsonObject row = pick(task, "type", "title", "content", "tasktext");
            row.addProperty("status", done ? "已完成" : "未完成");
            rows.add(row);
        }
        return list(rows);
    }

    /** data: userid. The user no longer has a login device. */
    static JsonObject logout(BackendServer s, JsonObject d) {
        JsonObject user = s.find("users", str(d, "userid"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.addProperty("macid", "");
        return ok("退出成功");
    }

    /** data: userid, macid. The device that has just logged in becomes the account's device. */
    static JsonObject updateDevice(BackendServer s, JsonObject d) {
        JsonObject user = s.find("users", str(d, "userid"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.addProperty("macid", str(d, "macid"));
        return ok("登录设备已更新");
    }

    /** data: userid, macid. state 1 while no other device has taken the account over. */
    static JsonObject checkDevice(BackendServer s, JsonObject d) {
        JsonObject user = s.find("users", str(d, "userid"));
        if (user == null) {
            return fail("用户不存在");
        }
        String macId = str(user, "macid");
        if (macId.isEmpty() || macId.equals(str(d, "macid"))) {
            return ok("本机登录");
        }
        return fail("账号已在其他设备登录");
    }
}
