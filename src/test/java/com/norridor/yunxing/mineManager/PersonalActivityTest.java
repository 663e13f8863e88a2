/*
 * Tests the profile screen PersonalActivity and the screens it starts for a result: the nickname
 * editor, the camera and crop, and the real-name check. answer hands a started screen's result
 * code and intent back to the caller, as the system would. The save test checks the server's user
 * row for nickname and gender, and the stored head image's size. The other tests cover saving with
 * an empty nickname, a failed save and an empty ID number field.
 */
package com.norridor.yunxing.mineManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.BackendTestCase;
import com.norridor.yunxing.R;
import com.norridor.yunxing.mineManager.controller.AuthenticationActivity;
import com.norridor.yunxing.mineManager.controller.PersonalActivity;
import com.norridor.yunxing.mineManager.controller.PersonalNameActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class PersonalActivityTest extends BackendTestCase {

    /** Feeds the result of the screen a tap started back to the caller. */
    private void answer(Activity caller, Intent request, Activity started) {
        // The result intent is passed on, because screens such as the crop return their data in
        // it.
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
    }

    @Test
    public void editsAndSavesTheProfile() throws Exception {
        loginAs("1");
        // Camera and storage permissions are granted first, so the photo dialog can start the
        // camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalActivity activity = launch(PersonalActivity.class, null);

        activity.findViewById(R.id.llPersonal_nick).performClick();
        IntentForResult nick = shadowOf(activity).getNextStartedActivityForResult();
        PersonalNameActivity nameScreen = launch(PersonalNameActivity.class, nick.intent);
        ((EditText) nameScreen.findViewById(R.id.etPersonal_name)).setText("海边的云");
        nameScreen.findViewById(R.id.tvPersonal_save).performClick();
        answer(activity, nick.intent, nameScreen);

        activity.findViewById(R.id.llPersonal_sex).performClick();
        // Choosing llGender_nv must store 女 as the gender on save.
        ShadowDialog.getLatestDialog().findViewById(R.id.llGender_nv).performClick();

        // The camera writes a 40x30 photo; the crop makes it square.
        activity.findViewById(R.id.ivPersonal_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera intent names the file in EXTRA_OUTPUT, and the test writes the image there
        // itself before returning RESULT_OK.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK for the camera must make the screen start the crop next.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        answer(activity, crop, launch(UCropActivity.class, crop));

        pass(600);
        ShadowToast.reset();
        activity.findViewById(R.id.tvPersonal_save_info).performClick();
        assertEquals("保存成功", awaitToast());
        assertTrue(activity.isFinishing());
        JsonObject user = server.find("users", "1");
        assertEquals("海边的云", user.get("nickname").getAsString());
        assertEquals("女", user.get("gender").getAsString());
        // The head image is read back from the server: the 40x30 photo cropped square gives 30x30,
        // the shorter side.
        try (InputStream in = new URL(BaseHuiApp.APP_SERVER_SUO_URL + user.get("headimgpath").getAsString())
                .openStream()) {
            Bitmap head = BitmapFactory.decodeStream(in);
            assertEquals(30, head.getWidth());
            assertEquals(30, head.getHeight());
        }
    }

    @Test
    public void savingWithoutANicknameKeepsItEmptyAndAFailedSaveIsReported() throws Exception {
        // The nickname is emptied before login, so the screen starts with no nickname.
        server.find("users", "1").addProperty("nickname", "");
        loginAs("1");
        PersonalActivity activity = launch(PersonalActivity.class, null);
        activity.findViewById(R.id.llPersonal_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llGender_nv).performClick();
        pass(600);
        activity.findViewById(R.id.tvPersonal_save_info).performClick();
        assertEquals("保存成功", awaitToast());
        // A save without a nickname is accepted and keeps the stored nickname empty.
        assertEquals("", server.find("users", "1").get("nickname").getAsString());
        assertEquals("女", server.find("users", "1").get("gender").getAsString());

        PersonalActivity again = launch(PersonalActivity.class, null);
        // The server stops after the second screen has loaded, so only its save request fails.
        server.stop();
        pass(600);
        ShadowToast.reset();
        again.findViewById(R.id.tvPersonal_save_info).performClick();
        assertEquals(again.getString(R.string.network_error), awaitToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A failed save closes the loading dialog and leaves the screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void verifiesTheRealNameAndRefusesAnEmptyField() throws Exception {
        loginAs("1");
        PersonalActivity activity = launch(PersonalActivity.class, null);
        TextView real = activity.findViewById(R.id.tvPersonal_real);
        assertEquals("未认证", real.getText().toString());
        activity.findViewById(R.id.llPersonal_authentication).performClick();
        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        AuthenticationActivity auth = launch(AuthenticationActivity.class, request.intent);

        ((EditText) auth.findViewById(R.id.etAuth_name)).setText("王云行");
        pass(600);
        auth.findViewById(R.id.tvAuth_submit).performClick();
        // With the ID number empty, the refusal toast is already there after the click, with no
        // server round trip.
        assertEquals("请输入身份证号", latestToast());

        ((EditText) auth.findViewById(R.id.etAuth_idcard)).setText("370203199001010011");
        pass(600);
        // Toasts are cleared so the toast awaited next is the one for a successful check.
        ShadowToast.reset();
        auth.findViewById(R.id.tvAuth_submit).performClick();
        assertEquals("认证成功", awaitToast());
        assertTrue(auth.isFinishing());
        assertEquals("王云行", server.find("users", "1").get("realname").getAsString());
        assertEquals("370203199001010011", server.find("users", "1").get("idcard").getAsString());

        answer(activity, request.intent, auth);
        // Only after the result is fed back does the label change from 未认证 to 已认证.
        assertEquals("已认证", real.getText().toString());
    }
}
