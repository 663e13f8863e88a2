/*
 * Stand-in for the maker's base library (com.norridor.huibase), which no registry serves: turns a
 * request's parameters into the JSON text the server takes as the form field "data".
 */
package com.norridor.huibase.BaseAction;

import com.google.gson.Gson;

import java.util.Map;

public class RequestParamsModel {

    public static String commonRequestParamsToJson(Map<String, ?> params) {
        return new Gson().toJson(params);
    }
}
