/*
 * Tests FeedbackDetailsActivity. It opens the screen directly with TypeFrom 0, and also through a
 * row of a shop's FeedbackListActivity, which must pass TypeFrom 1. In both cases assertShows
 * compares the title, content and reply on screen with the server row's title, message and
 * backmsg. A stopped server must give the network error toast and leave the loading dialog closed.
 */
package com.norridor.yunxing.mineManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mineManager.controller.FeedbackDetailsActivity;
import com.norridor.yunxing.mineManager.controller.FeedbackListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FeedbackDetailsActivityTest extends BackendTestCase {

    private void assertShows(Intent intent, JsonObject feedback) throws Exception {
        // Waiting for the reply text to become non-empty marks that the detail has loaded before
        // the fields are compared.
        FeedbackDetailsActivity activity = launch(FeedbackDetailsActivity.class, intent);
        TextView reply = activity.findViewById(R.id.tvFeedback_reply);
        waitFor(() -> reply.getText().length() > 0);
        assertEquals(feedback.get("title").getAsString(),
                ((TextView) activity.findViewById(R.id.tvFeedback_title)).getText().toString());
        assertEquals(feedback.get("message").getAsString(),
                ((TextView) activity.findViewById(R.id.tvFeedback_content)).getText().toString());
        assertEquals(feedback.get("backmsg").getAsString(), reply.getText().toString());
    }

    @Test
    public void showsAFeedbackAndItsReply() throws Exception {
        loginAs("1");
        // The first row of the feedback table is opened as general feedback, with TypeFrom 0.
        JsonObject feedback = server.table("feedback").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailsActivity.class)
                .putExtra("TypeFrom", 0).putExtra("FEEDID", feedback.get("id").getAsString());
        assertShows(intent, feedback);
    }

    @Test
    public void showsAShopFeedbackOpenedFromTheShopsList() throws Exception {
        loginAs("1");
        FeedbackListActivity list = launch(FeedbackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackListActivity.class).putExtra("ShopId", "1"));
        RecyclerView rows = list.findViewById(R.id.recycler_View);
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The default of 0 means a missing extra would fail this check for 1.
        assertEquals(1, intent.getIntExtra("TypeFrom", 0));
        // Feedback row 3 is the expected first row of shop 1's list.
        assertShows(intent, server.find("feedback", "3"));
    }

    @Test
    public void aFailedRequestIsReported() throws Exception {
        loginAs("1");
        // The server is stopped before launch, so the detail request made on start fails.
        server.stop();
        FeedbackDetailsActivity activity = launch(FeedbackDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailsActivity.class).putExtra("FEEDID", "1"));
        assertEquals(activity.getString(R.string.network_error), awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
