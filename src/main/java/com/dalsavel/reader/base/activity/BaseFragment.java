/*
 * The page's lifecycle drives it: onAttach saves the activity, onCreate calls inject, onCreateView
 * builds a vertical layout holding the optional title bar and the body, and onViewCreated marks
 * the view as created and, unless a hook says no, calls onLoadData. Subscriptions collect in one
 * CompositeDisposable that is cleared in onDestroy.
 */
package com.dalsavel.reader.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.km.widget.button.KMMainButton;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMSubPrimaryTitleBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base page. Like BaseActivity it builds an optional title bar over a load-status view that holds
 * the page's success view, loads its data once the view exists, and disposes its subscriptions
 * when destroyed. Subclasses tune it through the boolean hooks.
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mActivity;

    private KMBaseTitleBar mTitleBarView;

    private KMLoadStatusView mLoadStatusLayout;

    private LinearLayout mContentLayout;

    private boolean isShowTitleBar;

    /**
     * True from onViewCreated until onDestroyView.
     */
    protected boolean isViewCreated;

    protected CompositeDisposable compositeSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until the fragment is attached. The title-bar and layout code below builds views
        // with it, so onCreateView relies on attachment having happened first.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so injected fields are ready when createSuccessView and
        // onLoadData use them.
        inject();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With this hook off, no title bar or load-status view is made, so getLoadStatusLayout and
        // getContentLayout return null and notifyLoadStatus does nothing.
        if (!isNeedLoadCreateView()) {
            return createSuccessView(container);
        }
        mContentLayout = new LinearLayout(mActivity);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        // This must be set before initTitleBar, which reads it.
        isShowTitleBar = isFragmentTitleBarEnable();
        initTitleBar();
        if (isShowTitleBar && mTitleBarView != null) {
            mContentLayout.addView(mTitleBarView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        View body;
        if (isFragmentLoadingEnable()) {
            // An anonymous subclass, so the load-status view asks this fragment for its success
            // view when it needs one. That is why the container parameter is final.
            mLoadStatusLayout = new KMLoadStatusView(mActivity) {
                @Override
                protected View createSuccessView() {
                    return BaseFragment.this.createSuccessView(container);
                }
            };
            // Wired here only because the empty view exists only inside the load-status view.
            setEmptyViewListener(mLoadStatusLayout.getEmptyDataView().getEmptyDataButton());
            body = mLoadStatusLayout;
        } else {
            body = createSuccessView(container);
        }
        mContentLayout.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mContentLayout;
    }

    protected void initTitleBar() {
        if (isShowTitleBar) {
            // setTitleBtnListener and setTitleBarName use the result straight away, so an override
            // of createTitleBar must not return null.
            mTitleBarView = createTitleBar();
            setTitleBtnListener();
            mTitleBarView.setTitleBarName(getTitleBarName());
        }
    }

    /**
     * By default the title bar's back leaves like the back key.
     */
    protected void setTitleBtnListener() {
        mTitleBarView.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving after the fragment has lost its activity.
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        });
    }

    /**
     * By default the empty view's button loads again.
     */
    protected void setEmptyViewListener(KMMainButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading state is set before onLoadData, so the empty view is replaced at
                // once, even if the load finishes later.
                notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
                onLoadData();
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before onLoadData, so loading code, including BaseFragment2's lazy load, sees the
        // view as ready.
        isViewCreated = true;
        if (isExecuteOnLoadDataOnCreateViewEnable()) {
            onLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared in onDestroy rather than onDestroyView, so subscriptions outlive a rebuilt view.
        // clear disposes each one but leaves the container usable for later additions.
        clearSubscriptions();
    }

    protected abstract View createSuccessView(@Nullable ViewGroup container);

    protected abstract void onLoadData();

    protected abstract void inject();

    protected boolean needInject() {
        return true;
    }

    /**
     * Whether the page uses the title bar / load-status layout; false returns the success view
     * as it is.
     */
    protected boolean isNeedLoadCreateView() {
        return true;
    }

    /**
     * Returning false leaves it to the subclass to start the first load, as BaseFragment2 does
     * when the page becomes visible.
     */
    protected boolean isExecuteOnLoadDataOnCreateViewEnable() {
        return true;
    }

    /**
     * Whether the success view sits in a load-status view (loading, empty and error states).
     */
    protected boolean isFragmentLoadingEnable() {
        return true;
    }

    protected boolean isFragmentTitleBarEnable() {
        // The title bar is off by default, so mTitleBarView stays null unless a subclass turns it
        // on.
        return false;
    }

    protected KMBaseTitleBar createTitleBar() {
        return new KMSubPrimaryTitleBar(mActivity);
    }

    protected String getTitleBarName() {
        return "";
    }

    @Nullable
    public KMBaseTitleBar getTitleBarView() {
        return mTitleBarView;
    }

    public KMLoadStatusView getLoadStatusLayout() {
        return mLoadStatusLayout;
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    public void notifyLoadStatus(int status) {
        if (mLoadStatusLayout != null) {
            mLoadStatusLayout.notifyLoadStatus(status);
        }
    }

    public boolean hasValidData() {
        // False whenever the fragment has no load-status view.
        return mLoadStatusLayout != null && mLoadStatusLayout.hasValidData();
    }

    public void addSubscription(Disposable disposable) {
        if (disposable != null) {
            // Created on the first non-null subscription, so a fragment that subscribes to nothing
            // never allocates one.
            if (compositeSubscription == null) {
                compositeSubscription = new CompositeDisposable();
            }
            compositeSubscription.add(disposable);
        }
    }

    protected void clearSubscriptions() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    /**
     * Told by the host activity when the system runs low on memory.
     */
    public void onTrimMemory(int level) {
    }
}
