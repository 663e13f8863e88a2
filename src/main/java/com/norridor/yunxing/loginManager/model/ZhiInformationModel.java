package com.norridor.yunxing.loginManager.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Alipay quick login answer for an Alipay account not yet bound to a user:
 * {"state": "0", "Array": [{"user_id", "nick_name", "avatar"}]}; the Array goes to the bind screen.
 */
public class ZhiInformationModel {

    private ArrayList<ArrayBean> Array;

    public ArrayList<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean implements Serializable {

        private String user_id;
        private String nick_name;
        private String avatar;
    }
}
