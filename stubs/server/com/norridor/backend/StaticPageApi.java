/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the fixed web pages (privacy
 * policy, points rules, check-in reward rules, news, ad pages), one per row of the "pages" table:
 * path, title and text (paragraphs split by line breaks); and the page of a notice.
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import java.util.Map;

import static com.norridor.backend.BackendServer.str;

final class StaticPageApi {

    private StaticPageApi() {
    }

    static void register(BackendServer s) {
        for (JsonObject row : s.table("pages")) {
            s.page(str(row, "path"), html(str(row, "title"), str(row, "content")));
        }
        s.page("/Views/SysInfoDetail.html", q -> notice(s, q));
    }

    /** query: id, userid. The notice when it is to everyone ("" userid) or to the user. */
    static String notice(BackendServer s, Map<String, String> q) {
        JsonObject notice = s.find("notices", q.getOrDefault("id", ""));
        String to = notice == null ? null : str(notice, "userid");
        if (to == null || (!to.isEmpty() && !to.equals(q.getOrDefault("userid", "")))) {
            return html("消息详情", "消息不存在");
        }
        return html(str(notice, "title"), str(notice, "createdate") + "\n" + str(notice, "content"));
    }

    static String html(String title, String content) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h3>").append(title).append("</h3>");
        for (String paragraph : content.split("\n")) {
            html.append("<p>").append(paragraph).append("</p>");
        }
        return html.append("</body></html>").toString();
    }
}
