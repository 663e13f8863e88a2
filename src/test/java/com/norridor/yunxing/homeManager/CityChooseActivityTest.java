/*
 * Drives the region picker through province, city and district by clicking list texts and reading
 * the title after each step. It then checks that the district is saved to preferences and that the
 * screen finishes with RESULT_OK.
 */
package com.norridor.yunxing.homeManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonPreferences;
import com.norridor.yunxing.homeManager.CityPickerUtil.CityChooseActivity;

import org.junit.Test;

public class CityChooseActivityTest extends BackendTestCase {

    @Test
    public void picksProvinceCityAndDistrict() throws Exception {
        CityChooseActivity activity = launch(CityChooseActivity.class, null);
        View root = activity.getWindow().getDecorView();
        TextView title = activity.findViewById(R.id.tv_top_center);
        waitFor(() -> findByText(root, "山东省") != null);
        // 北京市 appears at both the province and the city level. Waiting for 山东省 to vanish makes the
        // second lookup hit the city row, not the province row again.
        findByText(root, "北京市").performClick();
        waitFor(() -> findByText(root, "山东省") == null);
        assertEquals("选择城市", title.getText().toString());
        findByText(root, "北京市").performClick();
        waitFor(() -> findByText(root, "朝阳区") != null);
        assertEquals("选择区县", title.getText().toString());
        findByText(root, "朝阳区").performClick();

        assertEquals("朝阳区", new CommonPreferences(activity).getMapAreaName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
