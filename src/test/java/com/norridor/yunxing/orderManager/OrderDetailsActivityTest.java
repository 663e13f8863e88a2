/*
 * Tests the order details screen for user 1, where order 1 is unpaid and order 2 is paid. The
 * screen is opened only once its status text is filled. Its pay, evaluate, cancel and delete
 * buttons are then tapped in turn, checking the started screen's extras, the dialog's text, the
 * toast and the state column stored on the server. Refusals from the server leave the screen open
 * and the stored state unchanged.
 */
package com.norridor.yunxing.orderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.R;
import com.norridor.yunxing.orderManager.controller.OrderDetailsActivity;
import com.norridor.yunxing.orderManager.controller.OrderEvaluationActivity;
import com.norridor.yunxing.orderManager.controller.OrderPaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailsActivityTest extends OrderTestCase {

    private OrderDetailsActivity open(String orderId) throws InterruptedException {
        loginAs("1");
        OrderDetailsActivity details = launch(OrderDetailsActivity.class,
                intent(OrderDetailsActivity.class, orderId));
        // The status text stays empty until the details request answers. Waiting on it keeps later
        // reads from seeing blank fields.
        waitFor(() -> !text(details, R.id.tvOrderL_status).isEmpty());
        return details;
    }

    @Test
    public void showsAnOrderAndItsButtonsPayEvaluateCancelAndDelete() throws Exception {
        OrderDetailsActivity details = open("1");
        assertEquals("待支付", text(details, R.id.tvOrderL_status));
        assertEquals("91.00元", text(details, R.id.tvOrderD_allPrice));
        RecyclerView goods = details.findViewById(R.id.rvOrder_detail);
        // The first goods row shows a quantity of two, and the order holds two goods rows. The
        // total reads 91.00元, while the pay extra carries 91.00 without the unit.
        assertEquals("x2", text(row(goods, 0), R.id.num_product));
        assertEquals(2, goods.getAdapter().getItemCount());

        tap(details.findViewById(R.id.tvOrderL_pay));
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("91.00", pay.getStringExtra("OrderMoney"));
        tap(details.findViewById(R.id.tvOrderL_evaluation));
        Intent evaluate = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderEvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("1", evaluate.getStringExtra("OrderId"));

        // Cancel and delete each ask for confirmation first. The cancelled status appears on
        // screen and is stored, then deleting closes the screen and removes the order row.
        tap(details.findViewById(R.id.tvOrderL_cancel));
        confirm("确定要取消此条订单吗？", "确定");
        waitFor(() -> text(details, R.id.tvOrderL_status).equals("已取消"));
        assertEquals("已取消", state("1"));

        // Clears earlier toasts so the awaited one is the delete's answer.
        ShadowToast.reset();
        tap(details.findViewById(R.id.tvOrderL_delete));
        confirm("确定要删除此条订单吗？", "确定");
        assertEquals("删除成功", awaitToast());
        assertTrue(details.isFinishing());
        assertNull(server.find("orders", "1"));
    }

    @Test
    public void aPaidOrderCanBeNeitherCancelledDeletedNorPaidAgain() throws Exception {
        // Order 2 is paid. The server refuses both cancel and delete with its own messages, and
        // the payment screen opened from it refuses to pay and starts nothing further.
        OrderDetailsActivity details = open("2");
        ShadowToast.reset();
        tap(details.findViewById(R.id.tvOrderL_cancel));
        confirm("确定要取消此条订单吗？", "确定");
        assertEquals("只能取消待支付的订单", awaitToast());
        ShadowToast.reset();
        tap(details.findViewById(R.id.tvOrderL_delete));
        confirm("确定要删除此条订单吗？", "确定");
        assertEquals("该订单不能删除", awaitToast());
        assertFalse(details.isFinishing());
        assertEquals("已支付", state("2"));

        tap(details.findViewById(R.id.tvOrderL_pay));
        OrderPaymentActivity payment = launch(OrderPaymentActivity.class, shadowOf(details).getNextStartedActivity());
        ShadowToast.reset();
        tap(payment.findViewById(R.id.tvOrderP_submit));
        assertEquals("订单不是待支付状态", awaitToast());
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
