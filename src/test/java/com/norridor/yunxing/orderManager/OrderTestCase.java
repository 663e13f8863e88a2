package com.norridor.yunxing.orderManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mainManager.fragment.OrderFragment;
import com.norridor.yunxing.orderManager.controller.OrderActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the order and evaluation tests. */
abstract class OrderTestCase extends BackendTestCase {

    static Intent intent(Class<?> screen, String orderId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("OrderId", orderId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    String state(String orderId) {
        return server.find("orders", orderId).get("state").getAsString();
    }

    /** The order list of a tab of the order screen, once the tab's page exists. */
    RecyclerView tabList(OrderActivity activity, int tab) throws InterruptedException {
        OrderFragment orders = (OrderFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flOrder_content);
        waitFor(() -> orders.getItemList().get(tab).fragment.getView() != null);
        return orders.getItemList().get(tab).fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The row of the list once it shows it. */
    View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    void tap(View view) {
        pass(600);
        view.performClick();
    }

    /** Checks the message of the dialog on top and taps its button. */
    void confirm(String message, String button) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(message, findByText(root, message));
        tap(findByText(root, button));
    }

    /** The screen the activity starts next, once it is started. */
    Intent awaitStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** How many of the evaluation screen's five stars are lit. */
    int litStars(RecyclerView stars) throws InterruptedException {
        int lit = 0;
        for (int i = 0; i < 5; i++) {
            ImageView star = row(stars, i).findViewById(R.id.ivEvaluation_xing);
            lit += shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_xing_02 ? 1 : 0;
        }
        return lit;
    }
}
