package com.norridor.yunxing.Utils.MyBanner;

/**
 * One page of a shop's carousel: its image address.
 */
public class MyBannerBean {

    private final String imageUrl;

    public MyBannerBean(String imageUrl, String title, int viewType) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
