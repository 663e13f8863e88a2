/*
 * Holds a state code and a list of entries. Each entry has the same nine fields as
 * ShopProjectListModel.ArrayBean plus four more: selectNum, kindId, kindName and num. All thirteen
 * are plain mutable fields, so a caller can set a count or kind on an entry it already holds and
 * the value stays on that object. Both classes implement Serializable, so all thirteen fields
 * travel with the model when it is serialized.
 */
package com.norridor.yunxing.homeManager.model;

import java.io.Serializable;
import java.util.List;

public class ShopAllFoodModle implements Serializable {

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
     * Must stay Serializable like its outer class, or serializing a ShopAllFoodModle with a
     * non-empty Array throws NotSerializableException.
     */
    public static class ArrayBean implements Serializable{

        private String id;
        private String isspecial;
        private String dishesname;
        private String dishesimg;
        /**
         * dishesprice and dishesdisprice are doubles that default to 0.0, so an unset price reads
         * the same as a price of zero.
         */
        private double dishesprice ;
        private double dishesdisprice;
        private String f_description;
        private String score;
        /**
         * kucun is text while selectNum and num are ints, so any arithmetic between them needs a
         * parse first, and Integer.parseInt throws NumberFormatException on null or non-numeric
         * text.
         */
        private String kucun;

        private int selectNum;// 选择购买的数量
        /**
         * kindId and kindName start null and are not among the fields that
         * ShopProjectListModel.ArrayBean carries.
         */
        private String kindId;
        private String kindName;
        /**
         * num and selectNum are separate ints, both 0 until set, and nothing here keeps them in
         * step.
         */
        private int num;

        public String getKindId() {
            return kindId;
        }

        public void setKindId(String kindId) {
            this.kindId = kindId;
        }

        public String getKindName() {
            return kindName;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public int getSelectNum() {
            return selectNum;
        }

        public void setSelectNum(int selectNum) {
            this.selectNum = selectNum;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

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
