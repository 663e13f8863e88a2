package com.norridor.yunxing.homeManager.model;

import java.util.List;

/**
 * The user's notices: {"state": int, "Array": [{"id", "title", "createdate"}]}; the home page reads
 * only how many there are.
 */
public class NoticeListModel {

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
        private String title;
        private String createdate;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreatedate() {
            return createdate;
        }
    }
}
