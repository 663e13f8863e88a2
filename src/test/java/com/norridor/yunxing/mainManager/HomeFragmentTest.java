/*
 * Tests the first main tab, the home page, against the test server. It checks the recommended
 * shops, banners and categories and the screen each tap opens. It checks the notice icon and list,
 * and that a city picked on the city screen changes the recommended shops and survives recreation.
 * It checks that a failed load shows a network error and is retried once ten seconds later, but
 * not after the main screen is destroyed.
 */
package com.norridor.yunxing.mainManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.backend.BackendServer;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.R;
import com.norridor.yunxing.homeManager.CityPickerUtil.CityChooseActivity;
import com.norridor.yunxing.homeManager.controller.NoticeListActivity;
import com.norridor.yunxing.homeManager.controller.SearchShopActivity;
import com.norridor.yunxing.homeManager.controller.TypeListActivity;
import com.norridor.yunxing.homeManager.controller.WebContentActivity;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeFragmentTest extends MainTestCase {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void showsTheHomePageAndOpensWhatItShows() throws Exception {
        loginAs("1");
        // Adds copies of shop 1 with ids 101 to 104 and new names, making six recommended shops
        // with the two already seeded; deepCopy leaves shop 1 itself unchanged.
        for (int i = 1; i <= 4; i++) {
            JsonObject shop = server.find("shops", "1").deepCopy();
            shop.addProperty("id", "10" + i);
            shop.addProperty("storename", "推荐店" + i);
            server.table("shops").add(shop);
        }
        View home = showTab(0);
        RecyclerView shops = home.findViewById(R.id.recycler_home_recommend);
        row(shops, "云行咖啡馆");
        // 青青面馆 is a seeded shop that must not be among the recommendations.
        assertNull(findByText(shops, "青青面馆"));
        waitFor(() -> home.findViewById(R.id.ivHome_image).getVisibility() == View.VISIBLE);
        ViewGroup banners = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner_home)).getChildAt(0);
        // Three banners, a shop, an ad page and an outside link, are tapped in that order below.
        waitFor(() -> banners.getChildCount() == 3);
        // six recommended shops are more than a phone's screen shows; each is laid out
        assertEquals(6, shops.getChildCount());

        tap(banners.getChildAt(0));
        // A shop banner opens shop details with that shop's id.
        assertEquals("1", started(main, ShopDetailsActivity.class).getStringExtra("ShopId"));
        tap(banners.getChildAt(1));
        Intent ad = started(main, WebContentActivity.class);
        // An ad banner passes its bare page name as WebUrl; the web screen resolves it under
        // Views/.
        assertEquals("广告详情 summer.html", ad.getStringExtra("Tittle") + " " + ad.getStringExtra("WebUrl"));
        tap(banners.getChildAt(2));
        Intent link = started(main, WebContentActivity.class);
        // An outside-link banner passes its absolute URL as WebUrl.
        assertEquals("外链地址 https://www.example.com/food-map",
                link.getStringExtra("Tittle") + " " + link.getStringExtra("WebUrl"));

        tap(row(home.findViewById(R.id.rvHome_type), "海鲜"));
        assertEquals("海鲜", started(main, TypeListActivity.class).getStringExtra("TypeName"));
        tap(row(shops, "海边小厨"));
        assertEquals("2", started(main, ShopDetailsActivity.class).getStringExtra("ShopId"));
        tap(home.findViewById(R.id.llHome_search));
        started(main, SearchShopActivity.class);
    }

    @Test
    public void showsWhetherThereAreNoticesAndOpensThem() throws Exception {
        loginAs("1");
        View home = showTab(0);
        View news = home.findViewById(R.id.ivHome_news);
        // The notice icon changes to the dotted image once the server reports notices.
        waitFor(() -> icon(news) == R.drawable.ic_news_point);
        tap(news);
        NoticeListActivity notices = launch(NoticeListActivity.class, started(main, NoticeListActivity.class));
        RecyclerView list = notices.findViewById(R.id.recycler_View);
        // 优惠券到账提醒 must be the first row of the notice list.
        assertEquals(0, list.indexOfChild(row(list, "优惠券到账提醒")));
        tap(row(list, "云行上线啦"));
        Intent detail = started(notices, WebContentActivity.class);
        // A notice opens the web screen titled 消息详情 with its id as WebUrl, which the screen turns
        // into a SysInfoDetail query.
        assertEquals("消息详情 1", detail.getStringExtra("Tittle") + " " + detail.getStringExtra("WebUrl"));

        // With the notices emptied, switching to tab 4 and back reloads the home tab, and the icon
        // returns to the plain white one.
        server.table("notices").clear();
        showTab(4);
        showTab(0);
        waitFor(() -> icon(news) == R.drawable.ic_news_white);
    }

    @Test
    public void aChosenCityBringsItsRecommendedShops() throws Exception {
        loginAs("1");
        View home = showTab(0);
        RecyclerView shops = home.findViewById(R.id.recycler_home_recommend);
        row(shops, "云行咖啡馆");
        tap(home.findViewById(R.id.llHome_location));
        Intent pick = started(main, CityChooseActivity.class);
        CityChooseActivity city = launch(CityChooseActivity.class, pick);
        View root = city.getWindow().getDecorView();
        await(root, "山东省").performClick();
        await(root, "青岛市").performClick();
        await(root, "市南区").performClick();
        // Returns the city screen's result code and intent to the main screen, as the system would
        // when it finishes.
        shadowOf(main).receiveResult(pick, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());

        // Shops for 市南区 replace the earlier list, and the location label shows the district.
        row(shops, "浪花咖啡");
        assertNull(findByText(shops, "云行咖啡馆"));
        assertEquals("市南区", ((TextView) home.findViewById(R.id.tvHome_location)).getText().toString());

        // the page is made again, e.g. on rotation
        mainScreen.recreate();
        // recreate() makes a new activity instance, so main must be fetched again before tab(0) is
        // read.
        main = mainScreen.get();
        row(tab(0).getView().findViewById(R.id.recycler_home_recommend), "浪花咖啡");
    }

    @Test
    public void aFailedLoadShowsTheNetworkErrorAndIsTriedAgainOnceTenSecondsLaterWhileTheScreenLasts()
            throws Exception {
        loginAs("1");
        AtomicInteger banners = new AtomicInteger();
        // Counts banner requests and answers each with an empty list, so the retry can be counted.
        server.route("/yunxing/YX_HomePageCarouselAjax.ashx", d -> {
            banners.incrementAndGet();
            return BackendServer.list(new ArrayList<>());
        });
        // The first load goes to an address expected to fail, which gives the network-error toast.
        BaseHuiApp.setServerAddress("http://127.0.0.1:1/");
        View home = showTab(0);
        assertEquals("网络连接失败，请检查网络", awaitToast());
        // The real sleep lets the failing request finish before the good address is restored, so
        // only the retry reaches the server.
        Thread.sleep(300);
        BaseHuiApp.setServerAddress(server.baseUrl());
        // At 9 s the shops must still be missing; after the full 10 s the retry has loaded them.
        pass(9000);
        RecyclerView shops = home.findViewById(R.id.recycler_home_recommend);
        assertNull(findByText(shops, "云行咖啡馆"));
        pass(1000);
        row(shops, "云行咖啡馆");
        Thread.sleep(300);
        // Exactly one banner request reached the server: the retry, since the first load never
        // connected.
        assertEquals(1, banners.get());

        // the notice request fails, and the main screen closes before it is tried again
        BaseHuiApp.setServerAddress("http://127.0.0.1:1/");
        showTab(4);
        showTab(0);
        Thread.sleep(300);
        pass(0);
        BaseHuiApp.setServerAddress(server.baseUrl());
        // Destroying the main screen must cancel the pending retry, so after another ten seconds
        // the banner count is still one.
        mainScreen.pause().stop().destroy();
        pass(10000);
        Thread.sleep(300);
        assertEquals(1, banners.get());
    }
}
