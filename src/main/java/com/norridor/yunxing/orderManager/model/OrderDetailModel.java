/*
 * Holds an order detail reply: a numeric status, a message and a list of DataBean records, the
 * same status, message and data shape the payment screen reads from WeChatKeyModel. DataBean
 * gathers one order's address, contact, shop, project, amount, status, refund and appraisal values
 * as plain fields with getters and setters. Both classes implement Serializable, so a whole reply
 * or a single record can go through Java serialization. No method has logic, and every getter
 * returns the stored value unchanged.
 */
package com.norridor.yunxing.orderManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding,
 * removing or retyping a field changes that value, and earlier serialized forms then no longer
 * read back.
 */
public class OrderDetailModel implements Serializable{

    private int status;
    private String message;
    /**
     * Serializing the reply works only if the list stored here is a serializable List
     * implementation or null.
     */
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
     * The same serialVersionUID rule as the outer class applies. Almost every field is a String,
     * including amounts, coordinates and dates, and each is null until set.
     */
    public static class DataBean implements Serializable {
        private String ID;
        private String agreeRefundAmount;//同意退款全款
        private String agreeRefundCutAmount;//同意退款降价优惠价
        private String agreeRefundDate;//同意退款时间
        private String confirmDate;//完成订单入账
        private String refuseDate;//拒绝接收时间
        private String refundDate;//退款时间
        private String refuseRefundDate;//拒绝退款时间
        /**
         * sheng, shi and qu are separate strings alongside SHAddress and SHAddressRemark, and
         * nothing here joins them into one value.
         */
        private String sheng;
        private String shi;
        private String qu;
        private String SHAddress;
        private String receivelDate;//订单接收时间
        private String SHAddressRemark;
        private String LinkName;
        private String LinkPhone;
        /**
         * Coordinates are kept as strings, so any numeric use must parse them and handle null or
         * empty text.
         */
        private String CustomerLongitude;
        private String CustomerLatitude;
        /**
         * workDate, like payDate and the other date fields, is stored exactly as the setter
         * receives it, with no format check.
         */
        private String workDate;
        /**
         * OrderCode is separate from ID, and both are unchecked strings that may be null or empty.
         */
        private String OrderCode;
        private String F_ProjectName;
        private String ArtificerName;
        private String F_Description;
        /**
         * smallimg, mendianImg and ArtificerHeadICon are unvalidated strings, null when unset.
         */
        private String smallimg;
        /**
         * F_ProjectPrice and payMoney are Strings here but doubles in OrderListModel.DataBean, so
         * copying them between the two needs a conversion.
         */
        private String F_ProjectPrice;
        private String payMoney;
        private String shopName;
        /**
         * Phone values are strings, so leading zeros and symbols are kept as given.
         */
        private String shopPhone;
        private String mendianImg;
        /**
         * VIPPointAmount, VIPDiscount and cutAmount are stored separately, and no total is
         * computed from them in this class.
         */
        private String VIPPointAmount;
        private String VIPDiscount;
        private String cutAmount;
        /**
         * The only quantity field, an int that defaults to 0.
         */
        private int Nums;
        private String ShopId;
        /**
         * status and statusStr are set independently, so nothing keeps the text in step with the
         * code. The same holds for appraisestatus and appraisestatusStr.
         */
        private int status;
        private String statusStr;
        private String ArtificerHeadICon;
        private int appraisestatus;
        private String appraisestatusStr;
        private String WorkOrderPayment;
        private String payDate;
        /**
         * The two grades are the only double fields and default to 0.0, a value that cannot be
         * told apart from a real zero grade.
         */
        private double ShopGrade;//商家评价分数
        private double ProjectGrade;//项目评价分数
        private String appraiseContent;//评价内容
        private String appraiseImg;//评价图片
        private String appraiseDate;//评价时间

        /**
         * Getter and setter names keep each field's exact casing, for example getSHAddress,
         * getF_ProjectName and getArtificerHeadICon.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSheng() {
            return sheng;
        }

        public void setSheng(String sheng) {
            this.sheng = sheng;
        }

        public String getShi() {
            return shi;
        }

        public void setShi(String shi) {
            this.shi = shi;
        }

        public String getQu() {
            return qu;
        }

        public void setQu(String qu) {
            this.qu = qu;
        }

        public String getSHAddress() {
            return SHAddress;
        }

        public void setSHAddress(String SHAddress) {
            this.SHAddress = SHAddress;
        }

        public String getSHAddressRemark() {
            return SHAddressRemark;
        }

        public void setSHAddressRemark(String SHAddressRemark) {
            this.SHAddressRemark = SHAddressRemark;
        }

        public String getLinkName() {
            return LinkName;
        }

        public void setLinkName(String LinkName) {
            this.LinkName = LinkName;
        }

        public String getLinkPhone() {
            return LinkPhone;
        }

        public void setLinkPhone(String LinkPhone) {
            this.LinkPhone = LinkPhone;
        }

        public String getCustomerLongitude() {
            return CustomerLongitude;
        }

        public void setCustomerLongitude(String CustomerLongitude) {
            this.CustomerLongitude = CustomerLongitude;
        }

        public String getCustomerLatitude() {
            return CustomerLatitude;
        }

        public void setCustomerLatitude(String CustomerLatitude) {
            this.CustomerLatitude = CustomerLatitude;
        }

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getOrderCode() {
            return OrderCode;
        }

        public void setOrderCode(String OrderCode) {
            this.OrderCode = OrderCode;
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

        public String getF_Description() {
            return F_Description;
        }

        public void setF_Description(String F_Description) {
            this.F_Description = F_Description;
        }

        public String getSmallimg() {
            return smallimg;
        }

        public void setSmallimg(String smallimg) {
            this.smallimg = smallimg;
        }

        public String getF_ProjectPrice() {
            return F_ProjectPrice;
        }

        public void setF_ProjectPrice(String F_ProjectPrice) {
            this.F_ProjectPrice = F_ProjectPrice;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopPhone() {
            return shopPhone;
        }

        public void setShopPhone(String shopPhone) {
            this.shopPhone = shopPhone;
        }

        public String getMendianImg() {
            return mendianImg;
        }

        public void setMendianImg(String mendianImg) {
            this.mendianImg = mendianImg;
        }

        public String getVIPPointAmount() {
            return VIPPointAmount;
        }

        public void setVIPPointAmount(String VIPPointAmount) {
            this.VIPPointAmount = VIPPointAmount;
        }

        public String getVIPDiscount() {
            return VIPDiscount;
        }

        public void setVIPDiscount(String VIPDiscount) {
            this.VIPDiscount = VIPDiscount;
        }

        public String getCutAmount() {
            return cutAmount;
        }

        public void setCutAmount(String cutAmount) {
            this.cutAmount = cutAmount;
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

        public String getArtificerHeadICon() {
            return ArtificerHeadICon;
        }

        public void setArtificerHeadICon(String ArtificerHeadICon) {
            this.ArtificerHeadICon = ArtificerHeadICon;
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

        public String getPayDate() {
            return payDate;
        }

        public void setPayDate(String payDate) {
            this.payDate = payDate;
        }

        public String getWorkOrderPayment() {
            return WorkOrderPayment;
        }

        public void setWorkOrderPayment(String WorkOrderPayment) {
            this.WorkOrderPayment = WorkOrderPayment;
        }

        public String getReceivelDate() {
            return receivelDate;
        }

        public void setReceivelDate(String receivelDate) {
            this.receivelDate = receivelDate;
        }

        public String getAgreeRefundAmount() {
            return agreeRefundAmount;
        }

        public void setAgreeRefundAmount(String agreeRefundAmount) {
            this.agreeRefundAmount = agreeRefundAmount;
        }

        public String getAgreeRefundCutAmount() {
            return agreeRefundCutAmount;
        }

        public void setAgreeRefundCutAmount(String agreeRefundCutAmount) {
            this.agreeRefundCutAmount = agreeRefundCutAmount;
        }

        public String getAgreeRefundDate() {
            return agreeRefundDate;
        }

        public void setAgreeRefundDate(String agreeRefundDate) {
            this.agreeRefundDate = agreeRefundDate;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
        }

        public String getRefuseDate() {
            return refuseDate;
        }

        public void setRefuseDate(String refuseDate) {
            this.refuseDate = refuseDate;
        }

        public String getRefundDate() {
            return refundDate;
        }

        public void setRefundDate(String refundDate) {
            this.refundDate = refundDate;
        }

        public String getRefuseRefundDate() {
            return refuseRefundDate;
        }

        public void setRefuseRefundDate(String refuseRefundDate) {
            this.refuseRefundDate = refuseRefundDate;
        }

        public String getAppraiseDate() {
            return appraiseDate;
        }

        public void setAppraiseDate(String appraiseDate) {
            this.appraiseDate = appraiseDate;
        }

        public double getShopGrade() {
            return ShopGrade;
        }

        public void setShopGrade(double ShopGrade) {
            this.ShopGrade = ShopGrade;
        }

        public double getProjectGrade() {
            return ProjectGrade;
        }

        public void setProjectGrade(double ProjectGrade) {
            this.ProjectGrade = ProjectGrade;
        }

        public String getAppraiseContent() {
            return appraiseContent;
        }

        public void setAppraiseContent(String appraiseContent) {
            this.appraiseContent = appraiseContent;
        }

        public String getAppraiseImg() {
            return appraiseImg;
        }

        public void setAppraiseImg(String appraiseImg) {
            this.appraiseImg = appraiseImg;
        }
    }
}
