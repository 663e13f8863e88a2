/*
 * Stand-in for the maker's banner module com.norridor.banner, which no registry serves: holds the
 * ImageView of one banner page, for the adapter to load an image into.
 */
package com.norridor.banner.holder;

import android.widget.ImageView;

public class BannerImageHolder {

    public final ImageView imageView;

    public BannerImageHolder(ImageView imageView) {
        this.imageView = imageView;
    }
}
