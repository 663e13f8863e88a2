/*
 * Holds one spec group as a type name with a list of Children, each a value plus a mutable
 * selected flag that the spec picker flips in place.
 */
package com.norridor.yunxing.Utils.SkuUtils.bean;

import java.util.List;

/**
 * One spec group of a product: its name and the values to pick from.
 */
public class FiltrateBean {

    private String typeName;
    private List<Children> children;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public static class Children {

        private String value;
        /**
         * Defaults to false; a tap in the picker clears every sibling before setting this one.
         */
        private boolean selected;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
