/*
 * Holds a state code and a list of entries with nine fields each. id, isspecial, dishesname,
 * dishesimg and f_description are text, the two prices are doubles, and score and kucun are text
 * too. Its ArrayBean has the same fields as ShopAllFoodModle's, minus selectNum, kindId, kindName
 * and num. The two ArrayBean types are unrelated classes, so moving an entry from one to the other
 * means copying the nine shared fields by hand.
 */
package com.norridor.yunxing.homeManager.model;

import java.io.Serializable;
import java.util.List;

public class ShopProjectListModel implements Serializable {

    /**
     * Primitive, so it reads 0 when never set.
     */
    private int state;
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
     * Serializable like its outer class. Without it, serializing a model with a non-empty Array
     * would throw NotSerializableException.
     */
    public static class ArrayBean implements Serializable {

        private String id;
        private String isspecial;
        private String dishesname;
        private String dishesimg;
        /**
         * Both prices default to 0.0 when never set, and as doubles their totals can drift by tiny
         * fractions, so round them before display.
         */
        private double dishesprice;
        private double dishesdisprice;
        private String f_description;
        /**
         * score and kucun are text, so using either as a number needs a parse, which fails on null
         * or non-numeric values.
         */
        private String score;
        private String kucun;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsspecial() {
            return isspecial;
        }

        public void setIsspecial(String isspecial) {
            this.isspecial = isspecial;
        }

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

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getKucun() {
            return kucun;
        }

        public void setKucun(String kucun) {
            this.kucun = kucun;
        }
    }
}
