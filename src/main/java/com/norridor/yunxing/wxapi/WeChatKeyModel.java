/*
 * Holds the server's reply with WeChat pay parameters. Unlike the other reply models, it reports
 * status and message rather than state, and WeiXinPayManager takes the pay request from a
 * DataBean.
 */
package com.norridor.yunxing.wxapi;

import java.util.List;

/**
 * The server's WeChat pay parameters for an order: data[0] is the pay request to send.
 */
public class WeChatKeyModel {

    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * setPayReqNew copies each field unchanged into the matching PayReq field, packagevalue into
     * packageValue. appid also becomes the id under which WXPayEntryActivity handles the answer.
     */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String packagevalue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackagevalue() {
            return packagevalue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
