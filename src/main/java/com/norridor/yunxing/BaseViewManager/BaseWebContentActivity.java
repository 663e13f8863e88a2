package com.norridor.yunxing.BaseViewManager;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norridor.yunxing.R;

/**
 * A screen showing a web page in its WebView. The page may call window.android.startNavigation(json)
 * to hand the screen an order.
 */
public class BaseWebContentActivity extends BaseActivity {

    protected WebView webView;

    @Override
    public void initView(String title) {
        super.initView(title);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new PageBridge(), "android");
    }

    public void showWebViews(String url) {
        webView.loadUrl(url);
    }

    /** Called with the page's order JSON. */
    public void startNavigation(String JsonData) {
    }

    private class PageBridge {

        @JavascriptInterface
        public void startNavigation(String jsonData) {
            runOnUiThread(() -> BaseWebContentActivity.this.startNavigation(jsonData));
        }
    }
}
