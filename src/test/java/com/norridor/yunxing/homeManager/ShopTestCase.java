package com.norridor.yunxing.homeManager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.homeManager.shopController.ProjectDetailsActivity;
import com.norridor.yunxing.homeManager.shopController.ShopDetailsActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Helpers of the shop page and buying tests. */
abstract class ShopTestCase extends BackendTestCase {

    ShopDetailsActivity openShop(String shopId) throws InterruptedException {
        ShadowToast.reset();
        ShopDetailsActivity shop = launch(ShopDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopDetailsActivity.class).putExtra("ShopId", shopId));
        waitFor(() -> text(shop, R.id.tvShopD_name).length() > 0 || latestToast() != null);
        return shop;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    void tap(View view) {
        pass(600);
        view.performClick();
    }

    /** The row of the list showing the text, once it shows it. */
    View row(RecyclerView list, String text) throws InterruptedException {
        waitFor(() -> findByText(list, text) != null);
        View view = findByText(list, text);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The screen the activity starts next, once it is started. */
    Intent awaitStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The content of the shown dialog that has a view with this id, once it shows. */
    View awaitDialog(int id) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The product page the featured product's row on the shop page opens. */
    ProjectDetailsActivity openProduct(String name) throws InterruptedException {
        ShopDetailsActivity shop = openShop("1");
        tap(row(shop.findViewById(R.id.recyclerView), name));
        return launch(ProjectDetailsActivity.class, awaitStarted(shop));
    }

    /** The page the server serves at the address. */
    static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
