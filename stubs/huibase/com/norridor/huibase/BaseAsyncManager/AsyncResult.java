/*
 * Stand-in for the maker's base library (com.norridor.huibase), which no registry serves: the result
 * of one background request. The screen's base class copies the request's parameters into it when the
 * request is made, and the HTTP action puts the answer text into it.
 */
package com.norridor.huibase.BaseAsyncManager;

import java.util.Map;

public class AsyncResult {

    private final Map<String, String> params;
    private Object result = "";

    public AsyncResult(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
