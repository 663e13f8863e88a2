package com.norridor.yunxing.Utils;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseHttpRequest.OpenApiClient;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The screens' HTTP action: posts a request's parameters as form fields to the app's server, or gets
 * a full URL with them as its query, and puts the answer text into the request's AsyncResult.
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

    /** Gets the full URL with the parameters (the copy made for this request) as its query. */
    public void requestUrlGetHttpData(AsyncResult asyncResult, Map<String, String> params, String url)
            throws HttpException {
        Map<String, String> fields = asyncResult.getParams() != null ? asyncResult.getParams() : params;
        try {
            StringBuilder address = new StringBuilder(url);
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                address.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            asyncResult.setResult(body.toString("UTF-8"));
        } catch (IOException e) {
            throw new HttpException(0, "network error");
        }
    }
}
