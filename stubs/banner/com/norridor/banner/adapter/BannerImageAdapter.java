/*
 * Stand-in for the maker's banner module com.norridor.banner, which no registry serves: the base of
 * the app's banner adapters, one image page per item. It keeps the list instance it is given (and
 * the one given to setDatas); subclasses load the item's image in onBindView.
 */
package com.norridor.banner.adapter;

import com.norridor.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerImageAdapter<T> {

    private List<T> datas;

    public BannerImageAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public int getItemCount() {
        return datas.size();
    }

    public T getData(int position) {
        return datas.get(position);
    }

    public abstract void onBindView(BannerImageHolder holder, T data, int position, int size);
}
