/*
 * Carries a status code, a message and a list of item records, each a flat set of string fields
 * with one getter and one setter apiece. Nothing is parsed or checked: price and the two date
 * fields stay as the text they were set with, and any field never set stays null. Records come
 * back as a List, so a caller reading the first record needs a null check and a size check before
 * calling get(0).
 */
package com.norridor.yunxing.homeManager.model;

import java.util.List;

public class CommodityDetailModel {

    /**
     * Primitive, so it reads 0 when never set, and a missing status cannot be told apart from 0.
     */
    private int status;
    private String message;
    /**
     * Null until setData runs, and the getter returns this same list object, so edits made through
     * it change the model.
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
     * Static nested, so records can be created and filled without an outer CommodityDetailModel.
     */
    public static class DataBean {

        /**
         * Field names mix cases (ID, MainTitle, price, F_CreateDate), and each accessor copies its
         * field's spelling, as in getID and getF_CreateDate, so renaming a field means renaming
         * its getter and setter too to keep them paired.
         */
        private String ID;
        private String MainTitle;
        private String SubTitle;
        private String Spec;
        /**
         * Held as text, so any arithmetic needs a parse first, and sorting without one goes by
         * characters: "10.00" sorts before "9.00" because '1' comes before '9'. SkuBean in
         * GoodsKindsModel holds its Price as a double instead.
         */
        private String price;
        private String bigTypeName;
        private String pinpaiTypeName;
        private String pinzhongTypeName;
        /**
         * tag through tag3 are four separate fields, not a list, so code that shows them has to
         * read each one and skip the ones that are null.
         */
        private String tag;
        private String tag1;
        private String tag2;
        private String tag3;
        private String xiangxing;
        private String jinghanliang;
        private String jiujingdu;
        private String danwei;
        private String chandi;
        private String yuanliao;
        /**
         * smallimg and LunboImg1 to LunboImg3 are plain strings that nothing here checks, so any
         * of them can be null when a record is read.
         */
        private String smallimg;
        private String LunboImg1;
        private String LunboImg2;
        private String LunboImg3;
        /**
         * GoodsContent is stored exactly as given, whatever its length, with no trimming or
         * escaping done here.
         */
        private String GoodsContent;
        /**
         * Both dates are kept as strings with no parsing, so comparing or formatting them is up to
         * the caller.
         */
        private String F_CreateDate;
        private String F_ModifyDate;
        private String webaddr;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMainTitle() {
            return MainTitle;
        }

        public void setMainTitle(String MainTitle) {
            this.MainTitle = MainTitle;
        }

        public String getSubTitle() {
            return SubTitle;
        }

        public void setSubTitle(String SubTitle) {
            this.SubTitle = SubTitle;
        }

        public String getSpec() {
            return Spec;
        }

        public void setSpec(String Spec) {
            this.Spec = Spec;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBigTypeName() {
            return bigTypeName;
        }

        public void setBigTypeName(String bigTypeName) {
            this.bigTypeName = bigTypeName;
        }

        public String getPinpaiTypeName() {
            return pinpaiTypeName;
        }

        public void setPinpaiTypeName(String pinpaiTypeName) {
            this.pinpaiTypeName = pinpaiTypeName;
        }

        public String getPinzhongTypeName() {
            return pinzhongTypeName;
        }

        public void setPinzhongTypeName(String pinzhongTypeName) {
            this.pinzhongTypeName = pinzhongTypeName;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getTag1() {
            return tag1;
        }

        public void setTag1(String tag1) {
            this.tag1 = tag1;
        }

        public String getTag2() {
            return tag2;
        }

        public void setTag2(String tag2) {
            this.tag2 = tag2;
        }

        public String getTag3() {
            return tag3;
        }

        public void setTag3(String tag3) {
            this.tag3 = tag3;
        }

        public String getXiangxing() {
            return xiangxing;
        }

        public void setXiangxing(String xiangxing) {
            this.xiangxing = xiangxing;
        }

        public String getJinghanliang() {
            return jinghanliang;
        }

        public void setJinghanliang(String jinghanliang) {
            this.jinghanliang = jinghanliang;
        }

        public String getJiujingdu() {
            return jiujingdu;
        }

        public void setJiujingdu(String jiujingdu) {
            this.jiujingdu = jiujingdu;
        }

        public String getDanwei() {
            return danwei;
        }

        public void setDanwei(String danwei) {
            this.danwei = danwei;
        }

        public String getChandi() {
            return chandi;
        }

        public void setChandi(String chandi) {
            this.chandi = chandi;
        }

        public String getYuanliao() {
            return yuanliao;
        }

        public void setYuanliao(String yuanliao) {
            this.yuanliao = yuanliao;
        }

        public String getSmallimg() {
            return smallimg;
        }

        public void setSmallimg(String smallimg) {
            this.smallimg = smallimg;
        }

        public String getLunboImg1() {
            return LunboImg1;
        }

        public void setLunboImg1(String LunboImg1) {
            this.LunboImg1 = LunboImg1;
        }

        public String getLunboImg2() {
            return LunboImg2;
        }

        public void setLunboImg2(String LunboImg2) {
            this.LunboImg2 = LunboImg2;
        }

        public String getLunboImg3() {
            return LunboImg3;
        }

        public void setLunboImg3(String LunboImg3) {
            this.LunboImg3 = LunboImg3;
        }

        public String getGoodsContent() {
            return GoodsContent;
        }

        public void setGoodsContent(String GoodsContent) {
            this.GoodsContent = GoodsContent;
        }

        public String getF_CreateDate() {
            return F_CreateDate;
        }

        public void setF_CreateDate(String F_CreateDate) {
            this.F_CreateDate = F_CreateDate;
        }

        public String getF_ModifyDate() {
            return F_ModifyDate;
        }

        public void setF_ModifyDate(String F_ModifyDate) {
            this.F_ModifyDate = F_ModifyDate;
        }

        public String getWebaddr() {
            return webaddr;
        }

        public void setWebaddr(String webaddr) {
            this.webaddr = webaddr;
        }
    }
}
