/*
 * Stand-in for the maker's banner module com.norridor.banner, which no registry serves: receives a
 * tap on a banner page with that page's item and position.
 */
package com.norridor.banner.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
