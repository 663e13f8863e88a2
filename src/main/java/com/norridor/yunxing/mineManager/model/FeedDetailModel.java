/*
 * Has only getters, so every value comes from parsing the server's JSON; the field names stand for
 * its keys, Array included.
 */
package com.norridor.yunxing.mineManager.model;

import java.util.List;

/**
 * One feedback item with its reply: {"state": int, "Array": [{"title", "message", "backmsg"}]}.
 */
public class FeedDetailModel {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String title;
        private String message;
        /**
         * The reply text, kept beside the user's own message.
         */
        private String backmsg;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public String getBackmsg() {
            return backmsg;
        }
    }
}
