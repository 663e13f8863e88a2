/*
 * Lists one shop's coupons and lets the user claim or exchange one of them. The caller supplies
 * TypeFrom, TypeCoupon and ShopId as intent extras, which initView reads before building the list.
 * Every onResume re-requests the list (code 1030), and getListDataToBean copies the result into
 * listCoupon before updateListViews refreshes the adapter. Tapping a row's button opens one shared
 * confirmation dialog. Confirming sends the claim request (code 1032), whose endpoint and
 * receivetype parameter both depend on typeFrom, and a successful claim returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.norridor.yunxing.mineManager.welfareManager;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mineManager.model.ShopCouponModel;
import com.norridor.yunxing.mineManager.model.TaskStatusModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_shop_coupon)
public class ShopCouponActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view_list)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tvShopC_instruction)
    private TextView tvShopC_instruction;
    @ViewInject(R.id.llEmpty_bg)
    private LinearLayout llEmpty_bg;
    @ViewInject(R.id.tvEmpty_bg)
    private TextView tvEmpty_bg;

    /**
     * The adapter is built over this same list object and convert reads it by index, so responses
     * refill it in place rather than replacing the reference.
     */
    private List<ShopCouponModel.ArrayBean> listCoupon = new ArrayList<>();
    private List<String> list = new ArrayList<>();
    private CommonAdapter commonAdapter;

    private SelfTwoButtonDialog conformDialog;
    /**
     * Field defaults of 1 are always overwritten in initView. A value above 0 selects the receive
     * endpoint and adds receivetype, 2 shows the instruction text, and 4 changes the title.
     */
    private int typeFrom = 1;
    private int typeCoupon = 1;
    private int typeReceive = 1;

    private String shopId = "";
    /**
     * Holds the task bean read from preferences in showConformDialog; it is only loaded for
     * non-exchange coupons when typeFrom > 0.
     */
    private TaskStatusModel.ArrayBean taskBean;

    public void initView(String title){
        super.initView("商家优惠券");

        // A missing extra yields 0 here, which selects the shop-coupon claim endpoint and leaves
        // out receivetype.
        typeFrom = getIntent().getIntExtra("TypeFrom",0);
        typeCoupon = getIntent().getIntExtra("TypeCoupon",0);
        // getStringExtra returns null when the extra is absent, replacing the empty-string
        // default, and that value is then sent as shopid.
        shopId = getIntent().getStringExtra("ShopId");

        if (typeFrom == 4) tv_top_center.setText("指定商家优惠券");

        if (typeFrom == 2){
            tvShopC_instruction.setVisibility(View.VISIBLE);
        }else {
            tvShopC_instruction.setVisibility(View.GONE);
        }

        initListView();
    }

    private void initListView(){

        // Each bind reads listCoupon directly rather than the list handed to the constructor,
        // which is the same object.
        commonAdapter = new CommonAdapter<ShopCouponModel.ArrayBean>(mContext, R.layout.item_shop_coupon, listCoupon) {
            @Override
            public void convert(BaseViewHolder holder, int position) {

                // Only the first row shows the top header block. The else branch is needed because
                // a recycled holder keeps whatever visibility it had last.
                if (position == 0){
                    holder.setVisibility(R.id.llCouponS_top,View.VISIBLE);
                }else {
                    holder.setVisibility(R.id.llCouponS_top,View.GONE);
                }

                // The price is hidden first so that a recycled row which showed points for an
                // exchange coupon does not keep showing them for another type.
                holder.setVisibility(R.id.tvCouponS_price,View.GONE);
                final ShopCouponModel.ArrayBean itemBean = listCoupon.get(position);

                holder.setTitleText(R.id.tvCouponS_title,itemBean.getShopname()+"    "+itemBean.getCouponname());
                holder.setTitleText(R.id.tvCouponS_content,itemBean.getReduce());
                holder.setTitleText(R.id.tvCouponS_date,"有效期："+itemBean.getValidity());

                // For the "兑换券" type, the points cost is shown and the button label differs; every
                // other type gets the claim label.
                if (itemBean.getCoupontype().equals("兑换券")){
                    holder.setTitleText(R.id.tvCouponS_price,itemBean.getCouponscore()+"积分");
                    holder.setVisibility(R.id.tvCouponS_price,View.VISIBLE);

                    holder.setTitleText(R.id.tvCouponS_exchange,"立即兑换");
                }else {
                    holder.setTitleText(R.id.tvCouponS_exchange,"立即领取");
                }

                // The listener is rebound on every bind so it captures this row's itemBean, not
                // the bean of a row previously shown in this holder.
                holder.setOnClickListener(R.id.tvCouponS_exchange, new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View view) {
                        showConformDialog(itemBean);
                    }
                });
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(commonAdapter);
        // The list is still empty here; rows appear after onResume triggers the first load.
        commonAdapter.notifyDataSetChanged();
    }

    private void showConformDialog(final ShopCouponModel.ArrayBean itemBean){

        String message = "";

        // typeReceive is a field that requestGetCouponDataApi reads later, so it must be set here,
        // before the confirm button can fire. Exchange coupons use 7, others the type of the
        // TaskBean stored in preferences; receivetype is sent only when typeFrom > 0.
        if (itemBean.getCoupontype().equals("兑换券")){
            typeReceive = 7;
            message = "确定要兑换此优惠券吗？";
        }else {
            if (typeFrom > 0){
                taskBean = (TaskStatusModel.ArrayBean) commonPreferences.getCommonBean("TaskBean");
                typeReceive = taskBean.getType();
            }
            message = "确定要领取此优惠券吗？";
        }
        // The dialog is built once and reused. Later calls only swap the message via
        // setMessageStr, and the cancel listener set here stays in place.
        if (conformDialog == null){
            conformDialog = new SelfTwoButtonDialog(mContext);
            conformDialog.setMessage(message);
            conformDialog.setNoOnclickListener("取消",new SelfTwoButtonDialog.onNoOnclickListener(){
                @Override
                public void onNoClick() {
                    conformDialog.dismiss();
                }
            });
        }else {
            conformDialog.setMessageStr(message);
        }
        // The confirm listener is replaced on every call so it acts on the coupon tapped most
        // recently. The dialog closes before the request starts.
        conformDialog.setYesOnclickListener("确定", new SelfTwoButtonDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                conformDialog.dismiss();
                requestGetCouponDataApi(itemBean.getId());
            }
        });
        conformDialog.show();
    }

    /**
     * requestMap is a shared field that doInBackground reads, so each request builds a fresh map
     * just before calling request.
     */
    public void requestListDataApi(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("shopid", shopId);
        // typeCoupon is sent as a string, for example 0 becomes "0" when the extra was absent.
        map.put("type", ""+typeCoupon);
        requestMap = new HashMap<>();
        requestMap.put("data",  RequestParamsModel.commonRequestParamsToJson(map));
        request(1030, true);
    }

    public void requestGetCouponDataApi(String couponId){
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", commonPreferences.getUserId());
        map.put("couponid", couponId);

        // This mirrors the endpoint choice in doInBackground: receivetype accompanies the receive
        // URL only.
        if (typeFrom > 0)  map.put("receivetype", ""+typeReceive);
        requestMap = new HashMap<>();
        requestMap.put("data",  RequestParamsModel.commonRequestParamsToJson(map));
        request(1032, true);
    }

    /**
     * Maps each request code to its URL; codes other than 1030 and 1032 send nothing.
     */
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {
        switch (requestCode){
            case 1030:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestSpecifyShopCouponListUrl);
                break;
            case 1032:
                if (typeFrom > 0){
                    action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestReceiveCouponUrl);
                }else {
                    action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestGetShopCouponUrl);
                }
                break;
        }
    }
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode){
            case 1030:
                getListDataToBean(result.toString());
                break;
            case 1032:
                getCouponDataToBean(result.toString());
                break;
        }
    }
    /**
     * Both request codes share this handler, which hides the progress dialog and shows a generic
     * network error.
     */
    public void onFailure(int requestCode, int state, Object result) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * State 1 counts as success. Any other state shows the server's message, and an empty or
     * unparsable body shows a generic failure.
     */
    private void getCouponDataToBean(String string) {
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(string)) {
                StatusMessage model = JsonMananger.jsonToBean(string, StatusMessage.class);
                if (model != null){
                    if (model.getState() == 1){
                        ToastUtils.showAnimSuccessToast(model.getMessage());
                        // The caller receives RESULT_OK so it can react to the claimed coupon,
                        // then this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        ToastUtils.showAnimErrorToast(model.getMessage());
                    }
                }else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            }else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        }  catch (HttpException error) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void getListDataToBean(String string) {
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(string)) {
                ShopCouponModel model = JsonMananger.jsonToBean(string, ShopCouponModel.class);
                if (model != null){
                    // A state other than 1 leaves the old list and empty-view state unchanged and
                    // shows no message.
                    if (model.getState() == 1){
                        // Clearing first keeps repeated loads on each resume from duplicating
                        // rows.
                        listCoupon.clear();
                        for (ShopCouponModel.ArrayBean bean : model.getArray()) {
                            listCoupon.add(bean);
                        }
                        updateListViews();
                    }
                }else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            }else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        }  catch (HttpException error) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }
    private void updateListViews(){

        // With no coupons, the placeholder is shown and the list is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        if (listCoupon.size() > 0){
            llEmpty_bg.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            llEmpty_bg.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
        commonAdapter.notifyDataSetChanged();
    }

    private void onLoadDataRefresh(){
        dialog.show();
        onLoadData();
    }
    public void onLoadData() {
        requestListDataApi();
    }
    /**
     * Reloads on every resume, including the first display after initView, and shows the progress
     * dialog that the response handlers dismiss.
     */
    public void onResume(){
        super.onResume();
        onLoadDataRefresh();
    }
}
