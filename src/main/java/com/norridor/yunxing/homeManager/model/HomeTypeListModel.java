/*
 * Holds the shop-category reply read from JSON: a state code and entries with an id, a name and a
 * file path. The class has getters only, so its values come from deserialisation.
 */
package com.norridor.yunxing.homeManager.model;

import java.util.List;

/**
 * The shop categories: {"state": int, "Array": [{"id", "classifyname", "f_filepath"}]}.
 */
public class HomeTypeListModel {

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
        private String classifyname;
        private String f_filepath;

        public String getId() {
            return id;
        }

        public String getClassifyname() {
            return classifyname;
        }

        public String getF_filepath() {
            return f_filepath;
        }
    }
}
