/*
 * Holds the parsed answer of the password login: callers check state before reading the user row
 * from Array. WeixinLoginModel extends this class, so the WeChat and Alipay answers share this
 * exact shape.
 */
package com.norridor.yunxing.loginManager.model;

import java.util.List;

/**
 * The password login answer: {"state": int, "Array": [{"id", "account", "nickname", "address",
 * "headimgpath", "gender", "tag", "birthday"}]}.
 */
public class UserLoginModel {

    private int state;
    /**
     * The field keeps the answer's capitalised key "Array" as its name, so it lines up with the
     * key as the server spells it.
     */
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        /**
         * Every user field is a plain string as sent, birthday and gender included. Nothing here
         * parses or checks them.
         */
        private String id;
        private String account;
        private String nickname;
        private String address;
        private String headimgpath;
        private String gender;
        private String tag;
        private String birthday;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAddress() {
            return address;
        }

        public String getHeadimgpath() {
            return headimgpath;
        }

        public String getGender() {
            return gender;
        }

        public String getTag() {
            return tag;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
