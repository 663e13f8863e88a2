package com.norridor.yunxing.mineManager.model;

import java.io.Serializable;

/**
 * The welfare tasks. The task being done is kept in the preferences under "TaskBean", so its
 * ArrayBean is Serializable; its type is sent as the coupon's receivetype.
 */
public class TaskStatusModel {

    public static class ArrayBean implements Serializable {

        private int type;

        public int getType() {
            return type;
        }
    }
}
