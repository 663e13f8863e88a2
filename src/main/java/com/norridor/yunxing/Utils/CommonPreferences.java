/*
 * Wraps one private SharedPreferences file named "yunxing". String values go through get and save,
 * where get returns "" for a key that was never saved, and every write uses apply. Grouped saves
 * such as the login info and the map names go through one editor, so they are applied together.
 * Any Serializable can also be stored as Base64 text under a key of the caller's choosing, and
 * that key shares this file with the fixed keys.
 */
package com.norridor.yunxing.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The stored user and app settings, kept in SharedPreferences; each value is read back under the key
 * it is saved with.
 */
public class CommonPreferences {

    private final SharedPreferences preferences;

    public CommonPreferences(Context context) {
        preferences = context.getSharedPreferences("yunxing", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return preferences.getString(key, "");
    }

    private void save(String key, String value) {
        // apply updates memory at once and writes to disk later, so a get right after this call
        // already sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public void saveUserLoginInfo(String id, String account, String nickName, String address, String headImgUrl,
                                  String gender, String tag, String birthday) {
        // One editor holds all eight keys, so they are applied as a single change.
        preferences.edit().putString("UserId", id).putString("UserLoginName", account)
                .putString("UserNickName", nickName).putString("UserAddress", address)
                .putString("UserHeaderImg", headImgUrl).putString("UserGender", gender)
                .putString("UserTag", tag).putString("UserBirthday", birthday).apply();
    }

    /** Forgets the logged-in user. */
    public void clearUserLoginInfo() {
        preferences.edit().remove("UserId").remove("UserNickName").remove("UserAddress").remove("UserHeaderImg")
                .remove("UserGender").remove("UserTag").remove("UserBirthday").apply();
    }

    public String getUserId() {
        return get("UserId");
    }

    public String getUserType() {
        return get("UserType");
    }

    public String getUserLoginName() {
        return get("UserLoginName");
    }

    public void saveUserHeaderImg(String url) {
        save("UserHeaderImg", url);
    }

    public String getUserHeaderImg() {
        return get("UserHeaderImg");
    }

    public void saveNickName(String nickName) {
        save("UserNickName", nickName);
    }

    public String getUserNickName() {
        return get("UserNickName");
    }

    public void saveUserGender(String gender) {
        save("UserGender", gender);
    }

    public String getUserGender() {
        return get("UserGender");
    }

    public void saveUserRealName(String realName) {
        save("UserRealName", realName);
    }

    public String getUserRealName() {
        return get("UserRealName");
    }

    public void saveMobile(String mobile) {
        save("Mobile", mobile);
    }

    public String getMobile() {
        return get("Mobile");
    }

    public void saveMapLocationNames(String province, String city, String area) {
        // Province and city are stored too, though only the area has a getter here.
        preferences.edit().putString("MapProvinceName", province).putString("MapCityName", city)
                .putString("MapAreaName", area).apply();
    }

    public String getMapAreaName() {
        return get("MapAreaName");
    }

    public void saveAndroidDeviceId(String deviceId) {
        save("AndroidDeviceId", deviceId);
    }

    public String getAndroidDeviceId() {
        return get("AndroidDeviceId");
    }

    public void saveIsOtherDeviceLogin(boolean isOtherDevice) {
        preferences.edit().putBoolean("IsOtherDeviceLogin", isOtherDevice).apply();
    }

    public boolean getIsOtherDeviceLogin() {
        // False when nothing was ever saved.
        return preferences.getBoolean("IsOtherDeviceLogin", false);
    }

    public void saveHistorySearchTextInfo(String text, int type) {
        // One entry per type: type 2 uses the key "HistorySearchText2", and a new save replaces
        // the old text.
        save("HistorySearchText" + type, text);
    }

    public String getHistorySearchTextInfo(int type) {
        // Unlike the other getters, this returns null rather than "" when nothing is saved.
        return preferences.getString("HistorySearchText" + type, null);
    }

    /** A Serializable object, stored as Base64 text. */
    public void saveCommonBean(String key, Serializable bean) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(bean);
            }
            // NO_WRAP keeps the text on one line, and the decoding below must use the same flag.
            save(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            // On a write failure nothing is saved, and any older value under the key stays.
            e.printStackTrace();
        }
    }

    public Object getCommonBean(String key) {
        String text = get(key);
        // A key with nothing saved, or with an empty string saved, gives null.
        if (text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Text that does not read back as an object, or whose class is no longer present, also
            // gives null, so callers cannot tell it apart from a missing value.
            return null;
        }
    }
}
