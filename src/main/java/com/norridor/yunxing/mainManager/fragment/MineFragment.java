/*
 * Builds the "mine" screen: a header with avatar and nickname, and a three-column grid of six
 * shortcuts to the personal, order, comment, welfare, feedback and about screens. initView fills
 * the grid list, builds the adapter and wires the header clicks. onResume then posts a
 * "getuserinfo" request under code 1007; doInBackground sends it and onSuccess hands the answer to
 * getUserInformationInfo. That parser writes the returned profile into the header views and into
 * commonPreferences, so the avatar and nickname are fetched again each time the fragment resumes.
 */
package com.norridor.yunxing.mainManager.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.huibase.Utils.MyRecyclerView;
import com.norridor.yunxing.BaseViewManager.BaseFragment;
import com.norridor.yunxing.CommonAdapter.BaseViewHolder;
import com.norridor.yunxing.CommonAdapter.CommonAdapter;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.homeManager.model.ShopListModel;
import com.norridor.yunxing.mainManager.controller.MlmmApp;
import com.norridor.yunxing.mainManager.model.YunXingCenterModel;
import com.norridor.yunxing.mineManager.controller.AboutUsActivity;
import com.norridor.yunxing.mineManager.controller.FeedbackActivity;
import com.norridor.yunxing.mineManager.controller.PersonalActivity;
import com.norridor.yunxing.mineManager.controller.SettingActivity;
import com.norridor.yunxing.mineManager.welfareManager.WelfareActivity;
import com.norridor.yunxing.orderManager.controller.MyCommentOrderActivity;
import com.norridor.yunxing.orderManager.controller.OrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.tvTopM_tittle)
    private TextView tvTopM_tittle;
    @ViewInject(R.id.ivTopM_right)
    private ImageView ivTopM_right;
    @ViewInject(R.id.rvMine_order)
    private MyRecyclerView rvMine_order;
    private CommonAdapter adapterOrder;


    @ViewInject(R.id.ivMine_head)
    private ImageView ivMine_head;
    @ViewInject(R.id.tvMine_name)
    private TextView tvMine_name;
    @ViewInject(R.id.tvMine_grade)
    private TextView tvMine_grade;
    @ViewInject(R.id.llMine_grade)
    private LinearLayout llMine_grade;
    @ViewInject(R.id.tvMine_invite)
    private TextView tvMine_invite;
    private List<ShopListModel.ArrayBean> listRecommend;

    /**
     * Holds the same six titles as tittlePart1, in the same order. The adapter takes its cell
     * count from this list, while convert reads the titles and icons from the arrays by position.
     */
    private List listPart = new ArrayList<>();
    /**
     * Parallel to imgPart1: index i of each array describes grid cell i, and the click handler in
     * initOrderViews maps positions 0 to 5 in the same order, so all three must change together.
     */
    private String[] tittlePart1 = {"个人信息", "我的订单", "我的评价", "福利中心", "问题反馈", "关于我们"};
    private int[] imgPart1 = {R.mipmap.personinfo, R.mipmap.myorder, R.mipmap.mycomment, R.mipmap.mycollect, R.mipmap.myfankui, R.mipmap.aboutus};
    /**
     * getUserRoleType replaces this with the stored user type; onClick opens the personal screen
     * from the header only while it equals "3".
     */
    private String userRoleId = "3";

    @Override
    public int attachLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        tvTopM_tittle.setText("云行中心");
        // Must run before initOrderViews, so that listPart already holds all six titles when the
        // adapter is built and notified.
        getUserRoleType();
        initOrderViews();
        initViewListener();
    }

    /**
     * Besides reading the user type, this appends every title to listPart. A second call would
     * append them again, giving twelve cells whose positions past 5 fall outside both arrays.
     */
    private void getUserRoleType() {
        userRoleId = commonPreferences.getUserType();
        for (String str : tittlePart1) {
            listPart.add(str);
        }
    }

    private void initViewListener() {
        ivTopM_right.setImageResource(R.mipmap.seticon);
        ivTopM_right.setVisibility(View.VISIBLE);
        // Each view here routes its taps to onClick below, which dispatches on the view id.
        View[] viewArray = {ivTopM_right, ivMine_head, tvMine_name, tvMine_invite};
        for (View view : viewArray) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored whenever MlmmApp.isCanClick() returns false.
        if (MlmmApp.isCanClick()) {
            switch (v.getId()) {
                case R.id.ivTopM_right:
                    Intent intentSet = new Intent(mContext, SettingActivity.class);
                    // Results for request codes 4005 and 4006 come back through onActivityResult,
                    // which here only calls the superclass.
                    startActivityForResult(intentSet, 4005);
                    break;
                case R.id.ivMine_head:
                    // The avatar and the name both lead to the same screen, and only for user type
                    // "3"; for any other type these taps do nothing.
                    if (userRoleId.equals("3")) {
                        jumpToPersonalActivity();
                    }
                    break;
                case R.id.tvMine_name:
                    if (userRoleId.equals("3")) {
                        jumpToPersonalActivity();
                    }
                    break;
            }
        }
    }

    public void jumpToPersonalActivity() {
        Intent intentPersonInfo = new Intent(mContext, PersonalActivity.class);
        startActivityForResult(intentPersonInfo, 4006);
    }

    private void initOrderViews() {
        adapterOrder = new CommonAdapter<String>(mContext, R.layout.item_mine_type, listPart) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                // position indexes both arrays directly, so listPart must never hold more entries
                // than the arrays do.
                holder.setImageResource(R.id.ivMineType_img, imgPart1[position]);
                holder.setTitleText(R.id.tvMineType_tittle, tittlePart1[position]);
            }
        };
        adapterOrder.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Grid positions 0 to 5 map to screens in the same order as tittlePart1; position
                // 1 also passes "TypeFrom" 0 to OrderActivity.
                Intent intent = null;
                if (position == 0) {
                    intent = new Intent(getActivity(), PersonalActivity.class);
                } else if (position == 1) {
                    intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("TypeFrom", 0);
                } else if (position == 2) {
                    intent = new Intent(getActivity(), MyCommentOrderActivity.class);
                } else if (position == 3) {
                    intent = new Intent(getActivity(), WelfareActivity.class);
                } else if (position == 4) {
                    intent = new Intent(getActivity(), FeedbackActivity.class);
                } else if (position == 5) {
                    intent = new Intent(getActivity(), AboutUsActivity.class);
                }
                startActivity(intent);
            }
        });
        // With three columns, the six entries lay out as two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMine_order.setLayoutManager(gridLayoutManager);
        rvMine_order.setAdapter(adapterOrder);
        adapterOrder.notifyDataSetChanged();
    }

    /**
     * Builds the single "data" field from the action name and the stored user id. requestMap is a
     * shared field that doInBackground reads for code 1007, so it must be set before request is
     * called.
     */
    private void requestGetUserInformationDataApi() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("action", "getuserinfo");
        dataMap.put("userid", commonPreferences.getUserId());
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(dataMap));
        request(1007, true);
    }

    @Override
    public void doInBackground(int requestCode, AsyncResult asyncResult) throws HttpException {
        switch (requestCode) {
            case 1007:
                // Sends the prepared requestMap to the user-information URL; any other request
                // code sends nothing here.
                action.requestTunaiCardPostHttpData(asyncResult, requestMap, CommonUrl.requestGetUserInformationUrl);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode == 1007) {
            getUserInformationInfo(data.toString());
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object data) {
        // Every failure, whatever its request code, only shows a network error toast; the header
        // keeps its previous values.
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

    /**
     * Changes something only for a non-empty answer whose state is 1 and whose array has at least
     * one element; element 0 then supplies the profile. An HttpException thrown while parsing is
     * caught and leaves the views and preferences as they were.
     */
    public void getUserInformationInfo(String strJson) {
        try {
            if (!TextUtils.isEmpty(strJson)) {
                YunXingCenterModel entity = JsonMananger.jsonToBean(strJson, YunXingCenterModel.class);
                if (entity != null && entity.getState() == 1) {
                    if (entity.getArray().size() > 0) {
                        YunXingCenterModel.ArrayBean myModel = entity.getArray().get(0);
                        // An empty image path keeps whatever avatar is already shown. Otherwise
                        // the path is appended to BaseHuiApp.APP_SERVER_SUO_URL, saved, and read
                        // back from preferences into the avatar, with the logo as placeholder.
                        if (!myModel.getHeadimgpath().equals("")) {
                            String headImgUrl = BaseHuiApp.APP_SERVER_SUO_URL + myModel.getHeadimgpath();
                            commonPreferences.saveUserHeaderImg(headImgUrl);
                            Glide.with(mContext).load(commonPreferences.getUserHeaderImg()).apply(new RequestOptions().placeholder(R.mipmap.icon_logo)).into(ivMine_head);
                        }
                        if (myModel.getNickname().equals("")) {
                            tvMine_name.setText("未设置");
                        } else {
                            tvMine_name.setText(myModel.getNickname());
                        }
                        // Saved from the text view, so an empty nickname is stored as the "未设置"
                        // placeholder rather than as an empty string.
                        commonPreferences.saveNickName(tvMine_name.getText().toString());
                        commonPreferences.saveUserGender(myModel.getGender());
                        // The grade badge gets the same background whatever the response holds.
                        llMine_grade.setBackgroundResource(R.drawable.ic_grade01);
                        commonPreferences.saveUserRealName(myModel.getRealname());
                        commonPreferences.saveMobile(myModel.getMobilephone());
                    }
                }
            }
        } catch (HttpException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header is reloaded from the server each time the fragment
        // returns to the foreground.
        requestGetUserInformationDataApi();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
