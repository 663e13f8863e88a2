package com.norridor.yunxing.mineManager.model;

import java.util.List;

/**
 * A shop's coupons: {"state": int, "Array": [{"id", "shopname", "couponname", "reduce", "validity",
 * "coupontype", "couponscore"}]}. A coupontype of "兑换券" is an exchange coupon costing couponscore
 * points.
 */
public class ShopCouponModel {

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
        private String shopname;
        private String couponname;
        private String reduce;
        private String validity;
        private String coupontype;
        private String couponscore;

        public String getId() {
            return id;
        }

        public String getShopname() {
            return shopname;
        }

        public String getCouponname() {
            return couponname;
        }

        public String getReduce() {
            return reduce;
        }

        public String getValidity() {
            return validity;
        }

        public String getCoupontype() {
            return coupontype;
        }

        public String getCouponscore() {
            return couponscore;
        }
    }
}
