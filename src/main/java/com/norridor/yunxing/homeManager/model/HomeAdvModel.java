/*
 * Holds a state code and a list of entries, each with four string fields (maintitle,
 * articlecontent, f_description, f_filepath) and no logic beyond get and set. The outer class and
 * ArrayBean both implement Serializable, so the model can go through Java serialization, provided
 * the List held in Array is itself a serializable type.
 */
package com.norridor.yunxing.homeManager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Uses state and Array (not status and data), so callers read getState() and getArray() here.
 */
public class HomeAdvModel implements Serializable {

    /**
     * Primitive, so it reads 0 when never set.
     */
    private int state;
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
     * Must stay Serializable because the outer model holds a List of these, and serializing the
     * outer object throws NotSerializableException if any entry's class is not serializable.
     */
    public static class ArrayBean implements Serializable {

        private String maintitle;
        private String articlecontent;
        private String f_description;
        private String f_filepath;

        public String getMaintitle() {
            return maintitle;
        }

        public void setMaintitle(String maintitle) {
            this.maintitle = maintitle;
        }

        public String getArticlecontent() {
            return articlecontent;
        }

        public void setArticlecontent(String articlecontent) {
            this.articlecontent = articlecontent;
        }

        public String getF_description() {
            return f_description;
        }

        public void setF_description(String f_description) {
            this.f_description = f_description;
        }

        public String getF_filepath() {
            return f_filepath;
        }

        public void setF_filepath(String f_filepath) {
            this.f_filepath = f_filepath;
        }
    }
}
