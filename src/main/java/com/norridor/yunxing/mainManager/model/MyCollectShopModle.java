/*
 * Parsed answer for the user's collected shops. The outer state tells whether Array holds usable
 * rows. Each row carries the shop's id, which identifies it, plus an image path, a name, a tag and
 * a detail text for display.
 */
package com.norridor.yunxing.mainManager.model;

import java.util.List;

/**
 * The user's collected shops: {"state": int, "Array": [{"storeid", "storeimg", "storename", "tag", "detailinfo"}]}.
 */
public class MyCollectShopModle {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        /**
         * All row fields are strings as sent, including storeid and the image path, so any numeric
         * use or URL building has to happen in the caller.
         */
        private String storeid;
        private String storeimg;
        private String storename;
        private String tag;
        private String detailinfo;

        public String getStoreid() {
            return storeid;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public String getStorename() {
            return storename;
        }

        public String getTag() {
            return tag;
        }

        public String getDetailinfo() {
            return detailinfo;
        }
    }
}
