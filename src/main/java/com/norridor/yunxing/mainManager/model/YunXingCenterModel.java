/*
 * Parsed answer for the profile header. The outer state tells whether Array holds the user's row.
 * That row carries the avatar path, nickname, gender, real name and mobile number, all as plain
 * strings.
 */
package com.norridor.yunxing.mainManager.model;

import java.util.List;

/**
 * The profile header: {"state": int, "Array": [{"headimgpath", "nickname", "gender", "realname", "mobilephone"}]}.
 */
public class YunXingCenterModel {

    private int state;
    /**
     * The profile comes as a list, like the other answers, so readers take its first element.
     */
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String headimgpath;
        private String nickname;
        /**
         * realname and mobilephone are returned exactly as sent. No masking or formatting happens
         * here.
         */
        private String gender;
        private String realname;
        private String mobilephone;

        public String getHeadimgpath() {
            return headimgpath;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobilephone() {
            return mobilephone;
        }
    }
}
