package com.norridor.yunxing.loginManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * The interests list: {"state": int, "Array": [{"interest"}]}; isSelected marks the rows picked on
 * the interests screen.
 */
public class HobbyListModel {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean implements Serializable {

        private String interest;
        private int isSelected;

        public String getInterest() {
            return interest;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
