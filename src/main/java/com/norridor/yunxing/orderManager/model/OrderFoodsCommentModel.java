/*
 * Holds the user's saved evaluation of one dish: a reply state and entries of score and message
 * text.
 */
package com.norridor.yunxing.orderManager.model;

import java.util.List;

/**
 * The user's evaluation of one dish of an order.
 */
public class OrderFoodsCommentModel {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        /**
         * An int here, unlike the string score with its unit in EvaluationListModel.
         */
        private int score;
        private String appraisemsg;

        public int getScore() {
            return score;
        }

        public String getAppraisemsg() {
            return appraisemsg;
        }
    }
}
