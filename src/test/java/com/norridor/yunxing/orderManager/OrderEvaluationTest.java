/*
 * Tests writing and reading evaluations across four screens: the evaluation screen of an order,
 * the user's evaluated orders, the read-only evaluation detail and a dish's review list. submit
 * picks a dish row and a star row, fills the text and returns the toast. The checks then read the
 * order's state and the appraises table on the server. The detail and review tests also replace or
 * stop the server to cover empty answers and network failure.
 */
package com.norridor.yunxing.orderManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.backend.BackendServer;
import com.norridor.yunxing.R;
import com.norridor.yunxing.orderManager.controller.EvaluationListActivity;
import com.norridor.yunxing.orderManager.controller.MyCommentOrderActivity;
import com.norridor.yunxing.orderManager.controller.OrderEvaluationActivity;
import com.norridor.yunxing.orderManager.controller.OrderEvaluationDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class OrderEvaluationTest extends OrderTestCase {

    /** Picks the dish (when given) and the stars, writes the text, submits and returns the toast. */
    private String submit(OrderEvaluationActivity screen, int dish, int stars, String text) throws Exception {
        // A negative dish skips the dish pick, to test submitting with none chosen. Stars count
        // from one, so 3 stars taps row 2.
        if (dish >= 0) {
            tap(row(screen.findViewById(R.id.rvCommodityO_list), dish));
        }
        tap(row(screen.findViewById(R.id.rvCommodityStartO_list), stars - 1));
        ((EditText) screen.findViewById(R.id.etEvaluation_content)).setText(text);
        ShadowToast.reset();
        tap(screen.findViewById(R.id.tvEvaluation_submit));
        return awaitToast();
    }

    @Test
    public void evaluatesAnOrderDishByDishThenListsItAsEvaluated() throws Exception {
        loginAs("1");
        OrderEvaluationActivity screen = launch(OrderEvaluationActivity.class,
                intent(OrderEvaluationActivity.class, "3"));
        // Order 3 has two dishes. After the first is evaluated the order stays 已完成, and only after
        // the second does it become 已评价.
        assertEquals("评价成功", submit(screen, 0, 3, "面条劲道"));
        assertEquals("已完成", state("3"));
        assertEquals("评价成功", submit(screen, 1, 5, "卤得入味"));
        assertEquals("已评价", state("3"));
        // The first dish's appraise is found under id 3 and keeps the three stars and the text
        // given.
        JsonObject noodles = server.find("appraises", "3");
        assertEquals(3, noodles.get("score").getAsInt());
        assertEquals("面条劲道", noodles.get("appraisemsg").getAsString());

        RecyclerView evaluated = launch(MyCommentOrderActivity.class, null).findViewById(R.id.recycler_View);
        waitFor(() -> evaluated.getAdapter().getItemCount() == 2);
        // The evaluated list holds two orders, and its first row shows the code 2024052012000003.
        assertEquals("2024052012000003", text(row(evaluated, 0), R.id.tvOrderL_code));
    }

    @Test
    public void refusesAnEvaluationWithoutADishOrOfAnUnfinishedOrder() throws Exception {
        loginAs("1");
        OrderEvaluationActivity finished = launch(OrderEvaluationActivity.class,
                intent(OrderEvaluationActivity.class, "3"));
        // Waits until the dish list shows its first row, so the dish-less submit that follows runs
        // on a loaded screen.
        row(finished.findViewById(R.id.rvCommodityO_list), 0);
        assertEquals("请选择要评价的菜品", submit(finished, -1, 4, "还不错"));
        OrderEvaluationActivity unpaid = launch(OrderEvaluationActivity.class,
                intent(OrderEvaluationActivity.class, "1"));
        // Order 1 is unpaid, so the server refuses it. Neither refusal adds an appraise, and the
        // table keeps two rows.
        assertEquals("只能评价已完成的订单", submit(unpaid, 0, 4, "还不错"));
        assertEquals(2, server.table("appraises").size());
    }

    @Test
    public void showsMyEvaluationDishByDish() throws Exception {
        loginAs("1");
        OrderEvaluationDetailActivity screen = launch(OrderEvaluationDetailActivity.class,
                intent(OrderEvaluationDetailActivity.class, "4"));
        // The detail screen hides the submit button. Tapping a dish loads that dish's saved text
        // and lit stars.
        assertFalse(screen.findViewById(R.id.tvEvaluation_submit).isShown());
        RecyclerView dishes = screen.findViewById(R.id.rvCommodityO_list);
        RecyclerView stars = screen.findViewById(R.id.rvCommodityStartO_list);
        tap(row(dishes, 1));
        waitFor(() -> text(screen, R.id.etEvaluation_content).equals("甜度刚好，分量略少。"));
        assertEquals(4, litStars(stars));
        tap(row(dishes, 0));
        waitFor(() -> text(screen, R.id.etEvaluation_content).equals("拿铁香浓，奶泡细腻。"));
        assertEquals(5, litStars(stars));

        // The detail action is replaced with an empty list, so the next dish tap must clear the
        // text and light no star. Stopping the server then makes a tap end in the network toast
        // with the loading dialog closed.
        server.action("/yunxing/YX_AppraiseManagementAjax.ashx", "detail", d -> BackendServer.list(List.of()));
        tap(row(dishes, 1));
        waitFor(() -> text(screen, R.id.etEvaluation_content).isEmpty());
        assertEquals(0, litStars(stars));
        server.stop();
        ShadowToast.reset();
        tap(row(dishes, 0));
        assertEquals("网络连接失败，请检查网络", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void readsADishsReviews() throws Exception {
        Intent latte = new Intent(RuntimeEnvironment.getApplication(), EvaluationListActivity.class)
                .putExtra("ProjectId", "1");
        // Product 1 has one review, shown anonymously with its date and text.
        RecyclerView reviews = launch(EvaluationListActivity.class, latte).findViewById(R.id.recycler_view_list);
        View review = row(reviews, 0);
        assertEquals(1, reviews.getAdapter().getItemCount());
        assertEquals("匿名评价", text(review, R.id.tvEvaluationL_name));
        assertEquals("2024-05-16 09:00:00", text(review, R.id.tvEvaluationL_date));
        assertEquals("拿铁香浓，奶泡细腻。", text(review, R.id.tvEvaluationL_content));

        // Product 5 has no reviews, so the empty view shows its message instead of rows.
        EvaluationListActivity noodles = launch(EvaluationListActivity.class,
                new Intent(latte).putExtra("ProjectId", "5"));
        waitFor(() -> noodles.findViewById(R.id.llEmpty_bg).isShown());
        assertEquals("暂时还没有评价哟~", text(noodles, R.id.tvEmpty_bg));

        server.stop();
        ShadowToast.reset();
        // With the server stopped, opening the list alone raises the network toast.
        launch(EvaluationListActivity.class, latte);
        assertEquals("网络连接失败，请检查网络", awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
