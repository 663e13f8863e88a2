/*
 * Hosts the cart fragment in a bare FragmentActivity for a logged-in user and checks what it
 * shows. User 1 sees a shop with its items, quantity and price, and the empty view is hidden; user
 * 2 sees the empty-cart message.
 */
package com.norridor.yunxing.mainManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mainManager.fragment.CartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CartFragmentTest extends BackendTestCase {

    private View showCart(String userId) {
        loginAs(userId);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CartFragment cart = new CartFragment();
        // commitNow adds the fragment synchronously, so getView() below returns its view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, cart).commitNow();
        return cart.getView();
    }

    @Test
    public void showsTheUsersCart() throws Exception {
        View view = showCart("1");
        // The cart loads asynchronously; waiting for one item means the list is filled before the
        // other checks run.
        waitFor(() -> findByText(view, "辣炒蛤蜊") != null);
        assertNotNull(findByText(view, "云行咖啡馆"));
        assertNotNull(findByText(view, "手冲咖啡"));
        assertNotNull(findByText(view, "x2"));
        assertNotNull(findByText(view, "¥28.00"));
        // With items present, the empty-cart background must be GONE.
        assertEquals(View.GONE, view.findViewById(R.id.llEmpty_bg).getVisibility());
    }

    @Test
    public void anEmptyCartShowsTheEmptyView() throws Exception {
        View view = showCart("2");
        waitFor(() -> findByText(view, "购物车还是空的~") != null);
    }
}
