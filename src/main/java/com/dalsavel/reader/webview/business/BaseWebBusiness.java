/*
 * Base class for web-page business helpers that follow a lifecycle. Subclasses override the empty
 * per-event hooks they need. The page is held only weakly, so a helper never keeps it alive, and
 * the reference is cleared on destroy.
 */
package com.dalsavel.reader.webview.business;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.dalsavel.reader.webview.WebPage;

import java.lang.ref.WeakReference;

public class BaseWebBusiness implements LifecycleObserver {

    /**
     * Subclasses must read the page through webRef.get() and handle null. They get null once the
     * page has been collected, or after onWebDestroy has cleared the reference.
     */
    protected WeakReference<WebPage> webRef;

    public BaseWebBusiness(WebPage webPage) {
        this.webRef = new WeakReference<>(webPage);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onWebCreate() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onWebStart() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onWebResume() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onWebPause() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onWebStop() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onWebDestroy() {
        if (webRef != null) {
            webRef.clear();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onWebAny() {
        // 收到任何生命周期事件的接口
    }
}
