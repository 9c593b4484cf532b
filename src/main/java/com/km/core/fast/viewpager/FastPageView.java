/*
 * Wraps a page's content view in a pull-to-refresh layout and runs lazy loading driven by
 * visibility hints from a pager adapter. setUserVisibleHint stores the hint and then decides what
 * to do. A visible page whose subclass reports no data calls loadData, and a hidden page calls
 * stopLoad if it has loaded since the last reset. The optional LazyLoadCallback and the refresh
 * spinner are toggled alongside those calls. The view also observes its hosting FragmentActivity's
 * lifecycle, so ON_DESTROY clears the loaded flag the same way recycle does.
 */
package com.km.core.fast.viewpager;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager中页面
 *
 */
public abstract class FastPageView extends SwipeRefreshLayout implements LifecycleObserver {

    /**
     * 是否加载过
     */
    private boolean isLazyLoad;

    /**
     * ViewPager切换页面是否显示为当前页面
     */
    private boolean userVisibleHint = true;

    /**
     * 懒加载回调
     */
    private LazyLoadCallback lazyLoadCallback;

    public FastPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs inside the superclass constructor, so a subclass's createContentView and
        // circleColor execute before that subclass's own field initializers have run and must not
        // depend on them.
        initView();
    }

    /**
     * 设置数据加载状态回调
     *
     * @param lazyLoadCallback
     */
    public void setLazyLoadCallback(LazyLoadCallback lazyLoadCallback) {
        this.lazyLoadCallback = lazyLoadCallback;
    }

    public FastPageView(@NonNull Context context) {
        this(context, null);
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(createContentView());
        // Zero means no color resource and leaves the layout's default spinner colors; emptyView
        // relies on this.
        if (circleColor() != 0) setColorSchemeResources(circleColor());
        // Registration happens only when the context is itself a FragmentActivity; a wrapped
        // context skips it, and lifecycle callbacks such as destroy never arrive.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            activity.getLifecycle().addObserver(this);
        }
    }

    /**
     * 设置页面显示状态
     *
     * @param pageKey
     * @param userVisibleHint
     */
    public void setUserVisibleHint(String pageKey, boolean userVisibleHint) {
        this.userVisibleHint = userVisibleHint;
        isCanLoadData(pageKey);
    }


    /**
     * If the page is visible and haveLazyData is false, it calls loadData and sets isLazyLoad. If
     * it is visible and haveLazyData is true, it only reports finished. If it is hidden, it calls
     * stopLoad only when it has loaded since the last reset.
     */
    private void isCanLoadData(String pageKey) {
        if (getUserVisibleHint()) {//执行数据加载
            //只有页面可见的时候才懒加载
            if (!haveLazyData(pageKey)) {//判断是否执行过
                // The spinner and start notice appear only when a callback is set, but loadData
                // runs either way.
                if (lazyLoadCallback != null) {
                    setRefreshing(true);
                    lazyLoadCallback.onLoadStarted();
                }
                loadData(pageKey);
                // Set after loadData whatever its outcome; whether to load again is decided by
                // haveLazyData, and this flag only gates stopLoad.
                isLazyLoad = true;
            } else {
                if (lazyLoadCallback != null) {
                    setRefreshing(false);
                    lazyLoadCallback.onLoadFinished();
                }
            }
        } else {//停止加载
            if (isLazyLoad) {
                setRefreshing(false);
                stopLoad(pageKey);
            }
            // Fires on every hide even when nothing was loading, so the callback can get
            // onLoadFinished without a matching onLoadStarted.
            if (lazyLoadCallback != null) {
                setRefreshing(false);
                lazyLoadCallback.onLoadFinished();
            }
        }
    }

    /**
     * 重置懒加载状态
     */
    public void recycle() {
        // After this, a later hide skips stopLoad until loadData runs again.
        isLazyLoad = false;
    }

    /**
     * 获取当前页面是否可以显示
     *
     * @return
     */
    public boolean getUserVisibleHint() {
        return userVisibleHint;
    }

    /**
     * 创建内容视图
     *
     * @return content view
     */
    @NonNull
    public abstract View createContentView();


    /**
     * 是否已经懒加载过了，自行实现
     *
     * @param pageKey
     */
    public abstract boolean haveLazyData(String pageKey);


    /**
     * 加载数据
     *
     * @param pageKey
     */
    public abstract void loadData(String pageKey);

    /**
     * 停止数据加载
     *
     * @param pageKey
     */
    public abstract void stopLoad(String pageKey);


    /**
     * 下拉进度圆圈的颜色
     *
     * @return 圆圈的颜色
     */
    @ColorRes
    public abstract int circleColor();

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

    }

    @Override
    protected void onAttachedToWindow() {
        // Re-registers after a detach, because onDetachedFromWindow removes the observer; while
        // detached, the view gets no ON_DESTROY.
        super.onAttachedToWindow();
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().removeObserver(this);
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
    }

    /**
     * 忽略触摸处理中的异常
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If the superclass throws, the event is reported as consumed.
        boolean result = true;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 忽略判断子View能否上滑时的异常
     *
     * @return 是否可以滑动
     */
    @Override
    public boolean canChildScrollUp() {
        // On failure, false means the child cannot scroll up, which lets the pull-to-refresh
        // gesture start.
        boolean result = false;
        try {
            result = super.canChildScrollUp();
        } catch (Exception e) {

        }
        return result;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        //子页面被销毁时，重置加载状态
        isLazyLoad = false;
    }


    /**
     * Placeholder page with a blank view and no color scheme; haveLazyData is always false, so
     * each time it becomes visible it calls the no-op loadData and marks itself loaded.
     */
    public static FastPageView emptyView(final Context context) {
        return new FastPageView(context) {

            @NonNull
            @Override
            public View createContentView() {
                return new View(context);
            }

            @Override
            public boolean haveLazyData(String pageKey) {
                return false;
            }

            @Override
            public void loadData(String pageKey) {

            }

            @Override
            public void stopLoad(String pageKey) {

            }

            @Override
            public int circleColor() {
                return 0;
            }
        };
    }


    /**
     * onLoadFinished also follows hides and pages that already had data, not only finished loads.
     */
    public interface LazyLoadCallback {

        void onLoadStarted();

        void onLoadFinished();
    }
}
