/*
 * Holds a status code, a message and a three-level list tree, exposed through plain getters and
 * setters with no logic of their own. Getters hand back the stored list objects and setters keep
 * whatever list they are given, so a caller that edits a returned list edits the model itself. To
 * read a quName, a caller must check data, then shiList, then quList for null, in that order,
 * before iterating each one.
 */
package com.norridor.yunxing.homeManager.model;

import java.util.List;

/**
 * Response holder whose data nests three levels: DataBean entries each hold ShiListBean entries,
 * which each hold QuListBean entries. Any level's list is null when the reply leaves it out.
 */
public class CityListModel {

    /**
     * Primitive, so it reads 0 when never set, and a missing status looks the same as a status of
     * 0.
     */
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
     * Static nested, so a DataBean can be built with new CityListModel.DataBean() without an outer
     * CityListModel instance.
     */
    public static class DataBean {

        private String shengName;
        private List<ShiListBean> shiList;

        public String getShengName() {
            return shengName;
        }

        public void setShengName(String shengName) {
            this.shengName = shengName;
        }

        public List<ShiListBean> getShiList() {
            return shiList;
        }

        public void setShiList(List<ShiListBean> shiList) {
            this.shiList = shiList;
        }

        public static class ShiListBean {

            private String shiName;
            private List<QuListBean> quList;

            public String getShiName() {
                return shiName;
            }

            public void setShiName(String shiName) {
                this.shiName = shiName;
            }

            public List<QuListBean> getQuList() {
                return quList;
            }

            public void setQuList(List<QuListBean> quList) {
                this.quList = quList;
            }

            public static class QuListBean {

                private String quName;

                public String getQuName() {
                    return quName;
                }

                public void setQuName(String quName) {
                    this.quName = quName;
                }
            }
        }
    }
}
