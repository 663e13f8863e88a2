/*
 * Stand-in for the maker's base library (com.norridor.huibase), which no registry serves: JSON to
 * models, handed to Gson. JSON keys are the models' field names.
 */
package com.norridor.huibase.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.norridor.huibase.BaseAsyncManager.HttpException;

import java.util.Map;

public class JsonMananger {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new HttpException(0, e.getMessage());
        }
    }

    public static Map<String, Object> jsonToMap(String json) throws HttpException {
        try {
            return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonParseException e) {
            throw new HttpException(0, e.getMessage());
        }
    }
}
