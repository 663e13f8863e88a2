/*
 * Walks through three levels of one area tree fetched once with request 1060, reusing a single
 * list and adapter for every level. listName holds the names shown; province and city record the
 * choices so far, and whether they are null tells onNameChosen which level a tap belongs to. The
 * final tap stores the three names through commonPreferences and closes the screen.
 */
package com.norridor.yunxing.homeManager.CityPickerUtil;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.CityListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The location picker: a province, then one of its cities, then one of its districts. The choice is
 * saved as the map location and the screen closes with RESULT_OK.
 */
@ContentView(R.layout.activity_city_choose)
public class CityChooseActivity extends BaseActivity {

    @ViewInject(R.id.rvCity_list)
    private RecyclerView rvCity_list;

    private CommonAdapter adapterCity;
    /**
     * Every province with its nested cities and districts, from one reply; no further request is
     * made while choosing.
     */
    private List<CityListModel.DataBean> listProvince = new ArrayList<>();
    /** The names of the level being chosen. */
    private List<String> listName = new ArrayList<>();
    private CityListModel.DataBean province;
    private CityListModel.DataBean.ShiListBean city;

    @Override
    public void initView(String title) {
        // The title starts at the province step and is changed by onNameChosen as levels advance.
        super.initView("选择省份");
        initCityViews();
        requestAreaListDataApi();
    }

    private void initCityViews() {
        adapterCity = new CommonAdapter<String>(mContext, R.layout.item_city, listName) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setTitleText(R.id.tvCity_name, listName.get(position));
            }
        };
        adapterCity.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                onNameChosen(position);
            }
        });
        rvCity_list.setLayoutManager(new LinearLayoutManager(mContext));
        rvCity_list.setAdapter(adapterCity);
    }

    private void onNameChosen(int position) {
        // Cleared first for the two list steps; on the last step the screen finishes, so the
        // emptied list is never shown.
        listName.clear();
        if (province == null) {
            // position indexes listProvince directly, which holds because listName was filled from
            // it in the same order.
            province = listProvince.get(position);
            tv_top_center.setText("选择城市");
            for (CityListModel.DataBean.ShiListBean shi : province.getShiList()) {
                listName.add(shi.getShiName());
            }
        } else if (city == null) {
            // Likewise the city index matches the order of getShiList used to build the names.
            city = province.getShiList().get(position);
            tv_top_center.setText("选择区县");
            for (CityListModel.DataBean.ShiListBean.QuListBean qu : city.getQuList()) {
                listName.add(qu.getQuName());
            }
        } else {
            String area = city.getQuList().get(position).getQuName();
            // Only the three names are stored; no id from the area tree is kept.
            commonPreferences.saveMapLocationNames(province.getShengName(), city.getShiName(), area);
            // The caller learns of the change only through RESULT_OK; no data intent is attached,
            // so it must read the saved location itself.
            setResult(RESULT_OK);
            finish();
        }
        adapterCity.notifyDataSetChanged();
    }

    public void requestAreaListDataApi() {
        dialog.show();
        requestMap = new HashMap<>();
        // An empty map: the area list request sends no parameters, and code 1060 routes it through
        // doInBackground.
        request(1060, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        if (requestCode == 1060) {
            action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetAreaListUrl);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        if (requestCode == 1060) {
            getAreaListInfo(result.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // On failure the picker stays empty; this screen makes no second request.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void getAreaListInfo(String strJson) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(strJson)) {
                CityListModel cityListModel = JsonMananger.jsonToBean(strJson, CityListModel.class);
                if (cityListModel != null && cityListModel.getStatus() == 1) {
                    // Replacing rather than appending keeps listProvince and listName aligned
                    // index for index.
                    listProvince.clear();
                    listProvince.addAll(cityListModel.getData());
                    // Fills the first level; province and city are still null here, so taps go to
                    // the province step.
                    listName.clear();
                    for (CityListModel.DataBean sheng : listProvince) {
                        listName.add(sheng.getShengName());
                    }
                    adapterCity.notifyDataSetChanged();
                } else {
                    // A status other than 1 leaves the list empty with only the failure toast.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
}
