package com.norridor.yunxing.mineManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * The welfare tasks: {"state": int, "Array": [{"type", "title", "content", "tasktext", "status"}]}.
 * The task being done is kept in the preferences under "TaskBean", so its ArrayBean is Serializable;
 * its type is sent as the coupon's receivetype.
 */
public class TaskStatusModel {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean implements Serializable {

        private int type;
        private String title;
        private String content;
        private String tasktext;
        private String status;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTasktext() {
            return tasktext;
        }

        public String getStatus() {
            return status;
        }
    }
}
