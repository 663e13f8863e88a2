/*
 * Opens the topic list screen for a category, passing its id and name as intent extras, and checks
 * against the test server's data which topics appear or that the empty view shows.
 */
package com.norridor.yunxing.friendsCircleManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.friendsCircleManager.controller.ThemeDynamicActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ThemeDynamicActivityTest extends BackendTestCase {

    /**
     * Asserts that the title bar shows the passed name before returning the decor view that the
     * later text lookups search.
     */
    private View open(String typeId, String typeName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDynamicActivity.class)
                .putExtra("TypeId", typeId).putExtra("TypeName", typeName);
        ThemeDynamicActivity activity = launch(ThemeDynamicActivity.class, intent);
        assertEquals(typeName, ((TextView) activity.findViewById(R.id.tv_top_center)).getText().toString());
        return activity.getWindow().getDecorView();
    }

    @Test
    public void showsTheTopicsOfTheCategory() throws Exception {
        View root = open("1", "美食探店");
        waitFor(() -> findByText(root, "台东夜市必吃榜") != null);
        assertNotNull(findByText(root, "36人参与此话题"));
        assertNotNull(findByText(root, "一个人吃饭去哪儿"));
        // This absence check means something only after the waitFor above, because by then the
        // list has loaded; before that it would pass on an empty screen.
        assertNull(findByText(root, "十分钟快手菜"));
    }

    @Test
    public void aCategoryWithoutTopicsShowsTheEmptyView() throws Exception {
        View root = open("3", "咖啡时光");
        waitFor(() -> findByText(root, "还没有话题哟~") != null);
    }
}
