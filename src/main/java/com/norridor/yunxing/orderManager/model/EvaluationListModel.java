/*
 * Holds the reviews of one dish. Each review has an image reference, a creation date, a score and
 * text, all kept as strings just as received, while state carries the reply's outcome.
 */
package com.norridor.yunxing.orderManager.model;

import java.util.List;

/**
 * The reviews of one dish.
 */
public class EvaluationListModel {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String headimg;
        private String f_createdate;
        /** A number followed by one unit character, e.g. "5分". */
        private String score;
        private String appraisemsg;

        public String getHeadimg() {
            return headimg;
        }

        public String getF_createdate() {
            return f_createdate;
        }

        /**
         * Returned with its unit; the bare number is the text minus its last character, so "5分"
         * gives "5".
         */
        public String getScore() {
            return score;
        }

        public String getAppraisemsg() {
            return appraisemsg;
        }
    }
}
