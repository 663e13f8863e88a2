/*
 * Drives the interests screen, starting from an empty list of picked interests. It waits for five
 * rows, then submits with nothing ticked and checks for a prompt while the screen stays open. It
 * then ticks the first and third rows and submits again. The screen must finish with RESULT_OK and
 * return all five rows, with only the ticked two marked selected.
 */
package com.norridor.yunxing.loginManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.loginManager.controller.HobbyListActivity;
import com.norridor.yunxing.loginManager.model.HobbyListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class HobbyListActivityTest extends BackendTestCase {

    /** Taps the row of the list to tick or untick it. */
    static void tick(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must wait for the list to fill before ticking.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llHobby_name).performClick();
    }

    @Test
    public void asksForOneInterestThenReturnsTheTickedOnes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HobbyListActivity.class);
        // The screen is given an empty ArrayList under the same HobbyBean key its result comes
        // back under.
        intent.putExtra("HobbyBean", new ArrayList<HobbyListModel.ArrayBean>());
        HobbyListActivity activity = launch(HobbyListActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recycler_view_list);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        pass(600);
        activity.findViewById(R.id.tvHobby_submit).performClick();
        assertEquals("请选择兴趣爱好", latestToast());
        assertFalse(activity.isFinishing());

        tick(list, 0);
        tick(list, 2);
        pass(600);
        activity.findViewById(R.id.tvHobby_submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<HobbyListModel.ArrayBean> rows = (List<HobbyListModel.ArrayBean>)
                shadowOf(activity).getResultIntent().getSerializableExtra("HobbyBean");
        // The result holds every row, ticked or not; being ticked is carried by getIsSelected() ==
        // 1, not by being in the list.
        assertEquals(5, rows.size());
        StringBuilder ticked = new StringBuilder();
        for (HobbyListModel.ArrayBean row : rows) {
            ticked.append(row.getIsSelected() == 1 ? row.getInterest() + " " : "");
        }
        // Rows 0 and 2 are 美食 and 摄影; each ticked name is followed by one space, hence the
        // trailing space.
        assertEquals("美食 摄影 ", ticked.toString());
    }
}
