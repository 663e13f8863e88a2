/*
 * Shows one shop's details: it loads them from the server, lets the user collect or uncollect the
 * shop, and offers calling, coupons, a VR page and navigation to the shop. initView reads the shop
 * id and sends the details request. getShopDetailInfo then fills the header, builds shopBean, and
 * only after that sets up the sticky tab and the pager, the banner and the map, since those depend
 * on the loaded data. Request codes route each call twice: through doInBackground to a URL, then
 * through onSuccess to a parser. permissionsType, isCollected, shopCall, shopVRadd and point_end
 * are shared by the click handlers, the permission callback and the response parsers.
 */
package com.norridor.yunxing.homeManager.shopController;

import android.Manifest;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.androidkun.xtablayout.XTabLayout;
import com.example.amapservice.LocationUtils;
import com.example.amapservice.utils.MapContainer;
import com.example.amapservice.utils.MapUtil;
import com.norridor.banner.Banner;
import com.norridor.banner.indicator.CircleIndicator;
import com.norridor.banner.listener.OnBannerListener;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.DialogToast;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.MyScrollView;
import com.norridor.huibase.Utils.PhoneUtils;
import com.norridor.huibase.Utils.ViewPagerForScrollView;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.MyBanner.ImageAdapter;
import com.norridor.yunxing.Utils.MyBanner.MyBannerBean;
import com.norridor.yunxing.Utils.StarBar;
import com.norridor.yunxing.Utils.TabUtils.FragmentInfo;
import com.norridor.yunxing.Utils.TabUtils.TablayoutAdapter;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.MyShopBean;
import com.norridor.yunxing.homeManager.model.ShopDetailsModel;
import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.norridor.yunxing.mineManager.welfareManager.ShopCouponActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_details)
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.llShopD_top)
    private LinearLayout llShopD_top;
    @ViewInject(R.id.banner_shop)
    private Banner banner_shop;

    @ViewInject(R.id.tvShopD_name)
    private TextView tvShopD_name;
    @ViewInject(R.id.starBar_shop)
    private StarBar starBar_shop;
    @ViewInject(R.id.tvShopD_score)
    private TextView tvShopD_score;
    @ViewInject(R.id.tvShopD_evaluate_num)
    private TextView tvShopD_evaluate_num;
    @ViewInject(R.id.tvShopD_address)
    private TextView tvShopD_address;
    @ViewInject(R.id.tvShopD_content)
    private TextView tvShopD_content;
    @ViewInject(R.id.tvShopD_time)
    private TextView tvShopD_time;

    @ViewInject(R.id.ivShopD_vr_top)
    private ImageView ivShopD_vr_top;
    @ViewInject(R.id.ivShopD_call)
    private ImageView ivShopD_call;
    @ViewInject(R.id.shop_collect_img)
    private ImageView shop_collect_img;


    @ViewInject(R.id.llShopD_tab)
    private LinearLayout llShopD_tab;
    @ViewInject(R.id.llShopD_tab_parent)
    private LinearLayout tabParent;
    @ViewInject(R.id.llShopD_tab_parent_inside)
    private LinearLayout tabParentInside;
    @ViewInject(R.id.tab_shop)
    private XTabLayout tab_layout;
    @ViewInject(R.id.vp_shop_tab)
    private ViewPagerForScrollView view_pager;


    @ViewInject(R.id.llShopD_map)
    private LinearLayout llShopD_map;
    @ViewInject(R.id.flShopD_main)
    private FrameLayout flShopD_main;
    @ViewInject(R.id.ivShopD_vr)
    private ImageView ivShopD_vr;
    @ViewInject(R.id.llShopD_navigation)
    private LinearLayout llShopD_navigation;
    @ViewInject(R.id.container_shop)
    private MapContainer container_shop;

    @ViewInject(R.id.scrollView)
    private MyScrollView scrollView;

    @ViewInject(R.id.select_shop_foods)
    private TextView select_shop_foods;

    /**
     * Banner images built from the details reply; entries are added on each successful details
     * reply and are not cleared in this class.
     */
    private List<MyBannerBean> listBannerTop = new ArrayList<>();

    /**
     * Set in shopDetailInfoToBean and passed to the product list fragment and to the single-item
     * screen; it stays null until the details reply succeeds.
     */
    private MyShopBean shopBean;

    /**
     * Scroll offset at which the tab bar sticks to the outer parent; it is read from the header
     * height when the window gains focus and is 0 until then.
     */
    private int topHeight;

    /**
     * One title, so the pager and tab layout hold exactly one page.
     */
    private String[] tittle = {"特色商品"};

    private List<FragmentInfo> fragmentInfos = new ArrayList<>();

    /**
     * Taken from the "ShopId" intent extra in initView and sent with every request; getStringExtra
     * gives null if the extra is absent.
     */
    private String shopId = "";
    /**
     * Filled only when the reply has a non-empty phone number; callShop dials this value.
     */
    private String shopCall = "";
    /**
     * Empty means no VR page, which gotoVRdetail reports with a toast instead of opening a web
     * page.
     */
    private String shopVRadd = "";
    private boolean isCollected = false;//是否收藏

    //店铺坐标（纬度，经度）
    private static double[] point_end = {35.955679,120.192861};
    private AMap aMap;
    private MapView mMapView = null;
    private String start_name = "";
    private String end_name = "";
    private String[] permissionsPhone = {
            Manifest.permission.CALL_PHONE,};
    /**
     * Tells granted() which flow asked for permission: "phone" dials the shop and "location"
     * starts locating. onClick sets it before each request.
     */
    private String permissionsType = "location";

    @Override
    public void initView(String titleString) {
        // The passed title is ignored and a fixed title is used; the details request is sent
        // before the click listeners are set.
        super.initView("店铺详情");
        shopId = getIntent().getStringExtra("ShopId");

        onLoadDataRefresh();
        initViewListener();
    }

    private void initScrollView() {
        scrollView.setScrollChangeListener(new MyScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChangedListener(int l, int t, int oldl, int oldt) {
                // Moves the tab bar between the inner container and the outer sticky container. A
                // view can have only one parent, so it is removed from one container before it is
                // added to the other. The parent check keeps repeated scroll events from moving it
                // again. While topHeight is still 0, every offset counts as past the header.
                if (t >= topHeight){
                    //吸顶

                    if (llShopD_tab.getParent() != tabParent){
                        tabParentInside.removeView(llShopD_tab);
                        tabParent.addView(llShopD_tab);
                    }
                } else {
                    //内部
                    if (llShopD_tab.getParent() != tabParentInside){

                        tabParent.removeView(llShopD_tab);
                        tabParentInside.addView(llShopD_tab);
                    }

                }
            }
        });
    }

    /**
     * Called from shopDetailInfoToBean, so the fragment built in getItemList receives the loaded
     * shopBean rather than null.
     */
    private void initViewPager() {
        view_pager.setAdapter(new TablayoutAdapter(getSupportFragmentManager(), getItemList()));
        tab_layout.setupWithViewPager(view_pager);
        tab_layout.setTabMode(XTabLayout.MODE_FIXED);
        view_pager.setCurrentItem(0);


        tab_layout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The pager's height is reset for the chosen page before switching, so the nested
                // pager inside the scroll view sizes to that page.
                int index = tab.getPosition();
                view_pager.resetHeight(index);
                view_pager.setCurrentItem(index);
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }

    /**
     * Builds the fragment list only on the first call; later calls return the same list, whose
     * fragment keeps the shopBean it was built with.
     */
    public List<FragmentInfo> getItemList() {
        if (fragmentInfos.size() == 0) {
            fragmentInfos.add(new FragmentInfo(tittle[0], new FragmentProjectList(0, shopBean, view_pager)));
        }
        return fragmentInfos;
    }

    private void initViewListener(){
        tv_top_right.setOnClickListener(this);
        ivShopD_vr_top.setOnClickListener(this);
        shop_collect_img.setOnClickListener(this);
        ivShopD_call.setOnClickListener(this);
        ivShopD_vr.setOnClickListener(this);
        llShopD_navigation.setOnClickListener(this);
        select_shop_foods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All buttons share one throttle, so a click too soon after another only shows a toast.
        if (!MlmmApp.isCanClick()) {
            ToastUtils.showAnimToast("请勿频繁操作");
            return;
        }

        switch (v.getId()) {
            case R.id.select_shop_foods://跳转单品界面
                Intent intent = new Intent(this, ShopFoodCategorySActivity.class);
                intent.putExtra("STOREINFO",shopBean);
                startActivity(intent);
                break;
            case R.id.tv_top_right://领券
                Intent couponIntent = new Intent(mContext, ShopCouponActivity.class);
                couponIntent.putExtra("TypeFrom", 0);
                couponIntent.putExtra("TypeCoupon", 1);
                couponIntent.putExtra("ShopId", shopId);
                // The coupon screen is opened for a result, but onActivityResult handles only the
                // location settings code.
                startActivityForResult(couponIntent,4027);
                break;
            case R.id.ivShopD_vr_top://VR
            case R.id.ivShopD_vr://vr
                gotoVRdetail();
                break;
            case R.id.llShopD_navigation:
                // Marks the flow so that a later granted() call runs getLocationCity.
                permissionsType = "location";
                initGPS();
                break;
            case R.id.ivShopD_call://电话
                permissionsType = "phone";
                // From Android 6.0 the call permission is a runtime permission, so dialing waits
                // for granted(); older versions grant it at install time and dial at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(mContext, permissionsPhone);
                } else {
                    callShop();
                }
                break;
            case R.id.shop_collect_img://收藏
                // The current local state picks the request: a collected shop is uncollected and
                // the reverse, and getCollectionInfo flips the state only when the server agrees.
                if (isCollected) {//取消
                    requestCollectionCancelDataApi();
                } else {//收藏
                    requestCollectedDataApi();
                }
                break;

            default:
                break;
        }
    }

    private void gotoVRdetail(){
        // shopVRadd stays empty until a details reply carries VR info, so early clicks, or clicks
        // on a shop without VR, only show a toast.
        if (shopVRadd.equals("")) {
            DialogToast.T.showAnimToast(mContext,"暂无VR场景");
        } else {
            Intent intent = new Intent(mContext, WebOrderBuyActivity.class);
            intent.putExtra("Tittle", "店铺详情");
            intent.putExtra("WebUrl", shopVRadd);
            startActivity(intent);
        }
    }

    private void callShop() {
        PhoneUtils.makePhoneCall(this, shopCall, 1);
    }

    @Override
    public void granted() {
        //权限通过后按请求类型拨打电话或定位
        if (permissionsType.equals("phone")) {
            callShop();
        } else  if (permissionsType.equals("location")) {
            getLocationCity();
        }
    }

    @Override
    public void denied() {

    }


    //==============================================================================================地图
    private void getLocationCity() {
        // The dialog cannot be dismissed by the user; both location callbacks close it.
        dialog.setTitleText("正在获取位置信息..");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        //  定位到位置结果
        LocationUtils locationUtils = new LocationUtils();
        locationUtils.start(mContext, new LocationUtils.onLocationListener() {
            @Override
            public void getData(AMapLocation aMapLocation) {
                dialog.dismiss();
                // 这里的经纬度也拿到了
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();
                start_name =  aMapLocation.getPoiName();
                if (TextUtils.isEmpty(start_name)){

                }
                // Navigation runs from the current position to point_end, which the details reply
                // has set to this shop's coordinates, and it needs the AMap app; otherwise only a
                // prompt appears.
                if (MapUtil.isGdMapInstalled()){//高德导航
                    MapUtil.openGaoDeNavi(mContext, latitude, longitude,
                            start_name, point_end[0], point_end[1],
                            end_name);
                }else {//没下载高德
                    showOneDialog("请先安装高德地图客户端");
                }

            }

            @Override
            public void getFailed() {
                dialog.dismiss();
                ToastUtils.showAnimToast("定位失败..");
            }
        });
    }

    /**
     * Runs only after a successful details reply, which has already set point_end, so the camera
     * and marker use the shop's coordinates.
     */
    private void initMapView(){
        //创建地图
        mMapView = findViewById(R.id.mvShopD_map);
        // MapView needs onCreate, with the saved state, before its map is used; the lifecycle
        // overrides below forward the later events.
        mMapView.onCreate(mSavedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        container_shop.setScrollView(scrollView);
        //设置地图默认中心点、缩放等级、角度等等
        CameraUpdate mCameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(point_end[0], point_end[1]), 15f, 0, 30));
        aMap.moveCamera(mCameraUpdate);

        drawMarkers();
    }

    /**
     * Puts one draggable marker at the shop's coordinates and opens its info window at once.
     */
    public void drawMarkers() {
        MarkerOptions markerOption = new MarkerOptions()
                .position(new LatLng(point_end[0], point_end[1]))
                .draggable(true);
        Marker marker = aMap.addMarker(markerOption);
        //显示气泡窗
        marker.showInfoWindow();
    }
    //==============================================================================================网络请求
    private void requestShopDetailsDataApi() {//详情
        // Each request builds a plain parameter map, wraps it as JSON under "data" in the shared
        // requestMap, and then calls request with a code. doInBackground reads requestMap when it
        // runs, so it always uses the body of the last request built.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "getbyid");
        map.put("storeid", shopId);
        map.put("userid", commonPreferences.getUserId());
        // A new map replaces any body left from an earlier request.
        requestMap = new HashMap<String, String>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        // The code 1027 sends this through doInBackground to the details URL and through onSuccess
        // to getShopDetailInfo.
        request(1027, true);
    }

    private void requestCollectedDataApi() {//收藏
        // The dialog is closed in getCollectionInfo or onFailure.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());
        map.put("storeid", shopId);
        map.put("action", "collect");

        requestMap = new HashMap<String, String>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        // Collect and cancel use different codes for different URLs, but onSuccess parses both
        // replies the same way.
        request(1041, true);
    }

    private void requestCollectionCancelDataApi() {//取消收藏
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());
        map.put("storeid", shopId);
        map.put("action", "cancel");

        requestMap = new HashMap<String, String>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));

        request(1042, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        // Runs off the main thread: each code maps to its URL, and all three go through the same
        // POST call with the current requestMap.
        switch (requestCode) {
            case 1027:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetShopDetailUrl);
                break;
            case 1041:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestCollectionUrl);
                break;
            case 1042:
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestCollectionCancelUrl);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        // Back on the caller's side, each reply is sent to its parser as a string.
        switch (requestCode) {
            case 1027:
                getShopDetailInfo(obj.toString());
                break;
            case 1041:
            case 1042:
                getCollectionInfo(obj.toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object errorMsg) {
        // All three requests share this handler; each of them showed the loading dialog.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }


    /**
     * Parses a collect or cancel reply. On state 1 it flips isCollected and the icon instead of
     * reading a state from the server. With any other state, an empty reply or a failed parse, the
     * local state stays as it was and an error toast shows.
     */
    public void getCollectionInfo(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage model = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (model != null) {
                    if (model.getState() == 1) {
                        ToastUtils.showAnimSuccessToast(model.getMessage());
                        if (isCollected) {
                            isCollected = false;
                            shop_collect_img.setImageResource(R.mipmap.no_collect_icon);
                        } else {
                            isCollected = true;
                            shop_collect_img.setImageResource(R.mipmap.select_collect_icon);
                        }
                        // The launching intent is returned with the new collection state so the
                        // caller can refresh its own copy.
                        Intent intent = getIntent();
                        intent.putExtra("CollectionStatus", isCollected);
                        // Each successful toggle resets the result, so the caller receives the
                        // state from the last toggle.
                        setResult(RESULT_OK, intent);
                    } else {
                        ToastUtils.showAnimErrorToast(model.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException ignored) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * Parses the details reply and, when state is 1 and the array has entries, uses only the first
     * entry. Other states or an empty array show an error toast and nothing is filled in.
     */
    public void getShopDetailInfo(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                ShopDetailsModel model = JsonMananger.jsonToBean(result, ShopDetailsModel.class);
                if (model != null) {
                    if (model.getState() == 1 && model.getArray().size() > 0) {
                        ShopDetailsModel.ArrayBean bean = model.getArray().get(0);

                        for (ShopDetailsModel.ArrayBean.CarouselListBean entity: bean.getCarouselList()) {
                            // Each carousel path is joined to the server prefix to form a full
                            // image URL.
                            listBannerTop.add(new MyBannerBean(BaseHuiApp.APP_SERVER_SUO_URL + entity.getF_filepath(),"",1));
                        }
                        // The banner is set up only when at least one image exists; otherwise it
                        // keeps its layout state.
                        if (listBannerTop.size() > 0) {
                            initBannerViews();
                        }

                        tvShopD_name.setText(bean.getStorename());
                        tvShopD_address.setText("地址："+bean.getDetailinfo());
                        tvShopD_content.setText("简介："+bean.getStoreinfo());
                        tvShopD_time.setText("营业时间："+bean.getStorestarttime()+"至"+bean.getStoreendtime());

                        // Builds shopBean and then sets up the scroll listener and the pager, so
                        // the product list sees the loaded shop.
                        shopDetailInfoToBean(bean);//  对象传递给列表界面

                        // The call icon is made visible only when a number exists; otherwise
                        // shopCall stays empty.
                        if (!TextUtils.isEmpty(bean.getMerchanttel())) {//电话
                            shopCall = bean.getMerchanttel();
                            ivShopD_call.setVisibility(View.VISIBLE);
                        }

                        end_name = bean.getDetailinfo();
                        // The server's x value is the longitude and its y value the latitude; they
                        // are stored in that order so point_end stays latitude then longitude
                        // before the map is built.
                        point_end[1] = bean.getLocationx();
                        point_end[0] = bean.getLocationy();
                        initMapView();

                        llShopD_map.setVisibility(View.VISIBLE);

                        // The collected state and icon come from this text field; any other value
                        // counts as not collected.
                        if (bean.getCollect().equals("已收藏")) {
                            isCollected = true;
                            shop_collect_img.setImageResource(R.mipmap.select_collect_icon);
                        } else {
                            isCollected = false;
                            shop_collect_img.setImageResource(R.mipmap.no_collect_icon);
                        }

                        if (TextUtils.isEmpty(bean.getVrinfo())) {
                            ivShopD_vr_top.setVisibility(View.GONE);
                            ivShopD_vr.setVisibility(View.GONE);
                        } else {
                            ivShopD_vr_top.setVisibility(View.VISIBLE);
                            ivShopD_vr.setVisibility(View.VISIBLE);
                            // The user id is appended as an extra query parameter. For example, a
                            // VR value ending in "?id=5" becomes "...?id=5&userid=" plus the
                            // stored user id.
                            shopVRadd = bean.getVrinfo() + "&userid=" + commonPreferences.getUserId();
                        }

                        // The coupon button shows only when the flag is exactly the string "true".
                        if (bean.getIsreceive().equals("true")){
                            tv_top_right.setText("领券");
                            tv_top_right.setVisibility(View.VISIBLE);
                        } else {
                            tv_top_right.setVisibility(View.GONE);
                        }

                    } else {
                        ToastUtils.showAnimErrorToast("数据请求异常");
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException ignored) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    /**
     * The address passed on comes from a different field (f_description) than the address shown on
     * screen (detailinfo).
     */
    public void shopDetailInfoToBean(ShopDetailsModel.ArrayBean bean){
        shopBean = new MyShopBean();
        shopBean.setShopId(shopId);
        shopBean.setShopImg(bean.getStoreimg());
        shopBean.setShopName(bean.getStorename());
        shopBean.setShopDescription(bean.getStoreremark());
        shopBean.setShopAddress(bean.getF_description());

        initScrollView();
        initViewPager();//初始化
    }

    private void initBannerViews() {
        // A click on any banner image opens the VR page, through the same empty check as the VR
        // buttons, and only if the click throttle allows it.
        banner_shop.setAdapter(new ImageAdapter(mContext, listBannerTop))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new CircleIndicator(mContext))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                        if (MlmmApp.isCanClick()) {
                            gotoVRdetail();
                        }
                    }
                });
        banner_shop.setBannerGalleryEffect(0, 10);
        // Clips the banner to a rectangle with 10-pixel rounded corners; the outline is set and
        // clipping is then turned on.
        banner_shop.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10);
            }
        });
        banner_shop.setClipToOutline(true);
    }

    /**
     * Shows the loading dialog, then sends the details request.
     */
    public void onLoadDataRefresh() {
        // The dialog shown here is dismissed in getShopDetailInfo once the reply arrives, or in
        // onFailure.
        dialog.show();
        onLoadData();
    }

    /**
     * Only resends the details request; unlike onLoadDataRefresh it shows no dialog.
     */
    public void onLoadData() {
        requestShopDetailsDataApi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The return from the GPS settings screen: the location flow is retried.
            case REQUEST_LOCATION_SETTINGS:
                initGPS();//打开GPS返回
                break;
            default:
                break;
        }
    }

    //生命周期管理
    // The map view exists once the details have loaded; it pauses, resumes and ends with the screen.
    @Override
    public void onResume() {
        // The map view is created only after a successful details reply, so these calls skip it
        // while it is still null.
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The header has been laid out once the window has focus, so its height is valid here and
        // becomes the sticky-tab threshold.
        if ( hasFocus ) {
            //获取控件高度
            topHeight = llShopD_top.getHeight();
        }
    }
}
