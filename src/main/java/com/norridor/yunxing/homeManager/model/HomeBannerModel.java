/*
 * Holds a carousel reply read from JSON: a state code and a list of slides, each with a display
 * type, content, main title and file path. The class has getters only, so its values come solely
 * from deserialisation.
 */
package com.norridor.yunxing.homeManager.model;

import java.util.List;

/**
 * A carousel: {"state": int, "Array": [{"showtype", "content", "maintitle", "f_filepath"}]}.
 */
public class HomeBannerModel {

    private int state;
    private List<ArrayBean> Array;

    public int getState() {
        return state;
    }

    public List<ArrayBean> getArray() {
        return Array;
    }

    public static class ArrayBean {

        private String showtype;
        private String content;
        private String maintitle;
        private String f_filepath;

        public String getShowtype() {
            return showtype;
        }

        public String getContent() {
            return content;
        }

        public String getMaintitle() {
            return maintitle;
        }

        public String getF_filepath() {
            return f_filepath;
        }
    }
}
