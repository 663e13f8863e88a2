/*
 * Mapped from the topic list reply that ThemeDynamicActivity reads; it has getters only, so its
 * values are set by JSON parsing alone.
 */
package com.norridor.yunxing.friendsCircleManager.model;

import java.util.List;

/**
 * Circle topics: {"state": int, "Array": [{"image", "title", "content", "discussnum"}]}.
 */
public class ThemeModle {

    /**
     * ThemeDynamicActivity treats 1 as success and shows a failure toast for anything else.
     */
    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String image;
        private String title;
        private String content;
        private int discussnum;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getDiscussnum() {
            return discussnum;
        }
    }
}
