/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the home page (carousel, ad,
 * categories, recommended shops of an area), the shop search and the shops of a category in an area
 * (a shop's category is its "classifyid"), the user's notices and the area tree of the location
 * picker.
 */
package com.norridor.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.num;
import static com.norridor.backend.BackendServer.page;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class HomeApi {

    /** The keys of a shop in the shop lists. */
    static final String[] SHOP = {"id", "storename", "storeimg", "f_description"};

    private HomeApi() {
    }

    static void register(BackendServer s) {
        s.route("/yunxing/YX_HomePageCarouselAjax.ashx", d -> carousels(s, "home"));
        s.route("/yunxing/YX_HomePageAdvertisingSpaceAjax.ashx", d -> adverts(s, "home"));
        s.route("/yunxing/YX_ClassifyManagementAjax.ashx",
                d -> list(rows(s.table("classifies"), "id", "classifyname", "f_filepath")));
        s.action("/yunxing/YX_MerchantManagementAjax.ashx", "getbyrecommend", d -> recommendShops(s, d));
        s.action("/yunxing/YX_MerchantManagementAjax.ashx", "getbyname", d -> shopsByName(s, d));
        s.action("/yunxing/YX_MerchantManagementAjax.ashx", "getbyclassify", d -> shopsOfClassify(s, d));
        s.route("/yunxing/YX_SysInfoManagementAjax.ashx", d -> notices(s, d));
        s.route("/yunxing/YX_AreaManagementAjax.ashx", d -> areas(s));
    }

    /** The carousel of a place ("home", "circle" or "welfare"). */
    static JsonObject carousels(BackendServer s, String place) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.table("carousels")) {
            if (str(row, "place").equals(place)) {
                rows.add(pick(row, "showtype", "content", "maintitle", "f_filepath"));
            }
        }
        return list(rows);
    }

    /** The ads of a place ("home" or "circle"). */
    static JsonObject adverts(BackendServer s, String place) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.table("adverts")) {
            if (str(row, "place").equals(place)) {
                rows.add(pick(row, "maintitle", "articlecontent", "f_description", "f_filepath"));
            }
        }
        return list(rows);
    }

    /** data: area. The recommended shops of the area. */
    static JsonObject recommendShops(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : s.table("shops")) {
            if (str(shop, "area").equals(str(d, "area")) && num(shop, "recommend", 0) == 1) {
                rows.add(pick(shop, SHOP));
            }
        }
        return list(rows);
    }

    /** data: storename, area, currentpage. The shops of the area whose name holds the word, a page of them. */
    static JsonObject shopsByName(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : s.table("shops")) {
            if (str(shop, "area").equals(str(d, "area")) && str(shop, "storename").contains(str(d, "storename"))) {
                rows.add(pick(shop, SHOP));
            }
        }
        return list(page(rows, d));
    }

    /** data: classifyname, area, currentpage. The shops of the area in the named category, a page of them. */
    static JsonObject shopsOfClassify(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject shop : s.table("shops")) {
            JsonObject classify = s.find("classifies", str(shop, "classifyid"));
            if (classify != null && str(classify, "classifyname").equals(str(d, "classifyname"))
                    && str(shop, "area").equals(str(d, "area"))) {
                rows.add(pick(shop, SHOP));
            }
        }
        return list(page(rows, d));
    }

    /** data: userid (may be missing), currentpage. Notices to everyone ("" userid) and to the user, newest first. */
    static JsonObject notices(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject notice : s.table("notices")) {
            String to = str(notice, "userid");
            if (to.isEmpty() || to.equals(str(d, "userid"))) {
                rows.add(pick(notice, "id", "title", "content", "createdate"));
            }
        }
        Collections.reverse(rows);
        return list(page(rows, d));
    }

    /** The areas as the tree {"status":1,"data":[{shengName, shiList:[{shiName, quList:[{quName}]}]}]}. */
    static JsonObject areas(BackendServer s) {
        Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
        for (JsonObject row : s.table("areas")) {
            JsonObject qu = new JsonObject();
            qu.addProperty("quName", str(row, "area"));
            tree.computeIfAbsent(str(row, "province"), p -> new LinkedHashMap<>())
                    .computeIfAbsent(str(row, "city"), c -> new JsonArray()).add(qu);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> province : tree.entrySet()) {
            JsonArray shiList = new JsonArray();
            for (Map.Entry<String, JsonArray> city : province.getValue().entrySet()) {
                JsonObject shi = new JsonObject();
                shi.addProperty("shiName", city.getKey());
                shi.add("quList", city.getValue());
                shiList.add(shi);
            }
            JsonObject sheng = new JsonObject();
            sheng.addProperty("shengName", province.getKey());
            sheng.add("shiList", shiList);
            data.add(sheng);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", "");
        answer.add("data", data);
        return answer;
    }

    /** The given keys of every row. */
    static List<JsonObject> rows(List<JsonObject> table, String... keys) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table) {
            rows.add(pick(row, keys));
        }
        return rows;
    }
}
