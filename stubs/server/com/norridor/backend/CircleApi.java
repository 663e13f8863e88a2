/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the circle tab (carousel, ad,
 * categories) and its topics, recommended ones of an area or those of one category.
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.norridor.backend.BackendServer.list;
import static com.norridor.backend.BackendServer.num;
import static com.norridor.backend.BackendServer.page;
import static com.norridor.backend.BackendServer.pick;
import static com.norridor.backend.BackendServer.str;

final class CircleApi {

    private static final String[] TOPIC = {"id", "image", "title", "content", "discussnum"};

    private CircleApi() {
    }

    static void register(BackendServer s) {
        s.route("/yunxing/YX_MomentsCarouselAjax.ashx", d -> HomeApi.carousels(s, "circle"));
        s.route("/yunxing/YX_MomentsAdvertisingSpaceAjax.ashx", d -> HomeApi.adverts(s, "circle"));
        s.route("/yunxing/YX_MomentsManagementAjax.ashx",
                d -> list(HomeApi.rows(s.table("circlecategories"), "id", "categoryname", "f_filepath")));
        String topics = "/yunxing/YX_TopicManagementAjax.ashx";
        s.action(topics, "recommend", d -> recommend(s, d));
        s.action(topics, "list", d -> ofCategory(s, d));
    }

    /** data: area. The recommended topics of the area. */
    static JsonObject recommend(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : s.table("topics")) {
            if (str(topic, "area").equals(str(d, "area")) && num(topic, "recommend", 0) == 1) {
                rows.add(pick(topic, TOPIC));
            }
        }
        return list(rows);
    }

    /** data: categoryid, currentpage. The topics of one category, a page of them. */
    static JsonObject ofCategory(BackendServer s, JsonObject d) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject topic : s.table("topics")) {
            if (str(topic, "categoryid").equals(str(d, "categoryid"))) {
                rows.add(pick(topic, TOPIC));
            }
        }
        return list(page(rows, d));
    }
}
