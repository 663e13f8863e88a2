/*
 * Holds a shop-list reply read from JSON: a state code and entries with an id, a name, an image
 * and a description. The class has getters only, and getArray returns the list exactly as stored.
 */
package com.norridor.yunxing.homeManager.model;

import java.util.List;

/**
 * A list of shops: {"state": int, "Array": [{"id", "storename", "storeimg", "f_description"}]}.
 */
public class ShopListModel {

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
        private String storename;
        private String storeimg;
        private String f_description;

        public String getId() {
            return id;
        }

        public String getStorename() {
            return storename;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public String getF_description() {
            return f_description;
        }
    }
}
