/*
 * Launches the web content screen once for each row of a table of extras. For each row it checks
 * the title bar, the URL the WebView last loaded, and that fetching that URL from the test server
 * returns the page's text. The rows cover a plain title, a message id, a path with a leading
 * slash, a relative page with a display name, and an absolute URL on the test server.
 */
package com.norridor.yunxing.homeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.norridor.yunxing.R;
import com.norridor.yunxing.homeManager.controller.WebContentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebContentActivityTest extends ShopTestCase {

    @Test
    public void loadsThePageOfEachTitle() throws Exception {
        // The message row's expected URL carries userid=1, so user 1 is logged in first.
        loginAs("1");
        String base = server.baseUrl();
        // Each row is {Tittle, WebUrl, Name, expected title, expected URL relative to the server
        // base, text the fetched page must contain}; null cells go into the intent as null string
        // extras.
        String[][] pages = {
                // Tittle, WebUrl, Name; title shown, URL loaded, text of the page
                {"隐私政策", null, null, "隐私政策", "yinsi.html", "云行重视您的隐私"},
                {"积分规则", null, null, "积分规则", "Views/ScoreRuleInfo.html", "每日签到可获得积分"},
                {"签到奖励说明", null, null, "签到奖励说明", "Views/SignInRewardInfo.html", "连续签到奖励逐日增加"},
                {"消息详情", "2", null, "消息详情", "Views/SysInfoDetail.html?id=2&userid=1", "您有一张优惠券即将到期"},
                {"新闻详情", "/news/1.html", null, "新闻详情", "news/1.html", "福利中心今日上线"},
                {"广告详情", "summer.html", "夏日美食节", "夏日美食节", "Views/summer.html", "全场满减"},
                {"外链地址", base + "Views/summer.html", "夏日美食节", "夏日美食节", "Views/summer.html", "全场满减"},
        };
        for (String[] page : pages) {
            WebContentActivity activity = launch(WebContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    WebContentActivity.class).putExtra("Tittle", page[0]).putExtra("WebUrl", page[1]).putExtra("Name", page[2]));
            assertEquals(page[3], text(activity, R.id.tv_top_center));
            String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
            // Every expected URL is prefixed with base, so the absolute-URL row checks that such a
            // URL is loaded as given, not joined to the base again.
            assertEquals(base + page[4], url);
            // The row's title is the assertion message, so a failure names the row it came from.
            assertTrue(page[0], get(url).contains(page[5]));
        }
    }
}
