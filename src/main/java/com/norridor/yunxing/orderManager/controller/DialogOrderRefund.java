/*
 * Builds a full-width, centered refund dialog once in the constructor and reuses it.
 * showDialogOrderRefundView sets the refundable cap and opens the dialog. The submit button checks
 * the typed amount against that cap before passing it to the RefundOnClickListener, so the
 * listener has to be set before the user submits.
 */
package com.norridor.yunxing.orderManager.controller;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.norridor.huibase.Utils.EditUtils.MoneyInputFilter2;
import com.norridor.yunxing.CommonAdapter.OnMultiClickListener;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.ToastUtils;

/**
 * 我的订单 -> 退款弹框
 */
public class DialogOrderRefund {

    private Context mContext;
    private Dialog mDialog;

    private EditText etOrderR_text;

    /**
     * Upper bound for one refund, parsed from the string given to showDialogOrderRefundView; it
     * stays 0 until that call.
     */
    private double keti_money = 0;

    public DialogOrderRefund(Context aty) {
        mContext = aty;
        View contentview = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_refund, null);
        etOrderR_text = contentview.findViewById(R.id.etOrderR_text);
        Button btOrderR_cancel = contentview.findViewById(R.id.btOrderR_cancel);
        Button btOrderR_submit = contentview.findViewById(R.id.btOrderR_submit);

        //contentview的属性
        mDialog = new Dialog(mContext, R.style.MyDialog);
        mDialog.setContentView(contentview);
        // Touching outside does not close the dialog, so it is dismissed only by cancel or by a
        // valid submit.
        mDialog.setCanceledOnTouchOutside(false); //点击外边是否消失
        mDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        //window的属性
        Display d = mDialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = d.getWidth(); //宽度为屏幕宽度
        mDialog.getWindow().setAttributes(p);

        //设置输入金额格式
        etOrderR_text.setFilters(new InputFilter[]{
                new MoneyInputFilter2()
        });

        //取消退款
        btOrderR_cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mDialog.dismiss();
            }
        });

        //确定退款
        btOrderR_submit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String text = etOrderR_text.getText().toString();

                if (text.equals("")) {
                    ToastUtils.showAnimToast("请先输入退款金额");
                } else if (Double.parseDouble(text) > keti_money) {
                    ToastUtils.showAnimToast("退款金额已经超出额度");
                } else {
                    mRefundOnClickListener.orderRefund(text);
                    mDialog.dismiss();
                }
            }
        });
    }

    //设置接口监听器
    private RefundOnClickListener mRefundOnClickListener;

    public void setRefundOnClickListener(RefundOnClickListener Listener) {
        this.mRefundOnClickListener = Listener;
    }

    public interface RefundOnClickListener {
        void orderRefund(String text);
    }

    public void showDialogOrderRefundView(String keti_money_all) {
        // Each opening replaces the cap and clears any text left from the previous one, so the
        // hint with the new cap is visible.
        keti_money = Double.parseDouble(keti_money_all);

        etOrderR_text.setHint("本次最多退款金额" + keti_money_all + "元");
        etOrderR_text.setText("");
        mDialog.show();
    }
}
