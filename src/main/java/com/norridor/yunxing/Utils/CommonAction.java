package com.norridor.yunxing.Utils;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseHttpRequest.OpenApiClient;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

import java.util.Map;

/**
 * The screens' HTTP action: posts a request's parameters as form fields to the app's server and puts
 * the answer text into the request's AsyncResult.
 */
public class CommonAction {

    /** Posts to the server address + the CommonUrl path; the parameters are the copy made for this request. */
    public void requestTunaiCardPostHttpData(AsyncResult asyncResult, Map<String, String> params, String url)
            throws HttpException {
        Map<String, String> fields = asyncResult.getParams() != null ? asyncResult.getParams() : params;
        String body = new OpenApiClient().commonHttpClientPost(BaseHuiApp.APP_SERVER_URL + url, fields);
        if (body == null) {
            throw new HttpException(0, "network error");
        }
        asyncResult.setResult(body);
    }
}
