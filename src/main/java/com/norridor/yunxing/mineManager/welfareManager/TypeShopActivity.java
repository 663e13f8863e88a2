/*
 * Shows a banner carousel above a four-column grid of shop categories, and forwards a category tap
 * to TypeShopListActivity. initView reads the TypeTask extra, builds the grid, and fires two
 * requests on the same empty requestMap: 1021 for banner images and 1023 for the category list.
 * onSuccess routes each response to its parser, which refills the matching list. A category tap
 * starts the list screen for result 4026. When that screen returns RESULT_OK, this one passes
 * RESULT_OK on to its own caller and closes.
 */
package com.norridor.yunxing.mineManager.welfareManager;

import android.content.Intent;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.banner.Banner;
import com.norridor.banner.indicator.CircleIndicator;
import com.norridor.banner.listener.OnBannerListener;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.MyBanner.ImageBannerAdapter;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.HomeBannerModel;
import com.norridor.yunxing.homeManager.model.HomeTypeListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_type_shop)
public class TypeShopActivity extends BaseActivity {

    @ViewInject(R.id.llShopT_main)
    private LinearLayout llShopT_main;

    @ViewInject(R.id.banner_type_shop)
    private Banner banner_type_shop;

    @ViewInject(R.id.llShopT_type)
    private LinearLayout llShopT_type;
    @ViewInject(R.id.rvShop_type)
    private RecyclerView rvShop_type;

    /**
     * Refilled in place on each banner response, then handed to a new ImageBannerAdapter.
     */
    private List<HomeBannerModel.ArrayBean> listBanner = new ArrayList<>();

    /**
     * The grid adapter is built over this same list object, so category responses clear and refill
     * it rather than replace it.
     */
    private List<HomeTypeListModel.ArrayBean> listType = new ArrayList<>();

    private CommonAdapter adapterPart;
    /**
     * Passed through unchanged to the list screen; it becomes null if the TypeTask extra is
     * absent.
     */
    private String typeTask = "";

    public void initView(String title){
        super.initView("平台商家分类");

        typeTask = getIntent().getStringExtra("TypeTask");

        initPartTypeViews();
        // Loading runs only here, not on resume, so returning from a category screen does not
        // refetch banners or categories.
        onLoadDataRefresh();
    }
    private void initPartTypeViews(){

        adapterPart= new CommonAdapter<HomeTypeListModel.ArrayBean>(mContext, R.layout.item_home_type, listType) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                HomeTypeListModel.ArrayBean homeBean = listType.get(position);
                holder.setTypeImage(R.id.ivHomeType_img, homeBean.getF_filepath());
                holder.setTitleText(R.id.tvHomeType_tittle, homeBean.getClassifyname());
            }
        };

        adapterPart.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                HomeTypeListModel.ArrayBean homeBean = listType.get(position);

                Intent intent = new Intent(mContext,TypeShopListActivity.class);
                // TypeFrom 2 tells the list screen it was opened from this category grid, and the
                // category's name and id identify which shops to show.
                intent.putExtra("TypeFrom",2);
                intent.putExtra("TypeName",homeBean.getClassifyname());
                intent.putExtra("TypeId",homeBean.getId());
                intent.putExtra("TypeTask",typeTask);
                // Request code 4026 is matched in onActivityResult to decide whether to close this
                // screen as well.
                startActivityForResult(intent, 4026);
            }
        });

        // Four columns, so for example nine categories fill three rows with one cell on the last.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        rvShop_type.setLayoutManager(gridLayoutManager);
        rvShop_type.setAdapter(adapterPart);
        adapterPart.notifyDataSetChanged();
    }

    /**
     * Neither request carries parameters, so one empty map serves both.
     */
    public void requestAdvInfoUrl(){
        requestMap = new HashMap<>();
        request(1021, true);
        // Both requests are issued back to back and handled independently. Only the banner
        // response dismisses the progress dialog opened by onLoadDataRefresh.
        request(1023, true);
    }

    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        switch (requestCode){
            case 1021:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestWelfareCenterLunBoUrl);
                break;
            case 1023:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.getHomeTypeListUrl);
                break;
        }
    }
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode){
            case 1021:
                homeBannerDataToBean(result.toString());
                break;
            case 1023:
                getTypeListInfo(result.toString());
                break;
        }
    }
    /**
     * Either request failing only shows the network error toast.
     */
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Any state other than 1, an empty body or a parse exception leaves the banner untouched
     * without a message.
     */
    public void homeBannerDataToBean(String string) {
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(string)) {
                HomeBannerModel model = JsonMananger.jsonToBean(string, HomeBannerModel.class);
                if (model != null){
                    if (model.getState() == 1){
                        listBanner.clear();
                        for (HomeBannerModel.ArrayBean bean : model.getArray()) {
                            listBanner.add(bean);
                        }
                        // The banner adapter, indicator and styling are set up again on every
                        // successful banner response.
                        initBannerViews();
                    }
                }
            }
        }  catch (HttpException error) {
        }
    }
    private void initBannerViews(){

        banner_type_shop.setAdapter(new ImageBannerAdapter(mContext, listBanner))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(mContext))
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(Object data, int position) {
                    }
                });

        banner_type_shop.setBannerGalleryEffect(0, 10);
        // The outline gives the banner rounded corners with a radius of 10 px. setClipToOutline is
        // what makes its content actually clip to that shape.
        banner_type_shop.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 10f);
            }
        });
        banner_type_shop.setClipToOutline(true);
    }

    public void getTypeListInfo(String string) {
        try {
            if (!TextUtils.isEmpty(string)) {
                HomeTypeListModel model = JsonMananger.jsonToBean(string, HomeTypeListModel.class);
                if (model != null){
                    if (model.getState() == 1){
                        listType.clear();
                        for (HomeTypeListModel.ArrayBean bean : model.getArray()) {
                            listType.add(bean);
                        }
                        // The whole category section is hidden when the server returns no
                        // categories.
                        if (listType.size() > 0){
                            llShopT_type.setVisibility(View.VISIBLE);
                        }else {
                            llShopT_type.setVisibility(View.GONE);
                        }
                        adapterPart.notifyDataSetChanged();
                    }
                }
            }
        }  catch (HttpException error) {
        }
    }

    private void onLoadDataRefresh(){
        dialog.show();
        onLoadData();
    }
    public void onLoadData() {
        requestAdvInfoUrl();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the category screen propagates upward. A cancelled or
        // other result keeps this screen open.
        if (requestCode == 4026 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
