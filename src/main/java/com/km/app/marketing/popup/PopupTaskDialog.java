/*
 * Base for dialogs shown one at a time by a PopupTaskQueue: the queue calls showContent when the
 * dialog reaches the head. Dismissing through dismissDialog calls finishTask, which saves the
 * dialog's data in the queue cache, drops it from the queue and shows the next one. It also
 * watches its BaseActivity host's lifecycle to keep a destroyed flag, and opens two preference
 * stores lazily on first use.
 */
package com.km.app.marketing.popup;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.cache.SharedPrefsManager;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;

/**
 * Dialog that runs as a task of a {@link PopupTaskQueue} and follows the host's lifecycle.
 */
public abstract class PopupTaskDialog<T> extends BaseDialog implements LifecycleObserver {
    /**
     * Set by PopupTaskQueue.enqueue. While it is null, or this dialog is not the queue's head,
     * finishTask does nothing beyond the dismiss.
     */
    PopupTaskQueue queue;
    Object data;
    //私有偏好存储
    Preferences store;
    //sdk配置存储
    Preferences sdkConfig;

    private boolean initialized = false;
    private boolean destroyed = false;
    protected BaseActivity host;

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public PopupTaskDialog(Activity context) {
        super(context);
        // Only a BaseActivity context gets lifecycle tracking; with any other Activity, host stays
        // null and destroyed is never set to true.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getLifecycle().addObserver(this);
            host = (BaseActivity) context;
        }
    }

    public void setQueue(PopupTaskQueue queue) {
        this.queue = queue;
    }

    public PopupTaskQueue getQueue() {
        return queue;
    }

    public abstract void showContent();

    /**
     * 可主动调用关闭弹窗
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
        finishTask();
    }

    public void finishTask() {
        if (queue != null && queue.isCurrent(this)) {
            if (getData() != null) {
                // The cache key is the concrete class name, so a later dialog of the same class
                // replaces the earlier value; null data leaves the cache untouched.
                queue.getCache().put(getClass().getName(), getData());
            }
            // Removal must come before showCurrent, since showCurrent shows whatever is at the
            // head; reversed, this dialog would be shown again.
            queue.removeCurrent();
            queue.showCurrent();
        }
    }

    /**
     * 只初始化一次，避免重复调用 初始化弹出窗口视图
     */
    @Override
    protected void initView() {
        if (!initialized) {
            super.initView();
            initialized = true;
        }
    }

    /**
     * Show dialog
     */
    @Override
    public void showDialog() {
        super.showDialog();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroyed() {
        destroyed = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCREATE() {
        destroyed = false;
    }

    public Preferences getStore() {
        if (store == null) {
            store = PrefsCacheManager.getInstance().getDefaultPrefs();
        }
        return store;
    }

    public Preferences getSdkConfig() {
        if (sdkConfig == null) {
            sdkConfig = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(), "sdk-config");
        }
        return sdkConfig;
    }
}
