// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): pull down at the top of
// the content to refresh; reach the end of the content (or pull up there) to load more. No header or footer is drawn;
// the content follows the finger while it is pulled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Decides in dispatchTouchEvent whether a move is a pull, shifts the content child by half the
 * finger's travel, and starts a refresh or load when the pull is released past 60dp. A
 * breadth-first search finds the scrollable descendant, and that view's scroll callbacks start
 * loads when it reaches its end. Unlike the library, getState here never reports pulling, released
 * or finishing states, only None, Refreshing and Loading.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int AUTO_FINISH_MS = 3000; // ends a run nobody listens to

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private int run; // counts started runs, so a delayed finish only ends the run it was asked for

    private View scrollTarget;
    private boolean endHandled;
    private float downY;
    private int drag; // 1 pulling down, -1 pulling up, 0 not pulling

    private final RecyclerView.OnScrollListener recyclerListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkContentEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finish(RefreshState.Refreshing, 0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finish(RefreshState.Refreshing, delayed);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finish(RefreshState.Loading, 0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finish(RefreshState.Loading, delayed);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (noMore) {
            finish(RefreshState.Loading, 0);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    /**
     * The state drops straight back to None, at once or after the delay; the library first passes
     * through RefreshFinish or LoadFinish while the header or footer closes.
     */
    private RefreshLayout finish(RefreshState which, int delayed) {
        final int forRun = run;
        Runnable end = () -> {
            if (state == which && run == forRun) {
                state = RefreshState.None;
            }
        };
        if (delayed <= 0) {
            end.run();
        } else {
            handler.postDelayed(end, delayed);
        }
        return this;
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && loadMoreListener != null && state == RefreshState.None;
    }

    private void startRefresh() {
        state = RefreshState.Refreshing;
        run++;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(AUTO_FINISH_MS);
        }
    }

    private void startLoadMore() {
        state = RefreshState.Loading;
        run++;
        loadMoreListener.onLoadMore(this);
    }

    // Called after the content scrolled: reaching its end starts one load until the end is left again.
    private void checkContentEnd() {
        View t = scrollTarget;
        boolean atEnd = t != null && t.canScrollVertically(-1) && !t.canScrollVertically(1);
        if (!atEnd) {
            endHandled = false;
        } else if (!endHandled && canLoadMore()) {
            endHandled = true;
            startLoadMore();
        }
    }

    private boolean targetCanScroll(int direction) {
        return scrollTarget != null && scrollTarget.canScrollVertically(direction);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        bindScrollTarget();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (drag == 0 && state == RefreshState.None) {
                    if (dy > touchSlop && enableRefresh && !targetCanScroll(-1)) {
                        drag = 1;
                    } else if (dy < -touchSlop && canLoadMore() && !targetCanScroll(1)) {
                        drag = -1;
                    }
                    if (drag != 0) { // the pull takes over: the content's own gesture ends here
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (drag != 0) {
                    View content = contentView();
                    if (content != null) {
                        content.setTranslationY(drag > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                    }
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (drag != 0) {
                    View content = contentView();
                    if (content != null) {
                        content.setTranslationY(0);
                    }
                    float dy = ev.getY() - downY;
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                    if (released && drag > 0 && dy >= triggerDistance) {
                        startRefresh();
                    } else if (released && drag < 0 && -dy >= triggerDistance && canLoadMore()) {
                        startLoadMore();
                    }
                    drag = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindScrollTarget();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindScrollTarget();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bindScrollTarget();
    }

    // The content is the direct child holding the scrollable view (or the first child).
    private View contentView() {
        View v = scrollTarget;
        while (v != null && v.getParent() != this) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v != null ? v : (getChildCount() > 0 ? getChildAt(0) : null);
    }

    private void bindScrollTarget() {
        View found = findScrollable();
        if (found == scrollTarget) {
            return;
        }
        if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).removeOnScrollListener(recyclerListener);
        } else if (scrollTarget != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollTarget.setOnScrollChangeListener(null);
        }
        scrollTarget = found;
        endHandled = false;
        if (found instanceof RecyclerView) {
            ((RecyclerView) found).addOnScrollListener(recyclerListener);
        } else if (found != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            found.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkContentEnd());
        }
    }

    private View findScrollable() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            queue.add(getChildAt(i));
        }
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v instanceof ScrollingView || v instanceof AbsListView
                    || v instanceof ScrollView || v instanceof WebView) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
