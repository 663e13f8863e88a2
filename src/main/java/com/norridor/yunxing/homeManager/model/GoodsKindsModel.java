/*
 * Holds a status code and one data object that pairs a KuCun count with two lists. The first list
 * holds attribute groups, each a classtitle with its own list of kindtitle entries. The second
 * holds SKU rows, each with an id, a Shuxing string, a price and a stock count. No method here
 * links SkuBean rows to AttrBean kinds, so any matching between them happens outside these
 * classes.
 */
package com.norridor.yunxing.homeManager.model;

import java.util.List;

/**
 * Unlike CityListModel and CommodityDetailModel, this one has no message field, and data is a
 * single DataBean, not a list.
 */
public class GoodsKindsModel {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Primitive int, 0 when never set. It is kept apart from each SkuBean's Stock, and nothing
         * here adds one into the other.
         */
        private int KuCun;
        /**
         * Either list can be null when never set, so check both Attr and Sku before iterating.
         */
        private List<AttrBean> Attr;
        private List<SkuBean> Sku;

        public int getKuCun() {
            return KuCun;
        }

        public void setKuCun(int KuCun) {
            this.KuCun = KuCun;
        }

        public List<AttrBean> getAttr() {
            return Attr;
        }

        public void setAttr(List<AttrBean> Attr) {
            this.Attr = Attr;
        }

        public List<SkuBean> getSku() {
            return Sku;
        }

        public void setSku(List<SkuBean> Sku) {
            this.Sku = Sku;
        }

        public static class AttrBean {

            private String classtitle;
            private List<KindBean> kind;

            public String getClasstitle() {
                return classtitle;
            }

            public void setClasstitle(String classtitle) {
                this.classtitle = classtitle;
            }

            public List<KindBean> getKind() {
                return kind;
            }

            public void setKind(List<KindBean> kind) {
                this.kind = kind;
            }

            public static class KindBean {

                private String kindtitle;

                public String getKindtitle() {
                    return kindtitle;
                }

                public void setKindtitle(String kindtitle) {
                    this.kindtitle = kindtitle;
                }
            }
        }

        public static class SkuBean {

            private String SkuId;
            private String Shuxing;
            /**
             * A double, so sums can drift: 0.1 + 0.2 gives 0.30000000000000004, which means totals
             * should be rounded before they are shown.
             */
            private double Price;
            /**
             * Reads 0 when never set, so a zero here does not by itself show that the row carried
             * a stock value.
             */
            private int Stock;

            public String getSkuId() {
                return SkuId;
            }

            public void setSkuId(String SkuId) {
                this.SkuId = SkuId;
            }

            public String getShuxing() {
                return Shuxing;
            }

            public void setShuxing(String Shuxing) {
                this.Shuxing = Shuxing;
            }

            public double getPrice() {
                return Price;
            }

            public void setPrice(double Price) {
                this.Price = Price;
            }

            public int getStock() {
                return Stock;
            }

            public void setStock(int Stock) {
                this.Stock = Stock;
            }
        }
    }
}
