/*
 * Part of the stand-in for the app's HTTP backend, which can't be had: the fixed web pages (privacy
 * policy, points rules, check-in reward rules, ad pages), one per row of the "pages" table: path,
 * title and text (paragraphs split by line breaks).
 */
package com.norridor.backend;

import com.google.gson.JsonObject;

import static com.norridor.backend.BackendServer.str;

final class StaticPageApi {

    private StaticPageApi() {
    }

    static void register(BackendServer s) {
        for (JsonObject row : s.table("pages")) {
            s.page(str(row, "path"), html(str(row, "title"), str(row, "content")));
        }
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
