/*
 * Base screen that fixes the order in which a screen is built and wired, and leaves subclasses to
 * fill in hook methods. onCreate injects before the superclass call. It then builds one of two
 * layouts. The standard one is a vertical container with an optional title bar and either a
 * load-status view or the success view, plus a sliding-pane back gesture. The other sets the
 * success view alone. After that come dialogs, night shadow, initData, an optional first
 * onLoadData and navigation-bar colouring for day and night mode. Resume and pause report to the
 * analytics libraries only when the privacy and statistics switches allow it, and they stop or
 * start an application timer.
 */
package com.dalsavel.reader.base.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.device.StatusBarUtils;
import com.km.widget.KMSlidingPaneLayout;
import com.km.widget.button.KMMainButton;
import com.km.widget.dialog.BaseDialog;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.inflater.InflaterHolder;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMSubPrimaryTitleBar;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.app.ActivityLifecycleTracker;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.GlobalDialogUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.statistic2345.log.Statistics;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements KMSlidingPaneLayout.SlidingPaneListener {

    /**
     * Created in onCreate only on the standard-layout path, so it stays null when
     * isNeedLoadCreateView returns false; setCloseSlidingPane and disableSwipeBackFinish check for
     * that.
     */
    public KMSlidingPaneLayout mSlidingPaneLayout; // 一个activity全局只有一个滑动退出

    private KMBaseTitleBar mTitleBarView;

    private KMLoadStatusView mLoadStatusLayout;

    private LinearLayout mContentLayout;

    private DialogHelper mDialogHelper;

    private static final boolean TEXT_SIZE_CHANGED_BY_SYS = false;

    private boolean isLoadingEnable = true;

    private boolean isExecuteOnLoadDataOnCreateView; // 是否在创建时执行onLoadData方法

    private boolean isShowTitleBar = true;

    private boolean isSwipeBackEnable = true;

    private boolean isKeycodeBackDownEnable = true; // 是否开启物理键回退键，默认为true

    /**
     * Holds the success view only when the loading layout is disabled, so createContentLayout can
     * add the view already built by initLoadStatusView instead of creating a second one.
     */
    private View successView;

    public NightShadowHelper mNightShadowHelper;

    /**
     * Created lazily by addSubscription on the first non-null Disposable; it is null until then,
     * which clearSubscriptions tolerates.
     */
    protected CompositeDisposable compositeSubscription;

    /**
     * Colour restored in day mode; onCreate overwrites it with the window's current navigation bar
     * colour on API 21 and above, and below that it stays black.
     */
    protected int mDefaultColor = Color.BLACK;


    /**
     * Activity 是否需要注入
     *
     * @return 是否需要注入
     */
    protected boolean needInject() {
        return true;
    }

    protected boolean isPushStartEnable() {
        return false;
    }

    /**
     * 是否使用通用的页面布局加载模式
     */
    protected boolean isNeedLoadCreateView() {
        // Returning false skips the title bar, loading layout and sliding pane, and the view from
        // createSuccessView becomes the whole content.
        return true;
    }

    /**
     * The steps keep a strict order: the window feature must be requested before any content view
     * is set, and each hook flag is read into its field just before the init method that depends
     * on it, because createContentLayout reads isShowTitleBar and isLoadingEnable.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        InflaterHolder.setInflater(getLayoutInflater());
        // Injection runs before super.onCreate, so it happens before the superclass restores saved
        // state.
        inject();
        super.onCreate(savedInstanceState);
        initSubStatusBar();
        if (isNeedLoadCreateView()) {
            isLoadingEnable = isActivityLoadingEnable(); // 是否开启加载动画
            initLoadStatusView();
            isShowTitleBar = isActivityTitleBarEnable(); // 是否显示标题栏
            initTitleBar();
            // Built after initTitleBar and initLoadStatusView, since it adds mTitleBarView and
            // either mLoadStatusLayout or successView as children.
            mContentLayout = createContentLayout();
            setContentView(mContentLayout);
            isSwipeBackEnable = isSlidingPaneBackEnable(); // 是否开启滑动关闭页面
            initSlidingPaneBack();
        } else {
            // On this path there is no title bar, load-status view or sliding pane;
            // mLoadStatusLayout stays null, so notifyLoadStatus does nothing.
            setContentView(createSuccessView());
        }
        initDialog();
        initKMNightShadow();
        initData();
        // initData has already run, so the first onLoadData can use whatever it prepared.
        isExecuteOnLoadDataOnCreateView = isExecuteOnLoadDataOnCreateViewEnable(); // 是否在创建时执行onLoadData方法
        if (isExecuteOnLoadDataOnCreateView) {
            onLoadData();
        }
        // The default colour is captured before the night colour is applied, so day mode later
        // restores the window's original colour rather than black.
        initDefaultNavigationBarColor();
        if (isNavBarInterestedToDayNight()) {
            setNightNavBarColor(AppNightModeObservable.getInstance().isNightMode());
            setDayNightChangedListener();
        }
        // Paired with removeActivity in onDestroy.
        AppManager.getInstance().trackActivity(this, isStintActivity());
    }

    @Override
    protected void onStart() {
        super.onStart();
        //默认冷热启动都加载开屏广告，extends此类的activity禁止加载广告或根据业务逻辑单独设置
        if (CommonMethod.isPrivacyTipsAccepted()) {
            // The loading background needs privacy accepted, isShowAdLoading, appState STATE_FIRST_START,
            // splash ad outside its interval and a network.
            boolean isFirstStart = ActivityLifecycleTracker.appState == ActivityLifecycleTracker.STATE_FIRST_START;
            // Because this sits in onStart, the check repeats each time the screen becomes
            // visible, not only on creation; a subclass that must never show the loading
            // background overrides isShowAdLoading.
            if (isShowAdLoading() && isFirstStart && !AdManager.getInstance().isSplashAdInInterval() &&
                    NetworkMonitor2.isNetworkAvailable()) {
                // 显示加载背景页
                Router.startLoadingBackgroundActivity(this);
            }
        }
    }

    /**
     * 返回是否显示开屏广告
     *
     * @return
     */
    protected boolean isShowAdLoading() {
        return true;
    }

    /**
     * 程序切换到前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Privacy acceptance is read once and reused for both analytics calls, and Statistics also
        // needs MainApplication.isOpenStatic. The transition timer that onPause of any
        // BaseActivity starts is stopped here, so moving from one such screen to another cancels
        // it, while leaving the app lets it run.
        boolean isPrivacyAccept = CommonMethod.isPrivacyTipsAccepted();
        if (MainApplication.isOpenStatic && isPrivacyAccept) {
            statisticsOnResume();
        }
        if (isPrivacyAccept) {
            MobclickAgent.onResume(this);
        }
        // 清除程序切换到后台的计时方法
        MainApplication.getInstance().stopActivityTransitionTimer();
    }

    /**
     * 程序切换到后台
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Unlike onResume, Statistics.onPause depends only on isOpenStatic, not on privacy
        // acceptance.
        if (MainApplication.isOpenStatic) {
            Statistics.onPause(this);
        }
        if (CommonMethod.isPrivacyTipsAccepted()) {
            MobclickAgent.onPause(this);
        }
        MainApplication.getInstance().startActivityTransitionTimer();
    }

    @Override
    protected void onDestroy() {
        // Clearing disposes every collected subscription so none keeps delivering to this
        // destroyed screen; the container itself stays usable.
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
        clearSubscriptions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and routed to setExitSwichLayout, which finishes by default; the
        // isKeycodeBackDownEnable flag is not read here. Other keys go to the superclass, and any
        // exception it throws is printed and reported as not handled.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setExitSwichLayout();
                result = true;
                break;

            default:
                try {
                    result = super.onKeyDown(keyCode, event);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
                break;
        }
        return result;
    }

    @Override
    public void onSlidingPaneStart() {

    }

    @Override
    public void onSlidingPaneClosed() {

    }

    /**
     * Activity 是否需要支持右滑关闭
     *
     * @return 是否支持右滑关闭
     */
    protected boolean isSlidingPaneBackEnable() {
        return true;
    }

    /**
     * Activity是否开启加载状态布局
     *
     * @return
     */
    protected boolean isActivityLoadingEnable() {
        return true;
    }

    /**
     * 子类传入true时则会在创建时执行onLoadData方法
     *
     * @return
     */
    protected boolean isExecuteOnLoadDataOnCreateViewEnable() {
        return true;
    }

    /**
     * Activity是否显示标题栏
     *
     * @return
     */
    protected boolean isActivityTitleBarEnable() {
        return true;
    }

    protected void initSubStatusBar() {
        if (needInitStatusBar()) {
            StatusBarUtils.initStatusBar(this);
        }
    }

    protected boolean needInitStatusBar() {
        return true;
    }

    /**
     * 将通过子类参数本界面化标题栏
     */
    protected void initTitleBar() {
        if (isShowTitleBar) {
            createAndInitTitle();
        }
    }

    protected abstract String getTitleBarName();

    /**
     * The title bar must exist before setTitleBtnListener, which attaches to mTitleBarView.
     */
    protected void createAndInitTitle() {
        mTitleBarView = createTitleBar();
        setTitleBtnListener();
        mTitleBarView.setTitleBarName(getTitleBarName());
    }

    /**
     * 初始化成功状态布局
     *
     * @return 返回成功状态布局
     */
    protected abstract View createSuccessView();

    /**
     * 可以在子类中根据需求修改默认标题栏
     *
     * @return
     */
    protected KMBaseTitleBar createTitleBar() {
        return new KMSubPrimaryTitleBar(this);
    }

    protected void setTitleBtnListener() {
        // The one-argument click closes the screen through setExitSwichLayout; the click carrying
        // an id does nothing.
        mTitleBarView.setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {

            @Override
            public void onClick(View v) {
                setExitSwichLayout();
            }

            @Override
            public void onClick(View v, int id) {

            }
        });
    }

    /**
     * Children are stacked vertically: the title bar at wrap height when shown, then one full-size
     * body. Example: with loading and title enabled the body is the load-status view; with loading
     * disabled it is successView from initLoadStatusView, or a freshly created success view only
     * if that came back null.
     */
    private LinearLayout createContentLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        if (isSetActivityBackground()) {
            linearLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        if (isShowTitleBar) {
            linearLayout.addView(mTitleBarView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (isLoadingEnable) {
            linearLayout.addView(mLoadStatusLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (successView != null) {
                linearLayout.addView(successView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                linearLayout.addView(createSuccessView(), new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return linearLayout;
    }

    /**
     * 子类是否需要默认设置background
     *
     * @return
     */
    public boolean isSetActivityBackground() {
        return true;
    }

    /**
     * init SlidingPaneLayout
     */
    private void initSlidingPaneBack() {
        // The layout is created even when swipe-back is off; in that case it is only marked closed
        // and never bound to the activity.
        mSlidingPaneLayout = new KMSlidingPaneLayout(this);
        if (isSwipeBackEnable) {
            mSlidingPaneLayout.bindActivity(this);
            mSlidingPaneLayout.setSlidingPaneListener(this);
            mSlidingPaneLayout.setCloseSlidingPane(false);
        } else {
            mSlidingPaneLayout.setCloseSlidingPane(true);
        }
    }

    /**
     * 通过子类是否要开启左滑手势关闭
     */
    public void setSwipeBackEnable(boolean enable) {
        // Only changes the flag. onCreate overwrites it from isSlidingPaneBackEnable before
        // binding, and a later call neither rebinds nor closes the layout; setCloseSlidingPane or
        // disableSwipeBackFinish change the live layout.
        isSwipeBackEnable = enable;
    }
    /**
     * 通过子类是否要开启物理返回键监听与否
     */
    public boolean getKeycodeBackDownEnable() {
        return isKeycodeBackDownEnable;
    }

    /**
     * 通过子类是否要开启物理返回键监听
     */
    public void setKeycodeBackDownEnable(boolean enable) {
        isKeycodeBackDownEnable = enable;
    }

    private void initLoadStatusView() {
        if (isLoadingEnable) {
            // The status view builds its success content by calling back into the subclass's
            // createSuccessView, and it starts in STATUS_LOADING until the subclass reports
            // another status.
            mLoadStatusLayout = new KMLoadStatusView(this) {
                @Override
                protected View createSuccessView() {
                    return BaseActivity.this.createSuccessView();
                }
            };
            // Tapping the empty-data button sets the loading status again and reruns onLoadData.
            setEmptyViewListener(mLoadStatusLayout.getEmptyDataView()
                    .getEmptyDataButton());
            notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
        } else {
            successView = createSuccessView();
        }
    }

    private void initDialog() {
        //init the binding DialogHelper
        mDialogHelper = DialogHelper.create(this);
        initDialog(mDialogHelper);
    }

    //create internal DialogHelper
    public DialogHelper getDialogHelper() {
        // Builds the helper if it is asked for before onCreate has reached initDialog; after that
        // the same instance is returned.
        if (mDialogHelper == null) {
            initDialog();
        }
        return mDialogHelper;
    }

    /**
     * Hook that receives the newly created helper for subclass setup.
     */
    protected void initDialog(DialogHelper mDialogHelper) {

    }

    protected void initKMNightShadow() {
        mNightShadowHelper = NightShadowHelper.create(this);
    }

    protected void initData() {
    }

    protected abstract void onLoadData();

    protected abstract void inject();

    /**
     * 在需要时可以动态禁用滑动返回
     *
     * @param isCloseSlidingPane 是否关闭
     */
    public void setCloseSlidingPane(boolean isCloseSlidingPane) {
        if (mSlidingPaneLayout != null) {
            mSlidingPaneLayout.setCloseSlidingPane(isCloseSlidingPane);
        }
    }

    /**
     * One-way switch: it acts only while swipe-back is enabled, clearing the flag and closing the
     * pane if one exists; a second call does nothing.
     */
    public synchronized void disableSwipeBackFinish() {
        if (isSwipeBackEnable) {
            isSwipeBackEnable = false;
            if (null != mSlidingPaneLayout) {
                mSlidingPaneLayout.setCloseSlidingPane(true);
            }
        }
    }

    public KMLoadStatusView getLoadStatusLayout() {
        return mLoadStatusLayout;
    }

    public boolean hasValidData() {
        // Delegates to the load-status view, so the loading layout must have been created.
        return mLoadStatusLayout.hasValidData();
    }

    protected void setEmptyViewListener(KMMainButton bt) {
        bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notifyLoadStatus(KMLoadStatusView.STATUS_LOADING);
                onLoadData();
            }
        });
    }

    @Nullable
    public KMBaseTitleBar getTitleBarView() {
        return mTitleBarView;
    }

    public LinearLayout getContentLayout() {
        return mContentLayout;
    }

    /**
     * 更新加载状态
     *
     * @param status
     */

    public void notifyLoadStatus(int status) {
        // Does nothing when the loading layout is disabled or the standard layout was not built.
        if (mLoadStatusLayout != null) {
            mLoadStatusLayout.notifyLoadStatus(status);
        }
    }

    /**
     * Control the activity to the fragment need to get memory information
     *
     * @param level
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level only to fragments that extend BaseFragment; other fragments get
        // nothing from here.
        List<Fragment> mFragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment)fragment).onTrimMemory(level);
            }
        }
    }

    protected boolean showDialog(@NonNull Class<? extends BaseDialog> targetClass) {
        // Reuses a dialog of that class that the helper already holds, or else asks it to show a
        // new one; mDialogHelper is set in onCreate, so this must run after it.
        BaseDialog dialog = (BaseDialog)mDialogHelper.getDialog(targetClass);
        if (dialog != null) {
            return mDialogHelper.showExisting(targetClass);
        } else {
            return mDialogHelper.showNew(targetClass);
        }
    }

    /**
     * 当前activity退出
     */
    public void setExitSwichLayout() {
        // The back key and the title-bar click both end here, so overriding this changes both
        // exits.
        finish();
    }

    public void addSubscription(Disposable s) {
        // A null Disposable is ignored; the container is created on the first real one.
        if (s != null) {
            if (compositeSubscription != null) {
                compositeSubscription.add(s);
            } else {
                compositeSubscription = new CompositeDisposable();
                compositeSubscription.add(s);
            }
        }
    }

    protected void clearSubscriptions() {
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }
    }

    @Subscribe
    public void onShowGlobalDialog(EventBusManager eventBusManager) {
        // EventBus calls this for each posted EventBusManager event while this object is
        // registered, and the dialog is shown with this screen as its host.
        GlobalDialogUtil.show(this, eventBusManager);
    }

    public boolean isStintActivity() {
        return false;
    }

    /**
     * statisticsOnResume
     */
    protected void statisticsOnResume() {
        Statistics.onResume(this);
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    private void initDefaultNavigationBarColor() {
        Window window = getWindow();
        // Below API 21 the navigation bar colour cannot be read, so mDefaultColor stays black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDefaultColor = window.getNavigationBarColor();
        }
    }

    private void setDayNightChangedListener() {
        if (mNightShadowHelper != null) {
            // Registered only when isNavBarInterestedToDayNight is true and only after
            // initKMNightShadow has created the helper, so later mode changes recolour the
            // navigation bar.
            mNightShadowHelper.setListener(new NightShadowHelper.NightModeListener() {
                @Override
                public void onNightModeChanged(boolean isNightMode) {
                    setNightNavBarColor(isNightMode);
                }
            });
        }
    }

    protected boolean isNavBarInterestedToDayNight() {
        return true;
    }

    public void setNightNavBarColor(boolean isNightMode) {
        // Night mode forces black and day mode restores mDefaultColor, and the colour is written
        // only when it differs from the current one. Example: with a white default, night on gives
        // black, night off writes white back, and a second night-on call writes nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = this.getWindow();
        int windowColor = window.getNavigationBarColor();
        if (isNightMode) {
            if (windowColor != Color.BLACK) {
                setNavigationBarColor(window, Color.BLACK);
            }
        } else {
            if (windowColor != mDefaultColor) {
                setNavigationBarColor(window, mDefaultColor);
            }
        }
    }

    public void setNavigationBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A navigation bar colour takes effect only when the window draws system bar
            // backgrounds and the bar is not translucent, so the flags change before the colour is
            // set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(color);
        }
    }

    public void setStatusBarColor(Window window, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The same rule holds for the status bar: background drawing on, translucent status
            // off, then the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }
}
