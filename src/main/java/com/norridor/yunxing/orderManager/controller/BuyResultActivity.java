/*
 * Shows the outcome of a payment, chosen by the "TypeResult" extra. A value of 1 shows the success
 * title, text and icon; any other value shows the failure icon with the "Message" extra as its
 * text. The single button either opens the order list or only closes the screen, depending on its
 * label.
 */
package com.norridor.yunxing.orderManager.controller;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norridor.yunxing.BaseViewManager.BaseActivity;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonCode;
import com.norridor.yunxing.orderManager.model.OrderPayBackModel;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 购买结果
 */
@ContentView(R.layout.activity_buy_result)
public class BuyResultActivity extends BaseActivity {

    @ViewInject(R.id.ivBuy_image)
    private ImageView ivBuy_image;
    @ViewInject(R.id.tvBuy_result)
    private TextView tvBuy_result;
    @ViewInject(R.id.tvBuy_detail)
    private TextView tvBuy_detail;

    private int typeResult = 1;
    private String orderId = "";

    @Override
    public void initView(String title) {
        super.initView("支付成功");

        // Reads the order being paid, shared through CommonCode, so the caller must fill
        // orderPayModel before starting this screen.
        OrderPayBackModel item = CommonCode.getInstance().orderPayModel;

        typeResult = getIntent().getIntExtra("TypeResult", 0);
        String message = getIntent().getStringExtra("Message");
        if (typeResult == 1) {
            tv_top_center.setText("支付成功");
            tvBuy_result.setText("付款成功");
            ivBuy_image.setImageResource(R.drawable.ic_pay_success);

            // Orders whose typeContext is 3 relabel the button to "确定", which the click handler
            // treats as a plain close.
            if (item.getTypeContext() == 3) {
                tvBuy_detail.setText("确定");
            }

        } else {
            tv_top_center.setText("支付失败");
            tvBuy_result.setText(message);
            ivBuy_image.setImageResource(R.drawable.ic_pay_fault);

            // For typeContext 3 the button becomes a gray "返回" that only closes the screen.
            if (item.getTypeContext() == 3) {
                tvBuy_detail.setText("返回");
                tvBuy_detail.setBackgroundResource(R.drawable.rounded_gray_10);
            }
        }

        tvBuy_detail.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // The order list opens only when the button still reads "查看订单", which means
                // neither typeContext 3 branch above relabelled it. The order list receives
                // typeResult as TypeFrom, and this screen closes in every case.
                if (tvBuy_detail.getText().equals("查看订单")) {
                    Intent intent = new Intent(mContext, OrderActivity.class);
                    intent.putExtra("TypeFrom", typeResult);
                    startActivity(intent);
                }
                finish();
            }
        });
    }

}
