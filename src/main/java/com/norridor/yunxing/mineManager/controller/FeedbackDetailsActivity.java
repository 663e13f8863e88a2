/*
 * Loads one feedback entry by its id and shows its title, message and reply. initView reads the
 * TypeFrom and FEEDID extras, then requestFeedDetailApi builds the body and starts request 1013.
 * doInBackground chooses the endpoint from the same typeFrom value. feedDetailBeanData then fills
 * the three text views from the reply.
 */
package com.norridor.yunxing.mineManager.controller;

import android.text.TextUtils;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mineManager.model.FeedDetailModel;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback_details)
public class FeedbackDetailsActivity extends BaseActivity {

    @ViewInject(R.id.tvFeedback_title)
    private TextView tvFeedback_title;
    @ViewInject(R.id.tvFeedback_content)
    private TextView tvFeedback_content;
    @ViewInject(R.id.tvFeedback_reply)
    private TextView tvFeedback_reply;

    private String feedId = "";
    /**
     * 0 when the extra is absent, while FeedbackListActivity passes 1. The value selects both the
     * body fields and the URL.
     */
    private int typeFrom = 0;

    @Override
    public void initView(String title) {
        super.initView("反馈详情");

        typeFrom = getIntent().getIntExtra("TypeFrom", 0);
        feedId = getIntent().getStringExtra("FEEDID");
        requestFeedDetailApi();
    }

    public void requestFeedDetailApi() {

        dialog.show();

        Map<String, String> map = new HashMap<>();
        // typeFrom 0 sends action detail with the id as itemid, and any other value sends only
        // keyid. doInBackground branches on the same test, so a change here needs the matching
        // change there.
        if (typeFrom == 0) {
            map.put("action", "detail");
            map.put("itemid", feedId);
        } else {
            map.put("keyid", feedId);
        }

        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1013, true);
    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {

        if (what == 1013) {
            if (typeFrom == 0) {
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestFeedDetailUrl);
            } else {
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestFeedbackDetailUrl);
            }
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case 1013:
                feedDetailBeanData(result.toString());
                break;
        }
    }

    public void feedDetailBeanData(String resultStr) {

        // Dismissed before any check, so every outcome closes the progress dialog.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(resultStr)) {
                FeedDetailModel beanModle = JsonMananger.jsonToBean(resultStr, FeedDetailModel.class);
                if (beanModle != null) {
                    // Only the first element of the array is shown. A state other than 1 leaves
                    // the views as they are and shows no toast, unlike the null and empty cases
                    // below.
                    if (beanModle.getState() == 1) {

                        FeedDetailModel.ArrayBean arrBean = beanModle.getArray().get(0);
                        tvFeedback_title.setText(arrBean.getTitle());
                        tvFeedback_content.setText(arrBean.getMessage());
                        tvFeedback_reply.setText(arrBean.getBackmsg());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A checked HttpException from the parse block gets the unusual-request toast.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int what, int state, Object result) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

}
