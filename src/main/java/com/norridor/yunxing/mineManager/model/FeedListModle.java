package com.norridor.yunxing.mineManager.model;

import java.util.List;

/**
 * A page of feedback items: {"state": int, "Array": [{"id", "createdate", "state", "title"}]}. The
 * item's state is the status text, shown as is.
 */
public class FeedListModle {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String id;
        private String createdate;
        private String state;
        private String title;

        public String getId() {
            return id;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }
    }
}
