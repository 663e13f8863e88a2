/*
 * Tests paying unpaid order 1 through both payment routes, starting from its pay button in the
 * order list. WeChatPayAnswer writes a static field of WXAPIFactory, so its setting outlives a
 * test. The @After method therefore sets both answers back to unpaid.
 */
package com.norridor.yunxing.orderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.AlipayAnswer;
import com.norridor.yunxing.R;
import com.norridor.yunxing.orderManager.controller.BuyResultActivity;
import com.norridor.yunxing.orderManager.controller.OrderActivity;
import com.norridor.yunxing.orderManager.controller.OrderPaymentActivity;
import com.norridor.yunxing.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WeChatPayAnswer;

import org.junit.After;
import org.junit.Test;

public class OrderPaymentTest extends OrderTestCase {

    @After
    public void unpaidAgain() {
        AlipayAnswer.paid(false);
        WeChatPayAnswer.paid(false);
    }

    /** The payment screen the unpaid order's pay button in the order list opens. */
    private Intent payFromTheList() throws InterruptedException {
        loginAs("1");
        OrderActivity orders = launch(OrderActivity.class, null);
        tap(row(tabList(orders, 0), 0).findViewById(R.id.tvOrderL_pay));
        return shadowOf(orders).getNextStartedActivity();
    }

    /** Pays with the chosen route and opens the result screen the payment screen starts. */
    private BuyResultActivity pay(OrderPaymentActivity payment, int route) throws InterruptedException {
        tap(payment.findViewById(route));
        tap(payment.findViewById(R.id.tvOrderP_submit));
        Intent next = awaitStarted(payment);
        // The WeChat route first starts WXPayEntryActivity. Launching it is what leads to the
        // result screen, so the helper then awaits a second start recorded for the payment screen.
        if (next.getComponent().getClassName().equals(WXPayEntryActivity.class.getName())) {
            launch(WXPayEntryActivity.class, next);
            next = awaitStarted(payment);
        }
        return launch(BuyResultActivity.class, next);
    }

    @Test
    public void bothRoutesReachTheirServiceAndAnUnpaidAnswerShowsFailure() throws Exception {
        OrderPaymentActivity payment = launch(OrderPaymentActivity.class, payFromTheList());
        assertEquals("91.00", text(payment, R.id.tvOrderP_money));
        // With both answers unpaid, each route ends on a result screen titled 支付失败, and the
        // payment screen stays open.
        assertEquals("支付失败", text(pay(payment, R.id.llOrderP_zfb), R.id.tv_top_center));
        assertEquals("支付失败", text(pay(payment, R.id.llOrderP_weChat), R.id.tv_top_center));
        assertFalse(payment.isFinishing());
    }

    @Test
    public void aPaidAnswerShowsSuccessAndClosesThePaymentScreen() throws Exception {
        AlipayAnswer.paid(true);
        WeChatPayAnswer.paid(true);
        Intent intent = payFromTheList();
        // The same intent opens a fresh payment screen for each route, because a successful
        // payment closes the screen it came from.
        for (int route : new int[]{R.id.llOrderP_zfb, R.id.llOrderP_weChat}) {
            OrderPaymentActivity payment = launch(OrderPaymentActivity.class, intent);
            BuyResultActivity result = pay(payment, route);
            assertEquals("支付成功", text(result, R.id.tv_top_center));
            assertEquals("付款成功", text(result, R.id.tvBuy_result));
            assertTrue(payment.isFinishing());
        }
    }
}
