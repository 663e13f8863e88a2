package com.norridor.yunxing.mineManager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mineManager.controller.FeedbackDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedbackDetailsActivityTest extends BackendTestCase {

    @Test
    public void showsAFeedbackAndItsReply() throws Exception {
        loginAs("1");
        JsonObject feedback = server.table("feedback").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailsActivity.class)
                .putExtra("TypeFrom", 0).putExtra("FEEDID", feedback.get("id").getAsString());
        FeedbackDetailsActivity activity = launch(FeedbackDetailsActivity.class, intent);
        TextView reply = activity.findViewById(R.id.tvFeedback_reply);
        waitFor(() -> reply.getText().length() > 0);
        assertEquals(feedback.get("title").getAsString(),
                ((TextView) activity.findViewById(R.id.tvFeedback_title)).getText().toString());
        assertEquals(feedback.get("message").getAsString(),
                ((TextView) activity.findViewById(R.id.tvFeedback_content)).getText().toString());
        assertEquals(feedback.get("backmsg").getAsString(), reply.getText().toString());
    }
}
