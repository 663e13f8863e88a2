/*
 * Holds an order list reply: a numeric status, a message and a list of DataBean rows. Each row is
 * a short order summary with ids, project name and price, quantity, status codes with their texts,
 * address, paid amount, shop name and images. Only plain getters and setters exist, with no logic.
 */
package com.norridor.yunxing.orderManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * The wrapper does not implement Serializable while DataBean does, so single rows can be
 * serialized but the whole reply cannot.
 */
public class OrderListModel {

    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Rows implement Serializable with no serialVersionUID, so changing the field set changes the
     * value the runtime derives.
     */
    public static class DataBean implements Serializable{

        private String ID;
        private String F_ProjectName;
        private String ArtificerName;
        /**
         * F_ProjectPrice and payMoney are doubles here and default to 0.0 when unset, unlike the
         * String fields of the same names in OrderDetailModel.DataBean.
         */
        private double F_ProjectPrice;
        private String OrderCode;
        /**
         * Quantity as an int, defaulting to 0 with no bounds check.
         */
        private int Nums;
        private String ShopId;
        /**
         * status and statusStr, like appraisestatus and appraisestatusStr, are independent fields,
         * and nothing keeps a code and its text in step.
         */
        private int status;
        private String statusStr;
        private int appraisestatus;
        private String appraisestatusStr;
        /**
         * The field is the lower-case address, while the setter's parameter is named Address;
         * setAddress writes this field.
         */
        private String address;
        private double payMoney;
        private String smallimg;
        private String mendianImg;
        private String shopName;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getF_ProjectName() {
            return F_ProjectName;
        }

        public void setF_ProjectName(String F_ProjectName) {
            this.F_ProjectName = F_ProjectName;
        }

        public String getArtificerName() {
            return ArtificerName;
        }

        public void setArtificerName(String ArtificerName) {
            this.ArtificerName = ArtificerName;
        }

        public String getSmallimg() {
            return smallimg;
        }

        public void setSmallimg(String smallimg) {
            this.smallimg = smallimg;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
        }

        public double getF_ProjectPrice() {
            return F_ProjectPrice;
        }

        public void setF_ProjectPrice(double F_ProjectPrice) {
            this.F_ProjectPrice = F_ProjectPrice;
        }

        public double getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(double payMoney) {
            this.payMoney = payMoney;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }
        public int getNums() {
            return Nums;
        }

        public void setNums(int Nums) {
            this.Nums = Nums;
        }

        public String getShopId() {
            return ShopId;
        }

        public void setShopId(String ShopId) {
            this.ShopId = ShopId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public void setStatusStr(String statusStr) {
            this.statusStr = statusStr;
        }

        public int getAppraisestatus() {
            return appraisestatus;
        }

        public void setAppraisestatus(int appraisestatus) {
            this.appraisestatus = appraisestatus;
        }

        public String getAppraisestatusStr() {
            return appraisestatusStr;
        }

        public void setAppraisestatusStr(String appraisestatusStr) {
            this.appraisestatusStr = appraisestatusStr;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String Address) {
            this.address = Address;
        }

        public String getMendianImg() {
            return mendianImg;
        }

        public void setMendianImg(String mendianImg) {
            this.mendianImg = mendianImg;
        }
    }
}
