/*
 * Binds each carousel page of the banner library to one MyBannerBean, loading the bean's image
 * address with Glide into the page's image view; the context given at construction is the one
 * Glide loads with.
 */
package com.norridor.yunxing.Utils.MyBanner;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.norridor.banner.adapter.BannerImageAdapter;
import com.norridor.banner.holder.BannerImageHolder;

import java.util.List;

/**
 * Banner pages from full image addresses.
 */
public class ImageAdapter extends BannerImageAdapter<MyBannerBean> {

    private final Context context;

    public ImageAdapter(Context context, List<MyBannerBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, MyBannerBean data, int position, int size) {
        Glide.with(context).load(data.getImageUrl()).into(holder.imageView);
    }
}
