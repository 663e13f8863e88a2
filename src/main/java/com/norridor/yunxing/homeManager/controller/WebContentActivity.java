/*
 * Opens a web page whose address is chosen by the page title passed in the "Tittle" extra. Each
 * known title joins a server base from BaseHuiApp with a CommonUrl path or with the "WebUrl"
 * extra, and the resulting address is handed to showWebViews.
 */
package com.norridor.yunxing.homeManager.controller;

import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.BaseViewManager.BaseWebContentActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_web_content)
public class WebContentActivity extends BaseWebContentActivity {

    private String webUrl = "";

    @Override
    public void initView(String title) {

        String pageTitle = getIntent().getStringExtra("Tittle");

        super.initView(pageTitle);

        // Each title pairs with its own server base. Privacy and news use SUO, the message detail
        // uses SERVER, 店铺详情 and 外链地址 take WebUrl as it is, and the rest use WEB.
        if (pageTitle.equals("隐私政策")) {
            webUrl = BaseHuiApp.APP_SERVER_SUO_URL + CommonUrl.requestPrivacyUrl;

        } else if (pageTitle.equals("积分规则")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.requestScoreRuleUrl;

        } else if (pageTitle.equals("签到奖励说明")) {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + CommonUrl.requestSignInRewardUrl;

        } else if (pageTitle.equals("消息详情")) {
            // Here the WebUrl extra is a message id, not an address: it is appended after
            // noticeWebDetailUrl as id=, followed by the logged-in user's id as userid.
            webUrl = BaseHuiApp.APP_SERVER_URL + CommonUrl.noticeWebDetailUrl + "id=" +
                    getIntent().getStringExtra("WebUrl") + "&userid=" + commonPreferences.getUserId();

        } else if (pageTitle.equals("新闻详情")) {
            webUrl = BaseHuiApp.APP_SERVER_SUO_URL + getIntent().getStringExtra("WebUrl");

        } else if (pageTitle.equals("店铺详情")) {
            webUrl = getIntent().getStringExtra("WebUrl");

        } else if (pageTitle.equals("广告详情")) {
            // For ads, the title set by super.initView is replaced with the "Name" extra.
            tv_top_center.setText("");
            tv_top_center.setText(getIntent().getStringExtra("Name"));

            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + getIntent().getStringExtra("WebUrl");

        } else if (pageTitle.equals("外链地址")) {
            // External links also show the "Name" extra as the title instead of the page title.
            tv_top_center.setText("");
            tv_top_center.setText(getIntent().getStringExtra("Name"));

            webUrl = getIntent().getStringExtra("WebUrl");

        } else {
            webUrl = BaseHuiApp.APP_SERVER_WEB_URL + getIntent().getStringExtra("WebUrl");
        }

        showWebViews(webUrl);
    }
}
