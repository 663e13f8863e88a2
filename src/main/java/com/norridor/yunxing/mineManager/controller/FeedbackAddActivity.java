/*
 * Collects a feedback's title, content, phone and email and posts it, either as general feedback
 * or for one shop, depending on the ShopId extra. initView reads the extra and wires two
 * listeners: a clickable phrase in the tips text that opens a phone-service dialog, and the submit
 * button. requestAddFeedbackApi builds the JSON body and starts request 1013. doInBackground then
 * picks the endpoint with the same empty-shopId test, and onSuccess hands the reply to
 * addFeedbackBeanData. A reply with state 1 sets RESULT_OK and closes the screen, which the
 * calling screen uses to reload.
 */
package com.norridor.yunxing.mineManager.controller;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norridor.huibase.BaseAction.RequestParamsModel;
import com.norridor.huibase.BaseAction.StatusMessage;
import com.norridor.huibase.BaseAsyncManager.AsyncResult;
import com.norridor.huibase.BaseAsyncManager.HttpException;
import com.norridor.huibase.Utils.JsonMananger;
import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonUrl;
import com.norridor.yunxing.Utils.ToastUtils;
import com.norridor.yunxing.mainManager.controller.MlmmApp;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback_add)
public class FeedbackAddActivity extends BaseActivity {

    @ViewInject(R.id.etFeedback_title)
    private EditText etFeedback_title;
    @ViewInject(R.id.etFeedback_content)
    private EditText etFeedback_content;

    @ViewInject(R.id.etFeedback_phone)
    private EditText etFeedback_phone;
    @ViewInject(R.id.etFeedback_email)
    private EditText etFeedback_email;

    @ViewInject(R.id.tvFeedback_tips)
    private TextView tvFeedback_tips;
    @ViewInject(R.id.tvFeedback_submit)
    private TextView tvFeedback_submit;

    private String shopId = "";
    /**
     * Created on first use and then reused, so repeated taps do not build new dialogs.
     */
    private DialogPhoneService serviceDialog;

    @Override
    public void initView(String title) {
        super.initView("反馈");

        // Every caller puts ShopId, as an empty string for general feedback. shopId is
        // dereferenced when submitting.
        shopId = getIntent().getStringExtra("ShopId");
        initViewListener();
    }

    private void initViewListener() {

        String feedbackTips = getResources().getString(R.string.feedback_tips);
        String feedbackKey = getResources().getString(R.string.feedback_tips_key1);
        // Position of the key phrase inside the tips text. The three spans below all cover the
        // same range, from colorStart to colorStart plus the key's length.
        int colorStart = feedbackTips.indexOf(feedbackKey);

        SpannableString spannableString = new SpannableString(feedbackTips);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                colorStart, colorStart + feedbackKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 14 a size in density-independent pixels rather than raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true),
                colorStart, colorStart + feedbackKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                if (MlmmApp.isCanClick()) {
                    showServiceDialog();
                }
            }

            // Overrides the default link look so the red phrase shows without an underline.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, colorStart, colorStart + feedbackKey.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
        // highlight hides the tint a tapped span would otherwise show.
        tvFeedback_tips.setHighlightColor(Color.TRANSPARENT);
        tvFeedback_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tvFeedback_tips.setText(spannableString);

        tvFeedback_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                requestAddFeedbackApi();
            }
        });
    }

    private void showServiceDialog() {

        if (serviceDialog == null) {
            serviceDialog = new DialogPhoneService(mActivity);
        }
        serviceDialog.showDialogView();
    }

    //提交反馈
    public void requestAddFeedbackApi() {

        dialog.show();

        Map<String, String> map = new HashMap<>();

        // An empty shopId sends action create with no shop field, and any other value is sent as
        // shopid instead. doInBackground repeats this test to pick the URL, so the two tests must
        // agree.
        if (shopId.equals("")) {
            map.put("action", "create");
        } else {
            map.put("shopid", shopId);
        }
        map.put("userid", commonPreferences.getUserId());
        map.put("title", etFeedback_title.getText().toString());
        map.put("message", etFeedback_content.getText().toString());
        map.put("mobile", etFeedback_phone.getText().toString());
        map.put("email", etFeedback_email.getText().toString());

        // The field map is wrapped as one JSON string under the data key. The code 1013 is matched
        // again in doInBackground and onSuccess.
        requestMap = new HashMap<>();
        requestMap.put("data", RequestParamsModel.commonRequestParamsToJson(map));
        request(1013, true);

    }

    @Override
    public void doInBackground(int what, AsyncResult result) throws HttpException {

        if (what == 1013) {
            if (shopId.equals("")) {
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.postFeedDetailUrl);
            } else {
                action.requestTunaiCardPostHttpData(result, requestMap, CommonUrl.requestAddShopFeedUrl);
            }
        }
    }

    @Override
    public void onSuccess(int what, Object result) {
        switch (what) {
            case 1009:
                addFeedbackBeanData(result.toString());
                break;
            case 1013:
                addFeedbackBeanData(result.toString());
                break;
        }
    }

    public void addFeedbackBeanData(String resultStr) {

        // Dismissed first, so the progress dialog closes on every branch below, including the
        // exception path.
        dialog.dismiss();

        try {
            if (!TextUtils.isEmpty(resultStr)) {
                StatusMessage beanModle = JsonMananger.jsonToBean(resultStr, StatusMessage.class);
                if (beanModle != null) {
                    if (beanModle.getState() == 1) {
                        // Set before finish so the caller's onActivityResult sees RESULT_OK and
                        // reloads. On any other state, the server message is shown and the form
                        // stays open for another try.
                        setResult(RESULT_OK);
                        ToastUtils.showAnimToast(beanModle.getMessage());
                        finish();
                    } else {
                        ToastUtils.showAnimToast(beanModle.getMessage());
                    }
                } else {
                    ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
                }
            } else {
                ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_failed));
            }
        } catch (HttpException e) {
            // A checked HttpException thrown inside the try gets the unusual-request toast rather
            // than the failed-request one.
            ToastUtils.showAnimErrorToast(getResources().getString(R.string.toast_request_unusual));
        }
    }

    @Override
    public void onFailure(int what, int state, Object result) {
        dialog.dismiss();
        ToastUtils.showAnimErrorToast(getResources().getString(R.string.network_error));
    }

}
