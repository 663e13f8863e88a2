/*
 * Binds each carousel page to a home banner entry from the server, building the image address from
 * the entry's file path before Glide loads it into the page's image view.
 */
package com.norridor.yunxing.Utils.MyBanner;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.norridor.banner.adapter.BannerImageAdapter;
import com.norridor.banner.holder.BannerImageHolder;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.homeManager.model.HomeBannerModel;

import java.util.List;

/**
 * Carousel pages from the server's relative image paths.
 */
public class ImageBannerAdapter extends BannerImageAdapter<HomeBannerModel.ArrayBean> {

    private final Context context;

    public ImageBannerAdapter(Context context, List<HomeBannerModel.ArrayBean> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public void onBindView(BannerImageHolder holder, HomeBannerModel.ArrayBean data, int position, int size) {
        // The address is BaseHuiApp.APP_SERVER_SUO_URL followed directly by f_filepath, with
        // nothing inserted between them.
        Glide.with(context).load(BaseHuiApp.APP_SERVER_SUO_URL + data.getF_filepath()).into(holder.imageView);
    }
}
