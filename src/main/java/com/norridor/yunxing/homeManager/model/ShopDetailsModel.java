/*
 * Holds a state code and a list of store records. Each record is a flat set of mostly string
 * fields, plus two double coordinates, a recommend int and a list of carousel entries. Every
 * member is a plain getter or setter: nothing parses the time strings, checks the coordinates or
 * fills in defaults. Unlike HomeAdvModel and ShopProjectListModel, neither this class nor its
 * nested classes implements Serializable, so passing it to an ObjectOutputStream throws
 * NotSerializableException.
 */
package com.norridor.yunxing.homeManager.model;

import java.util.List;

public class ShopDetailsModel {

    /**
     * Primitive, so it reads 0 when never set.
     */
    private int state;
    /**
     * Null until setArray runs, and getArray returns this same list, so edits made through it
     * change the model.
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
     * Static nested, so store records can be made without an outer ShopDetailsModel.
     */
    public static class ArrayBean {

        /**
         * id is a String, so equality checks need equals() rather than ==, which compares
         * references.
         */
        private String id;
        private String storename;
        /**
         * merchanttel is text, so leading zeros are kept as given: "0123" stays four characters,
         * whereas an int would read it as 123.
         */
        private String merchanttel;
        private String storevr;
        private String storelogo;
        /**
         * collect is a String, not a boolean or int, so any decision based on it has to compare
         * text.
         */
        private String collect;
        private String storeremark;
        /**
         * storecarousel is a single string kept alongside the CarouselList list, and nothing here
         * derives one from the other, so a record may have both, either one, or neither.
         */
        private String storecarousel;
        /**
         * locationx and locationy default to 0.0, so an unset pair reads as the point (0.0, 0.0)
         * and cannot be told apart from a real zero.
         */
        private double locationx;
        private double locationy;
        private String storeimg;
        private String province;
        /**
         * The start and end times are strings with no parsing and no order check, so an end
         * earlier than the start is stored exactly as given.
         */
        private String storestarttime;
        private String storeendtime;
        private String city;
        private String area;
        private String detailinfo;
        private String storeinfo;
        private String contactperson;
        private String f_description;
        /**
         * recommend is the only int in the record and reads 0 when never set.
         */
        private int recommend;
        private String vrinfo;
        /**
         * isreceive is text, not a boolean, so any test on it compares strings.
         */
        private String isreceive;
        /**
         * Null when the reply has no CarouselList. Each entry holds a single f_filepath.
         */
        private List<CarouselListBean> CarouselList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStorename() {
            return storename;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public String getMerchanttel() {
            return merchanttel;
        }

        public void setMerchanttel(String merchanttel) {
            this.merchanttel = merchanttel;
        }

        public String getStorevr() {
            return storevr;
        }

        public void setStorevr(String storevr) {
            this.storevr = storevr;
        }

        public String getStorelogo() {
            return storelogo;
        }

        public void setStorelogo(String storelogo) {
            this.storelogo = storelogo;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public String getStoreremark() {
            return storeremark;
        }

        public void setStoreremark(String storeremark) {
            this.storeremark = storeremark;
        }

        public String getStorecarousel() {
            return storecarousel;
        }

        public void setStorecarousel(String storecarousel) {
            this.storecarousel = storecarousel;
        }

        public double getLocationx() {
            return locationx;
        }

        public void setLocationx(double locationx) {
            this.locationx = locationx;
        }

        public double getLocationy() {
            return locationy;
        }

        public void setLocationy(double locationy) {
            this.locationy = locationy;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public void setStoreimg(String storeimg) {
            this.storeimg = storeimg;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getStorestarttime() {
            return storestarttime;
        }

        public void setStorestarttime(String storestarttime) {
            this.storestarttime = storestarttime;
        }

        public String getStoreendtime() {
            return storeendtime;
        }

        public void setStoreendtime(String storeendtime) {
            this.storeendtime = storeendtime;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getDetailinfo() {
            return detailinfo;
        }

        public void setDetailinfo(String detailinfo) {
            this.detailinfo = detailinfo;
        }

        public String getStoreinfo() {
            return storeinfo;
        }

        public void setStoreinfo(String storeinfo) {
            this.storeinfo = storeinfo;
        }

        public String getContactperson() {
            return contactperson;
        }

        public void setContactperson(String contactperson) {
            this.contactperson = contactperson;
        }

        public String getF_description() {
            return f_description;
        }

        public void setF_description(String f_description) {
            this.f_description = f_description;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public String getVrinfo() {
            return vrinfo;
        }

        public void setVrinfo(String vrinfo) {
            this.vrinfo = vrinfo;
        }

        public String getIsreceive() {
            return isreceive;
        }

        public void setIsreceive(String isreceive) {
            this.isreceive = isreceive;
        }

        public List<CarouselListBean> getCarouselList() {
            return CarouselList;
        }

        public void setCarouselList(List<CarouselListBean> CarouselList) {
            this.CarouselList = CarouselList;
        }

        /**
         * Static nested, so entries can be built with new
         * ShopDetailsModel.ArrayBean.CarouselListBean() and added to the list directly.
         */
        public static class CarouselListBean {

            private String f_filepath;

            public String getF_filepath() {
                return f_filepath;
            }

            public void setF_filepath(String f_filepath) {
                this.f_filepath = f_filepath;
            }
        }
    }
}
