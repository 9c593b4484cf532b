/*
 * create takes the current night mode, draws or skips the shadow, registers with the app-wide
 * night-mode observable and, if the activity is a LifecycleOwner, with its lifecycle. Each later
 * update compares the new mode with the stored one, toggles the shadow and calls the listener only
 * on a real change. release unregisters from the observable.
 */
package com.dalsavel.reader.base.activity;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.setting.model.AppNightModeObserver;

import java.util.Observable;

/**
 * Lays a dim shadow over an activity while the app is in night mode, follows the night-mode
 * switch and tells its listener of each change. It stops following when the activity is
 * destroyed.
 */
public class NightShadowHelper implements AppNightModeObserver, LifecycleObserver {

    /**
     * Black at alpha 0x66 (102 of 255, about 40 percent), so the screen beneath stays readable.
     */
    private static final int SHADOW_COLOR = Color.argb(0x66, 0, 0, 0);

    private final Activity mActivity;
    private View mShadowView;
    private boolean mNightMode;
    private NightModeListener mListener;

    private NightShadowHelper(Activity activity) {
        mActivity = activity;
    }

    public static NightShadowHelper create(Activity activity) {
        NightShadowHelper helper = new NightShadowHelper(activity);
        AppNightModeObservable observable = AppNightModeObservable.getInstance();
        helper.mNightMode = observable.isNightMode();
        helper.updateShadow();
        // The mode is read and the shadow drawn before subscribing, so the first update only
        // reacts to a later change.
        observable.addObserver(helper);
        // Activities that are not LifecycleOwners never get release called automatically, so their
        // owner must call it or the observable keeps a reference to this helper.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(helper);
        }
        return helper;
    }

    public void setListener(NightModeListener listener) {
        mListener = listener;
    }

    public boolean isNightMode() {
        return mNightMode;
    }

    @Override
    public void update(Observable observable, Object arg) {
        boolean nightMode = AppNightModeObservable.getInstance().isNightMode();
        // Notifications that do not change the mode are dropped, so the listener fires once for
        // each real switch.
        if (nightMode == mNightMode) {
            return;
        }
        mNightMode = nightMode;
        updateShadow();
        if (mListener != null) {
            mListener.onNightModeChanged(nightMode);
        }
    }

    private void updateShadow() {
        // The shadow is created the first time night mode is on and is only hidden afterwards,
        // never removed, so the decor gains at most one shadow view.
        if (mNightMode && mShadowView == null) {
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            mShadowView = new View(mActivity);
            mShadowView.setBackgroundColor(SHADOW_COLOR);
            // Not clickable or focusable, so touches fall through to the content beneath the
            // shadow.
            mShadowView.setClickable(false);
            mShadowView.setFocusable(false);
            decor.addView(mShadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mShadowView != null) {
            mShadowView.setVisibility(mNightMode ? View.VISIBLE : View.GONE);
            // Raised on every update, so views added to the decor since the last update stay under
            // the shadow.
            mShadowView.bringToFront();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        // This only unsubscribes; the shadow view stays in the decor and goes away with the
        // window.
        AppNightModeObservable.getInstance().deleteObserver(this);
    }

    public interface NightModeListener {
        void onNightModeChanged(boolean isNightMode);
    }
}
