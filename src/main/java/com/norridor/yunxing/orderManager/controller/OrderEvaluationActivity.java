/*
 * Lets the user rate one dish of an order. On start it loads the order's dishes into a
 * single-choice list and builds a five-star row that starts full; on submit it posts the chosen
 * dish id, star count and typed text. Both network calls share the requestMap field: each request
 * method fills it just before calling request with a code. doInBackground uses that code to pick
 * the URL, and onSuccess uses it to pick the parser. Leaving by the top-left button or Back goes
 * through a confirmation dialog rather than closing at once.
 */
package com.norridor.yunxing.orderManager.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.DialogToast.SelfTwoButtonDialog;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.MyRecyclerView;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.ShopAllFoodModle;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_evaluation)
public class OrderEvaluationActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.tvEvaluation_submit)
    private TextView tvEvaluation_submit;
    @ViewInject(R.id.etEvaluation_content)
    private EditText etEvaluation_content;
    @ViewInject(R.id.rvCommodityO_list)
    private RecyclerView rvCommodityO_list;
    @ViewInject(R.id.rvCommodityStartO_list)
    private MyRecyclerView rvEvaluation_shop;

    private CommonAdapter adapterProject;
    /**
     * One entry per star, "1" for lit and "0" for dark. The star adapter reads this same list
     * object, so it has to be refilled in place rather than replaced with a new list.
     */
    private List<String> listProject = new ArrayList<>();
    private int startNums = 5;
    private int startShop = 5;
    /**
     * Current rating, starting at 5 and set to 1 through 5 by a star tap; it is sent as the score
     * parameter.
     */
    private int startProject = 5;
    private String orderId = "";
    private String content_evaluation = "";

    /**
     * Backing list of the dish adapter, filled by requestFoodsBeanToModel. A dish is shown ticked
     * when its selectNum is non-zero.
     */
    private List<ShopAllFoodModle.ArrayBean> shopFoods = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Id of the tapped dish, sent as goodsid. It stays the empty string until a dish is tapped.
     */
    private String goodsId = "";

    @Override
    public void initView(String title) {
        super.initView("订单评价");
        // getStringExtra yields null when the launching Intent has no OrderId extra. The value is
        // sent as orderid in both requests.
        orderId = getIntent().getStringExtra("OrderId");

        // Both adapters are created before requestAllFoodsApi, because the dishes reply handler
        // calls commonAdapter.notifyDataSetChanged and needs that adapter to exist.
        initRecycleProjectXing();
        initViewListener();
        initOrderItemListView();
        requestAllFoodsApi();
    }

    //商品点击列表
    private void initOrderItemListView() {
        commonAdapter = new CommonAdapter<ShopAllFoodModle.ArrayBean>(mContext,R.layout.comment_item_food,shopFoods) {
            @Override
            public void convert(BaseViewHolder mHolder, int position) {
                final ShopAllFoodModle.ArrayBean orderFoodModle = shopFoods.get(position);
                mHolder.setTitleText(R.id.food_title,orderFoodModle.getDishesname());
                mHolder.setTitleText(R.id.food_fen,orderFoodModle.getScore() + "");
                mHolder.setTitleText(R.id.food_tag,orderFoodModle.getF_description());
                mHolder.setTitleText(R.id.food_price,"¥" + orderFoodModle.getDishesdisprice());
                mHolder.setImageUrl(R.id.food_image,orderFoodModle.getDishesimg());
                mHolder.setTitleText(R.id.num_product,"");
                if (orderFoodModle.getSelectNum() == 0){
                    mHolder.setImageResource(R.id.chose_comment_food, R.drawable.ic_choose_01);
                }else {
                    mHolder.setImageResource(R.id.chose_comment_food, R.drawable.ic_choose_02);
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCommodityO_list.setLayoutManager(layoutManager);
        rvCommodityO_list.setAdapter(commonAdapter);
        commonAdapter.notifyDataSetChanged();
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                ShopAllFoodModle.ArrayBean orderFoodModle = shopFoods.get(position);
                // Every dish is cleared before the tapped one is marked, so at most one is ticked.
                // For example, tapping the second dish after the first leaves only the second
                // ticked and goodsId set to its id.
                for (ShopAllFoodModle.ArrayBean arrayBean : shopFoods){
                    arrayBean.setSelectNum(0);
                }
                orderFoodModle.setSelectNum(1);
                commonAdapter.notifyDataSetChanged();
                goodsId = orderFoodModle.getId();
            }
        });
    }

    private void initViewListener() {
        // ll_top_left comes from BaseActivity, since it is not declared here. It and the submit
        // button both send taps to onClick.
        View[] views = new View[]{ll_top_left, tvEvaluation_submit};
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }
    public void onClick(View v) {
        if (MlmmApp.isCanClick()){
            switch (v.getId()) {
                case R.id.ll_top_left:
                    showConformDialog();
                    break;
                case R.id.tvEvaluation_submit:
                    // The text is read at tap time into content_evaluation, which
                    // requestAddOrderEvaluationDataApi then sends as msg.
                    content_evaluation = etEvaluation_content.getText().toString();
                    requestAddOrderEvaluationDataApi();
                    break;
            }
        }
    }

    //显示列表
    private void initRecycleProjectXing() {
        // getStartChoosed refills and returns the same list object, so the field and the adapter
        // built next share one list. With startProject at 5, all five entries are "1".
        listProject = getStartChoosed(listProject,startProject);
        adapterProject = new CommonAdapter<String>(mContext, R.layout.item_evaluation_xing, listProject) {
            @Override
            public void convert(BaseViewHolder mHolder, final int position) {

                String selectNum = listProject.get(position);
                if (selectNum.equals("1")){
                    mHolder.setImageResource(R.id.ivEvaluation_xing, R.drawable.ic_xing_02);
                }else {
                    mHolder.setImageResource(R.id.ivEvaluation_xing, R.drawable.ic_xing_01);
                }
            }
        };
        adapterProject.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Positions are zero-based. Tapping the third star (position 2) sets startProject
                // to 3 and the list to 1,1,1,0,0 before the redraw.
                startProject = position + 1;
                listProject = getStartChoosed(listProject,startProject);
                adapterProject.notifyDataSetChanged();
            }
        });

        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvEvaluation_shop.setLayoutManager(layoutManager);
        rvEvaluation_shop.setAdapter(adapterProject);
        adapterProject.notifyDataSetChanged();
    }

    /**
     * Fills dataList in place with startNums entries: the first checkNums are "1" and the rest
     * "0". A checkNums of 0 or less gives all "0", and one above startNums gives all "1".
     */
    private List getStartChoosed(List<String> dataList, int checkNums){
        dataList.clear();
        for (int i = 0; i < startNums; i++) {
            if (i < checkNums) {
                dataList.add("1");
            }else {
                dataList.add("0");
            }
        }
        return dataList;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 网络请求
    private SelfTwoButtonDialog conformDialog;
    private void requestAddOrderEvaluationDataApi() {
        dialog.show();
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("userid", commonPreferences.getUserId());
        commonParams.put("orderid", orderId);
        // Sends whatever goodsId holds at submit time, which is the empty string if no dish was
        // tapped.
        commonParams.put("goodsid", goodsId);
        commonParams.put("score", startProject + "");
        commonParams.put("msg", content_evaluation);
        commonParams.put("action", "create");

        // A fresh map goes into the shared requestMap field, which doInBackground reads for code
        // 1066. The parameters travel as one JSON string under the data key.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(commonParams));
        request(1066,true);
    }

    // 店铺详情
    public void requestAllFoodsApi() {
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("orderid", orderId);
        commonParams.put("action", "getstoreinfo");

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(commonParams));
        request(1065, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult result) throws HttpException {

        // The code given to request picks the endpoint: 1065 loads the order's dishes and 1066
        // posts the rating. Any other code sends nothing.
        switch (requestCode) {
            case 1065:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestOrderFoodsListUrl);
                break;
            case 1066:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestOrderEvaluationUrl);
                break;
        }
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1065:
                requestFoodsBeanToModel(result.toString());
                break;
            case 1066:
                addOrderEvaluationInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void requestFoodsBeanToModel(String result) {
        dialog.dismiss();
        try {
            // An empty reply, or one that parses to null, shows the request-failed toast. A parsed
            // reply whose state is not 1 changes nothing and shows no toast.
            if (!TextUtils.isEmpty(result)) {
                ShopAllFoodModle foodsModel = JsonMananger.jsonToBean(result, ShopAllFoodModle.class);
                if (foodsModel != null) {
                    if (foodsModel.getState() == 1) {
                        // Dishes are appended after any already in shopFoods rather than replacing
                        // them.
                        for (ShopAllFoodModle.ArrayBean food : foodsModel.getArray()) {
                            shopFoods.add(food);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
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

    public void addOrderEvaluationInfo(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                StatusMessage statusBean = JsonMananger.jsonToBean(result, StatusMessage.class);
                if (statusBean != null) {
                    // On state 1 the server's message is toasted and RESULT_OK is set for the
                    // caller, but the screen stays open. It only closes through the confirmation
                    // dialog.
                    if (statusBean.getState() == 1) {
                        ToastUtils.showAnimSuccessToast(statusBean.getMessage());
                        setResult(RESULT_OK);

                    } else {
                        ToastUtils.showAnimErrorToast(statusBean.getMessage());
                    }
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
    private void showConformDialog() {
        // The dialog is built once and reused on later Back or top-left taps.
        if (conformDialog == null) {
            conformDialog = new SelfTwoButtonDialog(mContext);
            conformDialog.setMessage("评价完成后无法重新进入评价，请确认是否已评价全部菜品");
            conformDialog.setNoOnclickListener("取消", new SelfTwoButtonDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    conformDialog.dismiss();
                }
            });
            conformDialog.setYesOnclickListener("确认", new SelfTwoButtonDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    conformDialog.dismiss();
                    // Only the confirm button closes the screen; cancel just hides the dialog.
                    finish();
                }
            });
        }
        conformDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back goes to the same confirmation as the top-left button instead of closing directly.
        showConformDialog();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
