/*
 * Caches each row's child views by id in a SparseArray, so repeat lookups skip findViewById, and
 * offers chained setters that return the holder. Every image setter goes through loadImage and
 * differs only in its options: the 300x300 placeholder for item and type images, the 720x400 one
 * for banner and theme images, and a circle-cropped head placeholder for avatars.
 */
package com.norridor.yunxing.CommonAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.yunxing.R;

/**
 * A row of CommonAdapter: finds its views once and fills them. Image paths are the server's relative
 * paths, loaded from APP_SERVER_SUO_URL with Glide.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // A view that is not found stays null in the cache, so it is searched for again on the
        // next call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type, such as a TextView for an ImageView id,
        // fails with ClassCastException where the caller assigns the result.
        return (V) view;
    }

    public BaseViewHolder setTitleText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setImageUrl(int viewId, String path) {
        return loadImage(viewId, path, new RequestOptions().placeholder(R.drawable.ic_300x300));
    }

    public BaseViewHolder setTypeImage(int viewId, String path) {
        return loadImage(viewId, path, new RequestOptions().placeholder(R.drawable.ic_300x300));
    }

    public BaseViewHolder setBannerImageUrl(int viewId, String path) {
        return loadImage(viewId, path, new RequestOptions().placeholder(R.drawable.ic_720x400));
    }

    public BaseViewHolder setThemeImageUrl(int viewId, String path) {
        return loadImage(viewId, path, new RequestOptions().placeholder(R.drawable.ic_720x400));
    }

    public BaseViewHolder setImageHead(int viewId, String path) {
        return loadImage(viewId, path, new RequestOptions().placeholder(R.drawable.ic_head).circleCrop());
    }

    private BaseViewHolder loadImage(int viewId, String path, RequestOptions options) {
        ImageView imageView = getView(viewId);
        // The path is joined to the base address as plain text, so base + "img/a.jpg" is the URL
        // loaded; the path must be relative to that base.
        Glide.with(context).load(BaseHuiApp.APP_SERVER_SUO_URL + path).apply(options).into(imageView);
        return this;
    }
}
