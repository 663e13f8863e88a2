/*
 * Shows the rating already stored for each dish of an order, using the rating screen's layout but
 * with no way to submit: the submit button is hidden and the stars ignore taps. Start-up loads the
 * order's dishes. Tapping a dish makes it the only selection and requests that dish's stored
 * comment, whose score and text then fill the star row and the text field. Each request method
 * fills the shared requestMap field and calls request with a code, which doInBackground maps to a
 * URL and onSuccess maps to a parser.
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
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.MyRecyclerView;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.ShopAllFoodModle;
import com.norridor.yunxing.orderManager.model.OrderFoodsCommentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_evaluation)
public class OrderEvaluationDetailActivity extends BaseActivity {

    @ViewInject(R.id.tvEvaluation_submit)
    private TextView tvEvaluation_submit;
    @ViewInject(R.id.etEvaluation_content)
    private EditText etEvaluation_content;
    @ViewInject(R.id.rvCommodityO_list)
    private RecyclerView rvCommodityO_list;
    @ViewInject(R.id.rvCommodityStartO_list)
    private MyRecyclerView rvEvaluation_shop;

    private CommonAdapter adapterProject;
    private List<String> listProject = new ArrayList<>();
    private int startNums = 5;
    private int startShop = 5;
    /**
     * Score on display. It is 5 until a comment reply arrives, then the reply's score, or 0 when
     * the reply has no comment.
     */
    private int startProject = 5;
    private String orderId = "";
    private String content_evaluation = "";

    /**
     * Backing list of the dish adapter. A dish is shown ticked when its selectNum is non-zero.
     */
    private List<ShopAllFoodModle.ArrayBean> shopFoods = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Set on each dish tap just before requestFoodCommentDataApi runs, which sends it as goodsid.
     */
    private String goodsId = "";

    @Override
    public void initView(String title) {
        super.initView("订单评价");
        // getStringExtra yields null when the launching Intent has no OrderId extra. The value is
        // sent as orderid in both requests.
        orderId = getIntent().getStringExtra("OrderId");
        // With the submit button hidden, this screen offers no way to post a rating.
        tvEvaluation_submit.setVisibility(View.GONE);
        initRecycleProjectXing();
        // initOrderItemListView has to run before requestAllFoodsApi, because the dishes reply
        // calls commonAdapter.notifyDataSetChanged.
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
                for (ShopAllFoodModle.ArrayBean arrayBean : shopFoods){
                    arrayBean.setSelectNum(0);
                }
                orderFoodModle.setSelectNum(1);
                commonAdapter.notifyDataSetChanged();
                goodsId = orderFoodModle.getId();

                // goodsId is assigned above first because this request reads it. Every tap issues
                // a new detail request, so tapping dishes in turn reloads the stars and text for
                // each one.
                requestFoodCommentDataApi();
            }
        });
    }

    //显示列表
    private void initRecycleProjectXing() {
        // The star adapter gets this same list object, and later refills in getFoodCommentInfo
        // update it in place. For example, a stored score of 4 becomes 1,1,1,1,0.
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
        // The empty handler leaves the stars display-only. Their count changes only through
        // getFoodCommentInfo.
        adapterProject.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {

            }
        });

        // Five columns match startNums, so the five stars sit in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvEvaluation_shop.setLayoutManager(layoutManager);
        rvEvaluation_shop.setAdapter(adapterProject);
        adapterProject.notifyDataSetChanged();
    }

    /**
     * Fills dataList in place with startNums entries: the first checkNums are "1" and the rest
     * "0". A score of 0 gives five "0" entries, and any score above 5 gives five "1".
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
    private void requestFoodCommentDataApi() {
        // The progress dialog is dismissed later by getFoodCommentInfo or by onFailure.
        dialog.show();
        HashMap<String, String> commonParams = new HashMap<>();
        commonParams.put("userid", commonPreferences.getUserId());
        commonParams.put("orderid", orderId);
        commonParams.put("goodsid", goodsId);
        commonParams.put("action", "detail");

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

        switch (requestCode) {
            case 1065:
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestOrderFoodsListUrl);
                break;
            case 1066:
                // On this screen, code 1066 goes to the comment-detail URL rather than the
                // endpoint the rating screen posts to with the same code.
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.commentOrderFoodDetailUrl);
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
                getFoodCommentInfo(result.toString());
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // Dismissing here keeps the progress dialog from staying up after a failed request.
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    public void requestFoodsBeanToModel(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                ShopAllFoodModle foodsModel = JsonMananger.jsonToBean(result, ShopAllFoodModle.class);
                if (foodsModel != null) {
                    if (foodsModel.getState() == 1) {
                        // Dishes are appended after any already in shopFoods.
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

    public void getFoodCommentInfo(String result) {
        dialog.dismiss();
        try {
            if (!TextUtils.isEmpty(result)) {
                OrderFoodsCommentModel orderFoodsCommentModel = JsonMananger.jsonToBean(result, OrderFoodsCommentModel.class);
                if (orderFoodsCommentModel != null) {
                    // Only the first entry of the reply array is used. A state of 1 with an empty
                    // array falls to the else branch, as any other state does.
                    if (orderFoodsCommentModel.getState() == 1 && orderFoodsCommentModel.getArray().size() > 0) {
                        // The stored score becomes startProject and is redrawn through
                        // getStartChoosed, so a score of 3 lights the first three stars.
                        startProject = orderFoodsCommentModel.getArray().get(0).getScore();
                        etEvaluation_content.setText(orderFoodsCommentModel.getArray().get(0).getAppraisemsg());
                        listProject = getStartChoosed(listProject,startProject);
                        adapterProject.notifyDataSetChanged();
                    } else {
                        // A dish without a stored comment shows no stars and no message.
                        startProject = 0;
                        // Clearing the text keeps the previous dish's message from staying on
                        // screen after switching to a dish that has none.
                        etEvaluation_content.setText("");
                        listProject = getStartChoosed(listProject,startProject);
                        adapterProject.notifyDataSetChanged();
                    }
                } else {
                    // A reply that parses to null, or an empty reply, shows the request-failed
                    // toast and leaves the previous dish's stars and text in place.
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
