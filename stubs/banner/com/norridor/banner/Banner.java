/*
 * Stand-in for the maker's banner module com.norridor.banner, which no registry serves: an image
 * carousel. Child 0 is a FrameLayout holding one ImageView per adapter item (child index = item
 * position); only the current one is visible. While the LifecycleOwner given to
 * addBannerLifecycleObserver is resumed, it moves to the next page every LOOP_TIME ms (wrapping
 * round). A tap on a page calls OnBannerListener.OnBannerClick(item, position).
 */
package com.norridor.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.norridor.banner.adapter.BannerImageAdapter;
import com.norridor.banner.holder.BannerImageHolder;
import com.norridor.banner.indicator.CircleIndicator;
import com.norridor.banner.listener.OnBannerListener;

import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends FrameLayout {

    public static final long LOOP_TIME = 3000;

    private final FrameLayout pages;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = pages.getChildCount();
            if (count > 1) {
                show((current + 1) % count);
            }
            handler.postDelayed(this, LOOP_TIME);
        }
    };
    private BannerImageAdapter adapter;
    private CircleIndicator indicator;
    private OnBannerListener listener;
    private int current;
    private boolean playing;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new FrameLayout(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setAdapter(BannerImageAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        refresh();
        return this;
    }

    public Banner addBannerLifecycleObserver(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    start();
                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    stop();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    stop();
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
        return this;
    }

    public Banner setIndicator(CircleIndicator indicator) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
        indicator.onPageChanged(pages.getChildCount(), current);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Replaces the items of the adapter already set and shows the first page. */
    public void setDatas(List datas) {
        if (adapter != null) {
            adapter.setDatas(datas);
            current = 0;
            refresh();
        }
    }

    /** Insets the pages by itemWidth + pageMargin dp on both sides. */
    public void setBannerGalleryEffect(int itemWidth, int pageMargin) {
        int inset = dp(itemWidth + pageMargin);
        pages.setPadding(inset, 0, inset, 0);
    }

    private void refresh() {
        pages.removeAllViews();
        BannerImageAdapter items = adapter;
        int count = items == null ? 0 : items.getItemCount();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            items.onBindView(new BannerImageHolder(image), items.getData(i), i, count);
            int position = i;
            image.setOnClickListener(v -> {
                if (listener != null && position < items.getItemCount()) {
                    listener.OnBannerClick(items.getData(position), position);
                }
            });
            pages.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(current < count ? current : 0);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
        if (indicator != null) {
            indicator.onPageChanged(pages.getChildCount(), position);
        }
    }

    private void start() {
        if (!playing) {
            playing = true;
            handler.postDelayed(loop, LOOP_TIME);
        }
    }

    private void stop() {
        playing = false;
        handler.removeCallbacks(loop);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
