/*
 * Parsed cart answer read by CartFragment: only state 1 makes it use Array as the full set of rows
 * to display.
 */
package com.norridor.yunxing.mainManager.model;

import java.util.List;

/**
 * The user's cart: {"state": int, "Array": [{"storename", "dishesname", "num", "price"}]}.
 */
public class CartListModel {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String storename;
        private String dishesname;
        /**
         * num is a whole count that the cart row shows after an "x". price stays a string and is
         * displayed exactly as the server sends it.
         */
        private int num;
        private String price;

        public String getStorename() {
            return storename;
        }

        public String getDishesname() {
            return dishesname;
        }

        public int getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
