/*
 * Drives a home screen: it shows a banner carousel, one advertisement image, a four-column
 * category grid, a two-column grid of recommended shops, and a message icon that marks pending
 * notices. initView stores a default area if none is saved, builds both grids, wires the click and
 * pull-to-refresh listeners, and then starts the first load with the blocking dialog shown. Each
 * load sends numbered requests through the inherited request method. doInBackground maps each code
 * to an endpoint, and onSuccess passes the JSON to one parser per code, which refills a list the
 * adapters read and refreshes its view. The state shared between these steps is the lists, the
 * isFirstRefresh and isRefreshing flags, and the inherited dialog. Only the recommended-shop
 * response closes the loading indicators, while any failure queues reloadLater on the app's
 * handler, and onDestroy removes it.
 */
package com.norridor.yunxing.mainManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.banner.Banner;
import com.norridor.banner.indicator.CircleIndicator;
import com.norridor.banner.listener.OnBannerListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.ImageUtils.RoundRectImageView;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseFragment;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.MyBanner.ImageBannerAdapter;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.CityPickerUtil.CityChooseActivity;
import com.norridor.yunxing.homeManager.controller.NoticeListActivity;
import com.norridor.yunxing.homeManager.controller.SearchShopActivity;
import com.norridor.yunxing.homeManager.controller.TypeListActivity;
import com.norridor.yunxing.homeManager.controller.WebContentActivity;
import com.norridor.yunxing.homeManager.model.HomeAdvModel;
import com.norridor.yunxing.homeManager.model.HomeBannerModel;
import com.norridor.yunxing.homeManager.model.HomeTypeListModel;
import com.norridor.yunxing.homeManager.model.NoticeListModel;
import com.norridor.yunxing.homeManager.model.ShopListModel;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;
import com.norridor.yunxing.mainManager.controller.MainActivity;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the click listener for the location, search and message views, and dispatches in onClick
 * by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * isFirstRefresh stays true until the first successful banner response builds the banner.
     * isRefreshing is set when a pull starts a load and cleared by onHideRefresh, so
     * updateLoadingStatus knows which indicator to close.
     */
    private boolean isFirstRefresh = true, isRefreshing = false;

    @ViewInject(R.id.refresh_layout_home)
    private RefreshLayout refresh_layout;

    @ViewInject(R.id.llEmpty_home_recommend)
    private LinearLayout llEmpty_recommend;

    @ViewInject(R.id.llHome_location)
    private LinearLayout llHome_location;

    @ViewInject(R.id.tvHome_location)
    private TextView tvHome_location;

    @ViewInject(R.id.llHome_search)
    private LinearLayout llHome_search;

    @ViewInject(R.id.ivHome_news)
    private ImageView ivHome_news;

    @ViewInject(R.id.ivHome_point)
    private ImageView ivHome_point;

    @ViewInject(R.id.banner_home)
    private Banner banner_home;

    @ViewInject(R.id.ivHome_image)
    private RoundRectImageView ivHome_image;

    @ViewInject(R.id.llHome_type)
    private LinearLayout llHome_type;

    @ViewInject(R.id.rvHome_type)
    private RecyclerView rvHome_type;

    @ViewInject(R.id.recycler_home_recommend)
    private RecyclerView rvHome_recommend;

    @ViewInject(R.id.llHome_recommend)
    private LinearLayout llHome_recommend;

    /**
     * Both adapters are built once in initView and read listType and listRecommend by position, so
     * the parsers must clear and refill those same list objects rather than replace them.
     */
    private CommonAdapter adapterRecommend, adapterPart;

    /**
     * The same list object is handed to ImageBannerAdapter and indexed by the banner click
     * handler, so it is refilled in place on each successful banner response.
     */
    private List<HomeBannerModel.ArrayBean> listBanner = new ArrayList<>();

    private List<HomeTypeListModel.ArrayBean> listType = new ArrayList<>();

    private List<ShopListModel.ArrayBean> listRecommend = new ArrayList<>();

    /**
     * Used only by onClick; the item and banner click handlers declare their own local intents.
     */
    private Intent intent = null;

    /** The reload a failed request schedules; onDestroy takes it back. */
    private final Runnable reloadLater = new Runnable() {
        // Calls onLoadData rather than onLoadDataRefresh, so a retry reloads every section without
        // showing the blocking dialog again.
        public void run() {
            onLoadData();
        }
    };

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {

        /**
         * 未选择城市时设置一个所在地区
         */
        if (TextUtils.isEmpty(commonPreferences.getMapAreaName())) {
            // Stores a fixed province, city and district only when no area name is saved yet, so
            // the area parameter read by requestRecommendListDataApi is filled on a first launch.
            commonPreferences.saveMapLocationNames("山东省", "青岛市", "市北区");
        }

        // The adapters and layout managers must exist before onLoadDataRefresh runs, because the
        // parsers call notifyDataSetChanged on them.
        initPartTypeViews();

        initRecommendListView();

        initViewListener();

        // Only this first load shows the dialog; pull refresh and the delayed retry go through
        // onLoadData without it.
        onLoadDataRefresh();
    }
    
    private void initViewListener() {
        // The cast happens only when the host is a MainActivity; otherwise mainActivity keeps
        // whatever value it already had.
        if (getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        // All three views share this fragment as their listener, and onClick tells them apart by
        // id.
        View[] views = {llHome_location, llHome_search, ivHome_news};
        for (View clickView : views) {
            clickView.setOnClickListener(this);
        }

        ///////////////// 设置刷新相关的信息 ///////////////////////////////
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // An empty location label means no city is shown yet, so a pull only shows a hint
                // and loads nothing.
                if (tvHome_location.getText().toString().equals("")) {
                    ToastUtils.showAnimToast("请于左上角手动切换所在城市");
                } else if (!dialog.isShowing()) {
                    isRefreshing = true;
                    onLoadData();
                }
                refreshLayout.getState();
                // The pull indicator is finished after 8000 ms at the latest. onHideRefresh ends
                // it sooner when the shop list returns, and this delayed finish also ends it for a
                // hint-only pull or a round that never reaches that response.
                refreshLayout.finishRefresh(8000);
            }
        });
        // Only pull-to-refresh is used, since the shop list is fetched whole in one request.
        refresh_layout.setEnableLoadMore(false);
    }

    @Override
    public void onClick(View view) {

        // A click does anything only when MlmmApp.isCanClick returns true; otherwise it is
        // dropped.
        if (MlmmApp.isCanClick()) {

            switch (view.getId()) {
                case R.id.ivHome_news://跳转消息
                    intent = new Intent(mContext, NoticeListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.llHome_location://点击选择城市
                    intent = new Intent(mContext, CityChooseActivity.class);
                    intent.putExtra("ChooseType", 1);
                    // Request code 4008 is matched in onActivityResult, which reloads the shop
                    // list and the city label when the picker returns RESULT_OK.
                    startActivityForResult(intent, 4008);
                    break;
                case R.id.llHome_search://跳转搜索
                    intent = new Intent(mContext, SearchShopActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    }

    ///////////////商品品类列表///////////////////////////////////////
    private void initPartTypeViews() {

        adapterPart = new CommonAdapter<HomeTypeListModel.ArrayBean>(mContext, R.layout.item_home_type, listType) {
            @Override
            public void convert(final BaseViewHolder holder, final int position) {

                // The adapter position indexes listType directly, so the list must hold exactly
                // the rows the grid shows.
                final HomeTypeListModel.ArrayBean hotType = listType.get(position);

                holder.setTypeImage(R.id.ivHomeType_img, hotType.getF_filepath());

                holder.setTitleText(R.id.tvHomeType_tittle, hotType.getClassifyname());

            }
        };

        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

                // Only the category's classifyname is passed on, under "TypeName"; no id travels
                // with it.
                HomeTypeListModel.ArrayBean hotData = listType.get(position);

                Intent intent = new Intent(mContext, TypeListActivity.class);
                intent.putExtra("TypeName", hotData.getClassifyname());
                startActivity(intent);
            }
        });

        // Categories are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvHome_type.setLayoutManager(gridLayoutManager);
        rvHome_type.setAdapter(adapterPart);
        // At this point listType is still empty; the grid fills when getTypeListInfo refills the
        // list and notifies again.
        adapterPart.notifyDataSetChanged();
    }
    ///////////////商品品类列表///////////////////////////////////////

    ///////////////热门商圈列表///////////////////////////////////////
    public void initRecommendListView() {

        // setHasFixedSize tells RecyclerView that changes to the adapter's contents do not change
        // the view's own size.
        rvHome_recommend.setHasFixedSize(true);
        rvHome_recommend.setNestedScrollingEnabled(false);
        adapterRecommend = new CommonAdapter<ShopListModel.ArrayBean>(mContext, R.layout.item_shop_list, listRecommend) {
            @Override
            public void convert(final BaseViewHolder holder, final int position) {

                ShopListModel.ArrayBean recommend = listRecommend.get(position);

                holder.setImageUrl(R.id.ivShopL_image, recommend.getStoreimg());

                holder.setTitleText(R.id.tvShopL_title, recommend.getStorename());

                // A shop with no description shows the shop_introduce_1 string resource instead.
                if (TextUtils.isEmpty(recommend.getF_description())) {
                    holder.setTitleText(R.id.tvShopL_fen, getString(R.string.shop_introduce_1));
                } else {
                    holder.setTitleText(R.id.tvShopL_fen, recommend.getF_description());
                }

            }
        };

        adapterRecommend.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

                ShopListModel.ArrayBean recommend = listRecommend.get(position);

                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                // The shop's id goes out under "ShopId", the same key that banner type "1" fills
                // with the banner content.
                intent.putExtra("ShopId", recommend.getId());
                startActivity(intent);
            }
        });

        // Recommended shops are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvHome_recommend.setLayoutManager(gridLayoutManager);
        rvHome_recommend.setAdapter(adapterRecommend);
        adapterRecommend.notifyDataSetChanged();
    }
    ///////////////热门商圈列表///////////////////////////////////////

    /////////////////// 网络请求 /////////////////////////////
    /**
     * 请求消息总条数
     */
    public void requestNoticeInfoUrl() {
        // Request 1020 is sent with a fresh, empty parameter map.
        requestMap = new HashMap<>();
        request(1020, true);
    }

    /**
     * 请求首页数据
     */
    public void requestHomePagerInfoUrl() {
        // The three requests 1021, 1022 and 1023 share this one empty map, and none of them adds
        // parameters.
        requestMap = new HashMap<>();
        request(1021, true);//请求轮播图广告
        request(1022, true);//请求首页广告
        request(1023, true);//请求首页品类
    }

    /**
     * 请求首页推荐店铺列表
     */
    public void requestRecommendListDataApi() {
        HashMap<String, String> paramMap = new HashMap<>();
        // The action name and the saved area are wrapped by RequestParamsModel into one JSON
        // string, which is sent under the single key "data".
        paramMap.put("action", "getbyrecommend");
        paramMap.put("area", commonPreferences.getMapAreaName());

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramMap));
        request(1024, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Each code is posted to its own CommonUrl endpoint with whatever requestMap holds at that
        // moment; a code not listed sends nothing.
        switch (requestCode) {

            case 1020://请求消息总条数
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestNoticeListUrl);
                break;
            case 1021://请求轮播有广告
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getHomeBannerUrl);
                break;
            case 1022://请求首页广告
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getHomeAdvUrl);
                break;
            case 1023://请求首页品类
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getHomeTypeListUrl);
                break;

            case 1024: //获取首页推荐店铺列表
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestShopRecommendListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // Every branch converts the response to a String and hands it to one parser. A parser that
        // gets an empty string, a state other than 1, or an HttpException leaves its section as it
        // was, apart from the toasts in getRecommendListInfo.
        switch (requestCode) {

            case 1020:
                getNoticeInfo(data.toString());
                break;
            case 1021://请求轮播有广告
                homeBannerDataToBean(data.toString());
                break;
            case 1022://请求首页广告
                homeAdvDataToBean(data.toString());
                break;
            case 1023://请求首页品类
                getTypeListInfo(data.toString());
                break;

            case 1024://首页店铺列表
                getRecommendListInfo(data.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object errorMsg) {
        // Any failing request, whatever its code, shows a toast and schedules a full reload 10000
        // ms (10 s) later. A failure replaces the reload still pending, so one round with five
        // failures queues one reload.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));

        // 10秒后重新加载
        MlmmApp.getInstance().getOrderHandler().removeCallbacks(reloadLater);
        MlmmApp.getInstance().getOrderHandler().postDelayed(reloadLater, 10000);
    }
    /////////////////// 网络请求 /////////////////////////////

    /////////////////// 获取banner数据 /////////////////////////////
    public void homeBannerDataToBean(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                HomeBannerModel homeBannerModel = JsonMananger.jsonToBean(jsonData, HomeBannerModel.class);
                // Only state 1 is accepted; any other response keeps the banner showing its
                // previous items.
                if (homeBannerModel != null && homeBannerModel.getState() == 1) {

                    // The list is cleared and refilled in place because the banner adapter holds
                    // this very list.
                    listBanner.clear();
                    for (HomeBannerModel.ArrayBean homeBanner : homeBannerModel.getArray()) {
                        listBanner.add(homeBanner);
                    }

                    //初始化banner
                    if (isFirstRefresh) {
                        initBannerViews();
                    } else {
                        //刷新后更新banner数据
                        banner_home.setDatas(listBanner);//更新数据源
                    }
                }
            }
        } catch (HttpException error) {
        }
    }

    private void initBannerViews() {

        // The flag is flipped before the build, so every later response takes the setDatas path.
        isFirstRefresh = false;
        banner_home.setAdapter(new ImageBannerAdapter(mContext, listBanner))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(mContext))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {

                        // The click position indexes listBanner directly, which stays in step
                        // because setDatas receives the same list.
                        HomeBannerModel.ArrayBean banner = listBanner.get(position);

                        // For showtype "1", the content is a shop id. Types "2" and "3" both open
                        // WebContentActivity with the content as the URL and differ only in the
                        // "Tittle" extra. Any other value ignores the click.
                        if (banner.getShowtype().equals("1")) {//跳转店铺
                            Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                            intent.putExtra("ShopId", banner.getContent());
                            startActivity(intent);
                        } else if (banner.getShowtype().equals("2")) {//跳转外链
                            Intent intent = new Intent(mContext, WebContentActivity.class);
                            intent.putExtra("Tittle", "外链地址");
                            intent.putExtra("Name", banner.getMaintitle());
                            intent.putExtra("WebUrl", banner.getContent());
                            // onActivityResult acts only on 4008, so the result returned under
                            // 4011 leads to no action in this fragment.
                            startActivityForResult(intent, 4011);

                        } else if (banner.getShowtype().equals("3")) {//跳转广告
                            Intent intent = new Intent(mContext, WebContentActivity.class);
                            intent.putExtra("Tittle", "广告详情");
                            intent.putExtra("Name", banner.getMaintitle());
                            intent.putExtra("WebUrl", banner.getContent());
                            startActivityForResult(intent, 4011);
                        }
                    }
                });
        banner_home.setBannerGalleryEffect(0, 10);//画廊效果
        banner_home.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is a rectangle with 10 px corner radius, and setClipToOutline below
                // makes the banner's drawing follow it.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10f);
            }
        });
        banner_home.setClipToOutline(true);
    }
    /////////////////// 获取banner数据 /////////////////////////////

    /////////////////// 获取广告数据 /////////////////////////////
    public void homeAdvDataToBean(String jsonData) {
        // The image is hidden first, so it stays hidden on an empty body, a state other than 1, an
        // empty array, an empty file path or a parse exception.
        ivHome_image.setVisibility(View.GONE);
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                HomeAdvModel homeAdvModel = JsonMananger.jsonToBean(jsonData, HomeAdvModel.class);
                if (homeAdvModel != null && homeAdvModel.getState() == 1) {
                    if (homeAdvModel.getArray().size() > 0) {
                        // Only the first advertisement entry is used; any further entries are
                        // ignored.
                        HomeAdvModel.ArrayBean homeAdv = homeAdvModel.getArray().get(0);
                        if (!TextUtils.isEmpty(homeAdv.getF_filepath())) {
                            ivHome_image.setVisibility(View.VISIBLE);
                            // The file path is relative and is prefixed with
                            // BaseHuiApp.APP_SERVER_SUO_URL before Glide loads it.
                            Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + homeAdv.getF_filepath()).into(ivHome_image);
                        }
                    }
                }
            }
        } catch (HttpException error) {
        }
    }
    /////////////////// 获取广告数据 /////////////////////////////

    /////////////////// 获取消息数量 /////////////////////////////
    public void getNoticeInfo(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                NoticeListModel listModel = JsonMananger.jsonToBean(jsonData, NoticeListModel.class);
                if (listModel != null && listModel.getState() == 1) {
                    // The number of notices returned decides the icon: one or more shows the
                    // dotted icon, and zero shows the plain one. A failed parse leaves the icon as
                    // it was.
                    if (listModel.getArray().size() > 0) {
                        ivHome_news.setImageResource(R.drawable.ic_news_point);
                    } else {
                        ivHome_news.setImageResource(R.drawable.ic_news_white);
                    }
                }
            }
        } catch (HttpException error) {
        }
    }
    /////////////////// 获取消息数量 /////////////////////////////

    /////////////////// 获取店铺分类列表 /////////////////////////////
    public void getTypeListInfo(String jsonData) {
        try {
            if (!TextUtils.isEmpty(jsonData)) {
                HomeTypeListModel homeTypeListModel = JsonMananger.jsonToBean(jsonData, HomeTypeListModel.class);
                if (homeTypeListModel != null && homeTypeListModel.getState() == 1) {

                    // The list is refilled in place for adapterPart, and the whole category
                    // section is hidden when the response has no entries.
                    listType.clear();
                    for (HomeTypeListModel.ArrayBean homeType : homeTypeListModel.getArray()) {
                        listType.add(homeType);
                    }

                    if (listType.size() > 0) {
                        llHome_type.setVisibility(View.VISIBLE);
                    } else {
                        llHome_type.setVisibility(View.GONE);
                    }

                    adapterPart.notifyDataSetChanged();
                }
            }
        } catch (HttpException error) {
        }
    }
    /////////////////// 获取店铺分类列表 /////////////////////////////

    /////////////////// 获取热门商圈列表 /////////////////////////////
    public void getRecommendListInfo(String jsonData) {

        // This call runs before parsing, so the dialog or pull indicator closes on any response
        // for 1024, even an empty or unparsable one. If 1024 fails, onFailure does not call it,
        // and the dialog stays up until a later successful response for 1024.
        updateLoadingStatus();

        try {
            if (!TextUtils.isEmpty(jsonData)) {
                ShopListModel shopListModel = JsonMananger.jsonToBean(jsonData, ShopListModel.class);
                if (shopListModel != null && shopListModel.getState() == 1) {

                    listRecommend.clear();
                    for (ShopListModel.ArrayBean recommend : shopListModel.getArray()) {
                        listRecommend.add(recommend);
                    }

                    // An empty result shows the empty placeholder in place of the grid.
                    if (listRecommend.size() > 0) {
                        llEmpty_recommend.setVisibility(View.GONE);
                    } else {
                        llEmpty_recommend.setVisibility(View.VISIBLE);
                    }

                    adapterRecommend.notifyDataSetChanged();
                } else {
                    // A non-1 state and an empty body both give the "request failed" toast; a
                    // parse exception gives the separate "unusual" toast.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException error) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
    /////////////////// 获取热门商圈列表 /////////////////////////////

    /////////////////// 加载动画 /////////////////////////
    public void updateLoadingStatus() {
        // The dialog check comes first: while it is showing, the load is the first one, so only
        // the dialog is dismissed and the pull indicator is left alone.
        if (dialog.isShowing()) {
            dialog.dismiss();//初始加载
        } else if (isRefreshing) {
            onHideRefresh();//下拉刷新
        }
    }

    //结束刷新
    public void onHideRefresh() {
        // The guard makes repeat calls harmless, and clearing the flag lets the next pull set it
        // again.
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            isRefreshing = false;
        }
    }
    /////////////////// 加载动画 /////////////////////////

    /////////////////// 下拉刷新 /////////////////////////
    private void onLoadDataRefresh() {
        // The dialog is shown before any request goes out, so the 1024 response always finds it
        // showing on the first load.
        dialog.show();
        requestHomePagerInfoUrl();
        onLoadDataWithArea();
    }

    private void onLoadData() {
        // The home requests 1021 to 1023 go out first, then 1024 and the city label;
        // requestRecommendListDataApi replaces requestMap after the home requests are queued.
        requestHomePagerInfoUrl();
        onLoadDataWithArea();
    }

    /**
     * Only the area-dependent parts are loaded here, which is why a city change calls this alone
     * and leaves the banner, advertisement and categories untouched.
     */
    public void onLoadDataWithArea() {
        requestRecommendListDataApi();
        setCityName(tvHome_location);
    }
    /////////////////// 下拉刷新 /////////////////////////

    /////////////////// 生命周期 /////////////////////////
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not call onResume, so the message icon is refreshed here
        // as well.
        if (!hidden) {//重新显示到最前端中
            requestNoticeInfoUrl();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the message icon each time the fragment resumes, separately from the full load
        // in initView.
        requestNoticeInfoUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and request codes other than 4008, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4008) {//地区选择返回结果
                onLoadDataWithArea();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending reload stops onLoadData from running against this fragment after it
        // is destroyed.
        MlmmApp.getInstance().getOrderHandler().removeCallbacks(reloadLater);
    }
    /////////////////// 生命周期 /////////////////////////
}
