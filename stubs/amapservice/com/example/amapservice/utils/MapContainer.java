/*
 * Stand-in for the maker's location module com.example.amapservice, which no registry serves: the
 * frame around a map inside a ScrollView. While a touch on it lasts, the ScrollView is asked not to
 * intercept touches, so the map can be dragged instead of the page scrolling.
 */
package com.example.amapservice.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class MapContainer extends FrameLayout {

    private ScrollView scrollView;

    public MapContainer(Context context) {
        this(context, null);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (scrollView != null) {
            int action = ev.getActionMasked();
            boolean done = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            scrollView.requestDisallowInterceptTouchEvent(!done);
        }
        return super.dispatchTouchEvent(ev);
    }
}
