/*
 * Mapped from the category list reply; the class has getters only, so its values come from the
 * JSON parser and are never changed here.
 */
package com.norridor.yunxing.friendsCircleManager.model;

import java.util.List;

/**
 * The circle's categories: {"state": int, "Array": [{"id", "categoryname", "f_filepath"}]}.
 */
public class FriendsCategoryModle {

    private int state;
    /**
     * Capitalised to match the reply's "Array" key.
     */
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String id;
        private String categoryname;
        private String f_filepath;

        public String getId() {
            return id;
        }

        public String getCategoryname() {
            return categoryname;
        }

        public String getF_filepath() {
            return f_filepath;
        }
    }
}
