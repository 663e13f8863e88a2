/*
 * Holds an order detail reply in three nested levels. The top object carries a numeric state and a
 * list of ArrayBean entries, and each ArrayBean describes one store order with its own list of
 * GoodsArrayBean items. Every member is a plain field with a getter and setter and no logic, so
 * unset ints and doubles read as 0 and unset strings and lists as null.
 */
package com.norridor.yunxing.orderManager.model;

import java.util.List;

public class OrderDetailInfoModel {

    /**
     * Numeric here, while ArrayBean.state is a String. They are separate fields, and nothing in
     * this class relates one to the other.
     */
    private int state;
    /**
     * The capitalised field Array is exposed as getArray and setArray. It is null until set, so
     * callers must check it before iterating.
     */
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public void setArray(List<ArrayBean> Array) {
        this.Array = Array;
    }

    /**
     * One store order entry. Every scalar field here is a String, including state, ordermoney and
     * paytime, so any arithmetic or date handling has to parse the text and allow for null.
     */
    public static class ArrayBean {

        private String storeid;
        private String storename;
        private String detailinfo;
        private String storeimg;
        private String storeremark;
        /**
         * Keeps the capitalised name Tag, which is reached through getTag and setTag.
         */
        private String Tag;
        private String state;
        private String ordercode;
        private String paytime;
        private String ordermoney;
        private String paytype;
        private String f_modifydate;
        /**
         * Item list for this entry, null when unset, and the setter stores whatever list it is
         * given.
         */
        private List<GoodsArrayBean> GoodsArray;

        public String getStoreid() {
            return storeid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getDetailinfo() {
            return detailinfo;
        }

        public void setDetailinfo(String detailinfo) {
            this.detailinfo = detailinfo;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public void setStoreimg(String storeimg) {
            this.storeimg = storeimg;
        }

        public String getStoreremark() {
            return storeremark;
        }

        public void setStoreremark(String storeremark) {
            this.storeremark = storeremark;
        }

        public String getTag() {
            return Tag;
        }

        public void setTag(String Tag) {
            this.Tag = Tag;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getOrdercode() {
            return ordercode;
        }

        public void setOrdercode(String ordercode) {
            this.ordercode = ordercode;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public String getOrdermoney() {
            return ordermoney;
        }

        public void setOrdermoney(String ordermoney) {
            this.ordermoney = ordermoney;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getF_modifydate() {
            return f_modifydate;
        }

        public void setF_modifydate(String f_modifydate) {
            this.f_modifydate = f_modifydate;
        }

        public List<GoodsArrayBean> getGoodsArray() {
            return GoodsArray;
        }

        public void setGoodsArray(List<GoodsArrayBean> GoodsArray) {
            this.GoodsArray = GoodsArray;
        }

        /**
         * One item within a store order. Prices are doubles and num is an int, while score stays a
         * String.
         */
        public static class GoodsArrayBean {

            private String dishesname;
            private String dishesimg;
            /**
             * dishesprice and dishesdisprice are independent doubles. Neither setter checks the
             * other value or rejects negative numbers.
             */
            private double dishesprice;
            private double dishesdisprice;
            private String f_description;
            /**
             * Count with no bounds check, defaulting to 0 when never set.
             */
            private int num;
            private String score;

            public String getDishesname() {
                return dishesname;
            }

            public void setDishesname(String dishesname) {
                this.dishesname = dishesname;
            }

            public String getDishesimg() {
                return dishesimg;
            }

            public void setDishesimg(String dishesimg) {
                this.dishesimg = dishesimg;
            }

            public double getDishesprice() {
                return dishesprice;
            }

            public void setDishesprice(double dishesprice) {
                this.dishesprice = dishesprice;
            }

            public double getDishesdisprice() {
                return dishesdisprice;
            }

            public void setDishesdisprice(double dishesdisprice) {
                this.dishesdisprice = dishesdisprice;
            }

            public String getF_description() {
                return f_description;
            }

            public void setF_description(String f_description) {
                this.f_description = f_description;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }
    }
}
