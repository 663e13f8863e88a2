/*
 * Shows the circle tab: a banner carousel, one ad image, a grid of category tiles and a
 * recommended-theme list. Each section is filled by one of four POST requests, coded 1021 to 1024.
 * initView first builds adapters over the fragment's own lists, then sends all four requests.
 * doInBackground maps each code to a URL, and onSuccess routes the response to a parser that
 * refills its list in place and notifies the adapter. A pull-to-refresh resends only 1021 to 1023,
 * while an area change resends only 1024 behind the loading dialog. updateLoadingStatus closes
 * whichever indicator is active and runs on any failure and on each 1024 response.
 */
package com.norridor.yunxing.mainManager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norridor.banner.Banner;
import com.norridor.banner.indicator.CircleIndicator;
import com.norridor.banner.listener.OnBannerListener;
import com.norridor.banner.util.LogUtils;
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
import com.norridor.yunxing.friendsCircleManager.controller.ThemeDynamicActivity;
import com.norridor.yunxing.friendsCircleManager.model.FriendsCategoryModle;
import com.norridor.yunxing.friendsCircleManager.model.ThemeModle;
import com.norridor.yunxing.homeManager.model.HomeAdvModel;
import com.norridor.yunxing.homeManager.model.HomeBannerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class FriendCircleFragment extends BaseFragment {

    @ViewInject(R.id.llHome_type)
    private LinearLayout llHome_type;
    @ViewInject(R.id.llEmpty_home_recommend)
    private LinearLayout llEmpty_recommend;

    @ViewInject(R.id.rvHome_type)
    private RecyclerView rvHome_type;
    @ViewInject(R.id.recycler_home_recommend)
    private RecyclerView rvHome_recommend;

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;

    @ViewInject(R.id.refresh_layout_home)
    private RefreshLayout refresh_layout;

    @ViewInject(R.id.banner_home)
    private Banner banner_home;

    @ViewInject(R.id.ivHome_image)
    private RoundRectImageView ivHome_image;

    /**
     * Stays true until the first successful banner response; it chooses between building the
     * banner and only swapping its data.
     */
    private boolean isFirstRefresh = true;
    /**
     * Set only when a pull actually starts requests, and cleared by onHideRefresh, so the pull
     * indicator is finished at most once per pull.
     */
    private boolean isRefreshing = false;

    /**
     * These lists are the same objects the adapters and banner were given; parsers clear and
     * refill them rather than replacing them, so the views keep seeing current data.
     */
    private List<HomeBannerModel.ArrayBean> listBanner = new ArrayList<>();

    private List<FriendsCategoryModle.ArrayBean> listType = new ArrayList<>();
    private CommonAdapter adapterPart;

    private List<ThemeModle.ArrayBean> listRecommend = new ArrayList<>();
    private CommonAdapter adapterRecommend;

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_friends_circle;
    }

    @Override
    public void initView(View contentView) {

        initPartTypeViews();

        initRecommendListView();

        initViewListener();

        // Runs last because the responses call notifyDataSetChanged on adapters that must already
        // exist.
        onLoadDataRefresh();

    }

    private void initViewListener() {
        tvTopM_tittle.setText("圈子");

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // While the loading dialog shows, a pull sends nothing and isRefreshing stays
                // false, so the dialog's own dismissal is not confused with the pull.
                if (!dialog.isShowing()) {
                    isRefreshing = true;
                    onLoadData();
                }
                // A pull re-requests only 1021 to 1023, which reach onHideRefresh only when one of
                // them fails. Otherwise this 8000 ms delay is what closes the indicator. It is also
                // called when a dialog blocks the reload.
                refreshLayout.finishRefresh(8000);
            }
        });
        // The lists are not paged, so only pull-down refresh is offered.
        refresh_layout.setEnableLoadMore(false);
    }

    /**
     * TODO Part类型列表
     */
    private void initPartTypeViews() {
        adapterPart = new CommonAdapter<FriendsCategoryModle.ArrayBean>(mContext, R.layout.item_home_type, listType) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position) {
                FriendsCategoryModle.ArrayBean itemBean = listType.get(position);

                viewHolder.setBannerImageUrl(R.id.ivHomeType_img, itemBean.getF_filepath());

                viewHolder.setTitleText(R.id.tvHomeType_tittle, itemBean.getCategoryname());
            }
        };

        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // position indexes listType, the same list the adapter binds, so a tap gets that
                // tile's category.
                FriendsCategoryModle.ArrayBean itemBean = listType.get(position);

                Intent intent = new Intent(mContext, ThemeDynamicActivity.class);
                intent.putExtra("TypeName", itemBean.getCategoryname());
                intent.putExtra("TypeId", itemBean.getId());
                startActivity(intent);
            }
        });

        // Four tiles per row; for example, 10 categories fill three rows of 4, 4 and 2.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvHome_type.setLayoutManager(manager);
        rvHome_type.setAdapter(adapterPart);
        // At this point listType is still empty, so the grid shows nothing until 1023 succeeds.
        adapterPart.notifyDataSetChanged();
    }

    /**
     * TODO Recommend热门列表
     */
    public void initRecommendListView() {
        // The list's own size does not depend on its items, and nested scrolling is off so it does
        // not drive scrolling of an enclosing nested-scrolling parent.
        rvHome_recommend.setHasFixedSize(true);
        rvHome_recommend.setNestedScrollingEnabled(false);

        adapterRecommend = new CommonAdapter<ThemeModle.ArrayBean>(mContext, R.layout.item_circle_theme_sub, listRecommend) {
            @Override
            public void convert(BaseViewHolder viewHolder, int position) {
                ThemeModle.ArrayBean itemBean = listRecommend.get(position);

                viewHolder.setThemeImageUrl(R.id.theme_image, itemBean.getImage());

                viewHolder.setTitleText(R.id.theme_title, itemBean.getTitle());

                viewHolder.setTitleText(R.id.theme_content, itemBean.getContent());

                // The participant count is concatenated in front of a fixed suffix; a count of 12
                // gives "12" followed by the suffix text.
                viewHolder.setTitleText(R.id.theme_number, itemBean.getDiscussnum() + "人参与此话题");
            }
        };

        adapterRecommend.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

            }
        });

        rvHome_recommend.setLayoutManager(new LinearLayoutManager(mContext));
        rvHome_recommend.setAdapter(adapterRecommend);
        adapterRecommend.notifyDataSetChanged();

    }

    /**
     * TODO 首页接口
     */
    public void requestHomePagerInfoUrl() {
        // Each request sends the copy of requestMap taken when request is called, so the later
        // assignment for 1024 does not change what these three send.
        requestMap = new HashMap<>();
        request(1021, true);
        request(1022, true);
        request(1023, true);
    }

    /**
     * TODO 首页推荐列表数据接口
     */
    public void requestRecommendListDataApi() {
        // The area name from preferences goes in, so after an area change the same request returns
        // that area's recommendations.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "recommend");
        paramsMap.put("area", commonPreferences.getMapAreaName());

        requestMap = new HashMap<>();
        // The parameters travel as a single JSON string under the key "data".
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(paramsMap));
        request(1024, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Each code selects a URL and all use the same POST call; a code outside 1021 to 1024
        // sends nothing.
        switch (requestCode) {
            case 1021://首页Banner
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getFriendsBannerUrl);
                break;
            case 1022://首页广告位
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getFriendsAdvUrl);
                break;
            case 1023://类型列表
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.getFriendsTypeListUrl);
                break;
            case 1024://首页推荐列表数据
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestThemeRecommendListUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        // response.toString() is called directly, so a null response would throw a
        // NullPointerException here.
        switch (requestCode) {
            case 1021://首页Banner
                homeBannerDataToBean(response.toString());
                break;
            case 1022://首页广告位
                homeAdvDataToBean(response.toString());
                break;
            case 1023://类型列表
                getTypeListInfo(response.toString());
                break;
            case 1024://首页推荐列表数据
                getRecommendListInfo(response.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object response) {
        // A failure of any code ends the dialog or the pull indicator, so one failed section
        // request ends a pull early.
        updateLoadingStatus();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * TODO 获取首页Banner信息
     */
    public void homeBannerDataToBean(String JString) {
        try {
            // An empty body, an unparsed model or a state other than 1 leaves the current banner
            // untouched with no message.
            if (!TextUtils.isEmpty(JString)) {
                HomeBannerModel jsonModel = JsonMananger.jsonToBean(JString, HomeBannerModel.class);
                if (jsonModel != null && jsonModel.getState() == 1) {
                    listBanner.clear();
                    for (HomeBannerModel.ArrayBean bean : jsonModel.getArray()) {
                        listBanner.add(bean);
                    }
                    // The first success builds the banner with its adapter, indicator and outline;
                    // later ones only hand it the refilled list.
                    if (isFirstRefresh) {
                        initBannerViews();
                    } else {
                        banner_home.setDatas(listBanner);
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    private void initBannerViews() {
        // Cleared here so later banner responses take the setDatas branch instead of rebuilding.
        isFirstRefresh = false;
        //添加banner相关样式
        //轮播图
        banner_home.setAdapter(new ImageBannerAdapter(mContext, listBanner)).addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(mContext)).setOnBannerListener(new OnBannerListener<HomeBannerModel.ArrayBean>() {
            @Override
            public void OnBannerClick(HomeBannerModel.ArrayBean bean, int position) {
                LogUtils.d("position：" + position);
            }
        });

        banner_home.setBannerGalleryEffect(0, 10);
        banner_home.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is recomputed from the view's current size with 10-pixel corners,
                // and setClipToOutline below crops the carousel to that rounded shape.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
            }
        });
        banner_home.setClipToOutline(true);
    }

    /**
     * TODO 获取首页广告位信息
     */
    public void homeAdvDataToBean(String JString) {
        // The image is hidden first, so an empty, failed or pathless response leaves it hidden;
        // only the first ad in the array is ever shown.
        ivHome_image.setVisibility(View.GONE);
        try {
            if (!TextUtils.isEmpty(JString)) {
                HomeAdvModel jsonModel = JsonMananger.jsonToBean(JString, HomeAdvModel.class);
                if (jsonModel != null && jsonModel.getState() == 1 && jsonModel.getArray().size() > 0) {
                    HomeAdvModel.ArrayBean bean = jsonModel.getArray().get(0);

                    if (!TextUtils.isEmpty(bean.getF_filepath())) {
                        ivHome_image.setVisibility(View.VISIBLE);

                        // The file path is relative and is prefixed with the server base URL; the
                        // placeholder shows until the image loads.
                        Glide.with(mContext).load(BaseHuiApp.APP_SERVER_SUO_URL + bean.getF_filepath()).apply(new RequestOptions()
                                .placeholder(R.drawable.ic_720x400)).into(ivHome_image);
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    public void getTypeListInfo(String jSonString) {
        try {
            if (!TextUtils.isEmpty(jSonString)) {
                FriendsCategoryModle jsonParse = JsonMananger.jsonToBean(jSonString, FriendsCategoryModle.class);
                if (jsonParse != null && jsonParse.getState() == 1) {
                    listType.clear();
                    for (FriendsCategoryModle.ArrayBean bean : jsonParse.getArray()) {
                        listType.add(bean);
                    }
                    // The whole category block is hidden when the server returns no categories,
                    // but the adapter is still notified so old tiles disappear.
                    if (listType.size() > 0) {
                        llHome_type.setVisibility(View.VISIBLE);
                    } else {
                        llHome_type.setVisibility(View.GONE);
                    }
                    adapterPart.notifyDataSetChanged();
                }
            }
        } catch (HttpException e) {
        }
    }

    public void getRecommendListInfo(String jSonString) {
        // This runs before parsing, so the dialog from an area change closes whether the response
        // parses, fails its state check or throws.
        updateLoadingStatus();
        try {
            if (!TextUtils.isEmpty(jSonString)) {
                ThemeModle jsonParse = JsonMananger.jsonToBean(jSonString, ThemeModle.class);
                if (jsonParse != null && jsonParse.getState() == 1) {
                    listRecommend.clear();
                    for (ThemeModle.ArrayBean bean : jsonParse.getArray()) {
                        listRecommend.add(bean);
                    }
                    // An empty but valid result swaps the list for the empty-state view instead of
                    // showing a toast.
                    if (listRecommend.size() > 0) {
                        llEmpty_recommend.setVisibility(View.GONE);
                    } else {
                        llEmpty_recommend.setVisibility(View.VISIBLE);
                    }
                    adapterRecommend.notifyDataSetChanged();
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void updateLoadingStatus() {
        // The dialog takes precedence: when it is showing, only it is dismissed and a pending pull
        // indicator is left alone.
        if (dialog.isShowing()) {
            dialog.dismiss();
        } else {
            if (isRefreshing) {
                onHideRefresh();
            }
        }
    }

    public void onHideRefresh() {
        // The flag guard makes repeated calls harmless, and finishRefresh closes the indicator at
        // once instead of waiting out the 8000 ms delay.
        if (isRefreshing) {
            refresh_layout.finishRefresh();
            isRefreshing = false;
        }
    }

    /**
     * The initial load sends all four requests: the three section requests and then the
     * recommendations.
     */
    private void onLoadDataRefresh() {
        requestHomePagerInfoUrl();

        requestRecommendListDataApi();
    }

    /**
     * A pull reload skips 1024, so recommendations change only on first load or after an area
     * change.
     */
    private void onLoadData() {
        requestHomePagerInfoUrl();
    }

    // 切换区域后更新推荐列表
    public void onLoadDataWithArea() {
        // Shown only if not already up; it is dismissed by updateLoadingStatus when 1024 responds
        // or any request fails.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        requestRecommendListDataApi();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 4008 reloads the recommendations; other codes and
        // cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4008) {
                onLoadDataWithArea();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
