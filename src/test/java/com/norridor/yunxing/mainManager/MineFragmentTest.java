/*
 * Tests the 我的 tab, index 4 of the main screen, and the screens it leads to. Each grid cell is
 * tapped and must open its own screen, and the top-right icon must open the settings. The settings
 * tests change the password and log out only when the server answers, with the stored user id as
 * the sign of success. The welfare test follows a coupon task from its tap to the completed state,
 * after a matching usercoupons row is added on the server.
 */
package com.norridor.yunxing.mainManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norridor.yunxing.R;
import com.norridor.yunxing.Utils.CommonPreferences;
import com.norridor.yunxing.loginManager.controller.LoginActivity;
import com.norridor.yunxing.mineManager.controller.AboutUsActivity;
import com.norridor.yunxing.mineManager.controller.FeedbackActivity;
import com.norridor.yunxing.mineManager.controller.PersonalActivity;
import com.norridor.yunxing.mineManager.controller.PwdEditActivity;
import com.norridor.yunxing.mineManager.controller.SettingActivity;
import com.norridor.yunxing.mineManager.model.TaskStatusModel;
import com.norridor.yunxing.mineManager.welfareManager.TypeShopActivity;
import com.norridor.yunxing.mineManager.welfareManager.WelfareActivity;
import com.norridor.yunxing.orderManager.controller.MyCommentOrderActivity;
import com.norridor.yunxing.orderManager.controller.OrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineFragmentTest extends MainTestCase {

    /**
     * Reads the same stored values that the screens under test write, such as the real name, the
     * user id and the task bean.
     */
    private final CommonPreferences preferences = new CommonPreferences(RuntimeEnvironment.getApplication());

    /** Taps the cell of the profile grid and returns the screen it starts. */
    private Intent openCell(String title, Class<?> screen) throws InterruptedException {
        // The cell is found by climbing from its text to the direct child of rvMine_order, so the
        // click lands on the row and not on the inner label. started consumes the recorded intent,
        // so each call checks only the screen its own tap opened.
        tap(row(showTab(4).findViewById(R.id.rvMine_order), title));
        return started(main, screen);
    }

    @Test
    public void showsMyProfileAndOpensEachCellAndTheSettings() throws Exception {
        loginAs("2");
        View mine = showTab(4);
        await(mine, "小云");
        assertEquals("李小云", preferences.getUserRealName());

        openCell("个人信息", PersonalActivity.class);
        // The default of -1 makes a missing TypeFrom extra fail, instead of passing as 0.
        assertEquals(0, openCell("我的订单", OrderActivity.class).getIntExtra("TypeFrom", -1));
        openCell("我的评价", MyCommentOrderActivity.class);
        openCell("福利中心", WelfareActivity.class);
        openCell("问题反馈", FeedbackActivity.class);
        // The intent is also launched so the About screen's version text can be checked.
        AboutUsActivity about = launch(AboutUsActivity.class, openCell("关于我们", AboutUsActivity.class));
        await(about.getWindow().getDecorView(), "版本 1.0");
        tap(mine.findViewById(R.id.ivTopM_right));
        started(main, SettingActivity.class);
    }

    @Test
    public void changesThePasswordAndLogsOutFromTheSettingsOnceTheServerAgrees() throws Exception {
        loginAs("1");
        JsonObject user = server.find("users", "1");
        // The macid is set so the later logout can be seen to clear it to "".
        user.addProperty("macid", "device-A");
        SettingActivity settings = launch(SettingActivity.class, null);
        tap(settings.findViewById(R.id.tvSetting_password));
        started(settings, PwdEditActivity.class);

        // With the user's row gone, the logout request fails: a toast appears and the stored id
        // stays "1". Adding the row back lets the second tap succeed.
        server.table("users").remove(user);
        tap(settings.findViewById(R.id.tvSetting_logout));
        assertEquals("请求失败，请稍后重试", awaitToast());
        assertEquals("1", preferences.getUserId());
        server.table("users").add(user);
        tap(settings.findViewById(R.id.tvSetting_logout));
        Intent login = started(settings, LoginActivity.class);
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags ignores any other flags and requires both of these to be set.
        assertEquals(newTask, login.getFlags() & newTask);
        assertEquals("", preferences.getUserId());
        assertEquals("", user.get("macid").getAsString());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aWelfareTaskOpensTheCouponCategoriesAndAClaimCompletesIt() throws Exception {
        loginAs("1");
        WelfareActivity welfare = launch(WelfareActivity.class, null);
        RecyclerView tasks = welfare.findViewById(R.id.rvWelfare_task);
        row(tasks, "消费任务（未完成）");
        tap(row(tasks, "领券任务（未完成）"));
        Intent types = started(welfare, TypeShopActivity.class);
        assertEquals("去领取", types.getStringExtra("TypeTask"));
        // Tapping the 领券任务 row stores that task under TaskBean, and its type is 2.
        assertEquals(2, ((TaskStatusModel.ArrayBean) preferences.getCommonBean("TaskBean")).getType());

        // A coupon taken by user 1 with receivetype 2 is what the reload after RESULT_OK must
        // count, to show the task as 已完成.
        server.table("usercoupons").add(JsonParser.parseString(
                "{\"userid\": \"1\", \"couponid\": \"1\", \"receivetype\": \"2\"}").getAsJsonObject());
        shadowOf(welfare).receiveResult(types, Activity.RESULT_OK, null);
        row(tasks, "领券任务（已完成）");
    }
}
