/*
 * Stand-in for the maker's base library module com.norridor.huibase, which no registry serves: the
 * adapter behind FlowLayoutScrollView. It keeps the list it is given, so a screen can refill that
 * list in place and call notifyDataSetChanged().
 */
package com.norridor.huibase.FlowlayoutManaget;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class FlowLayoutAdapter<T> {

    private final List<T> list;
    private FlowLayoutScrollView host;

    public FlowLayoutAdapter(List<T> list) {
        this.list = list;
    }

    public abstract void bindDataToView(ViewHolder holder, int position, T model);

    public abstract void onItemClick(int position, T model);

    public abstract int getItemLayoutID(int position, T model);

    public void notifyDataSetChanged() {
        if (host != null) {
            host.refill();
        }
    }

    int getCount() {
        return list == null ? 0 : list.size();
    }

    T getItem(int position) {
        return list.get(position);
    }

    void attach(FlowLayoutScrollView host) {
        this.host = host;
    }

    public static class ViewHolder {

        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        private View getView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }

        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }
    }
}
