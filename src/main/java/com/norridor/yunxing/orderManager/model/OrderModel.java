/*
 * Holds the user's orders from one reply: an int state for the reply and a list of orders. Each
 * order carries the shop name, image, address text, order code, time and amount, all as strings.
 */
package com.norridor.yunxing.orderManager.model;

import java.util.List;

/**
 * A page of the user's orders.
 */
public class OrderModel {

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
        /**
         * The order's own status as a string, separate from the reply's int state above.
         */
        private String state;
        private String storeimg;
        private String Tag;
        private String detailinfo;
        private String ordercode;
        private String createtime;
        /**
         * The amount stays a string as received, so any arithmetic must parse it first.
         */
        private String ordermoney;

        public String getId() {
            return id;
        }

        public String getStorename() {
            return storename;
        }

        public String getState() {
            return state;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public String getTag() {
            return Tag;
        }

        public String getDetailinfo() {
            return detailinfo;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getOrdermoney() {
            return ordermoney;
        }
    }
}
