/*
 * Hosts the bookstore's pick, boy, girl and publish tabs in a FastViewPager driven by
 * BookStoreTabManager, under a custom title strip with a search button. onLoadData builds the tab
 * manager once, chooses the starting tab from the user's gender and records whether
 * recommendations count as shown. Sticky EventBus events are received only between onStart and
 * onStop, and they can later switch tabs by key. The tab manager reports tab type changes back
 * through onTabChanged, which animates the strip background between white and a colour resource. A
 * RecycledViewPool is created lazily and prefilled when the view is made.
 */
package com.km.app.bookstore.view;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookstore.view.adapter.BookStoreTabManager;
import com.km.app.bookstore.view.viewholder.BookStoreAdapterFactory;
import com.km.app.bookstore.view.viewholder.impl.BookStoreBannerViewHolder;
import com.km.app.bookstore.view.widget.BookstoreStripTitleBar;
import com.km.core.fast.viewpager.FastViewPager;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.widget.KMTabStripLayout;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * FastFragment 和ViewHolder模式
 *
 */
public class BookStoreFragment extends BaseFragment2 implements BookStoreTabManager.OnTabChangeListener {
    private final String tag = this.getClass().getSimpleName();

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @BindView(R.id.book_store_navigation)
    BookstoreStripTitleBar mBookStoreNavigation;
    @BindView(R.id.book_store_view_pager)
    FastViewPager mBookStoreViewPager;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private BookStoreTabManager bookStoreAdapter;
    /**
     * Set once in onLoadData and changeable through the public setter. It is true for gender "3"
     * or an unknown gender, and otherwise true only on the first ever load.
     */
    private boolean recommendShown = false;
    /**
     * One animator serves every tab colour change. Its update listeners are swapped for each
     * change, and its 300 ms duration is set in onLoadData.
     */
    private ValueAnimator colorAnimator = ValueAnimator.ofFloat(0,1);
    /**
     * selectedType starts at 1, and currentColor starts at -1, which as an ARGB int is opaque
     * white, the colour that type 1 animates to.
     */
    private int selectedType = 1;
    private int currentColor = -1;

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so both register and unregister are
        // guarded. Together they tie event delivery to the started state.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    protected boolean isFragmentLoadingEnable() {
        return false;
    }

    /**
     * Because the subscription is sticky, the last posted BookStoreEvent is delivered as soon as
     * onStart registers, even if it was posted earlier.
     */
    @Subscribe(sticky = true)
    public void handleChangePage(EventBusManager.BookStoreEvent event) {
        if (event != null) {
            switch (event.getEventType()) {
                case EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_PICK_EVENT:
                    selectTab("pick");
                    break;
                case EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_BOY_EVENT:
                    selectTab("boy");
                    break;
                case EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_GIRL_EVENT:
                    selectTab("girl");
                    break;
                case EventBusManager.BookStoreEvent.BOOKSTORE_CODE_ENTER_BOOKSTORE_PUBLISH_EVENT:
                    selectTab("publish");
                    break;
            }
            // The sticky event is removed after handling, including unmatched types, so the next
            // onStart does not select the same tab again.
            EventBusManager.removeStickEvent(event);
        }
    }

    private void selectTab(String tabType) {
        // Tab requests that arrive before onLoadData has built the manager, or before the pager is
        // bound, are dropped.
        if (mBookStoreViewPager != null && bookStoreAdapter != null) {
            bookStoreAdapter.selectTab(tabType);
        }
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.book_store_fast_fragment, container, false);
        ButterKnife.bind(this, mRootView);
        mBookStoreNavigation.getBookStoreStripLayout().setTextSize(22,18);
        // The decor view is passed as the parent for inflating the prefilled holders. This call
        // creates the pool on first use through getRecycledViewPool.
        BookStoreAdapterFactory.prefillRecycledPool(getRecycledViewPool(),mActivity,(ViewGroup)mActivity.getWindow().getDecorView());
        return mRootView;
    }

    @Override
    protected void onLoadData() {
        colorAnimator.setDuration(300);
        // The null check makes all of the setup below run only on the first load.
        if (bookStoreAdapter == null) {
            // The first-open flag defaults to true and is cleared straight away, so only the first
            // load ever reads true.
            boolean isFirstOpenRecommend = PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("KEY_IS_FIRST_OPEN_RECOMMEND", true);
            if (isFirstOpenRecommend) {
                PrefsCacheManager.getInstance().getDefaultPrefs().putBoolean("KEY_IS_FIRST_OPEN_RECOMMEND", false);
            }
            String userGender = UserModel.getGenderNew();
            // For example, gender "1" on a later launch gives recommendShown false, while "3" or
            // any other value always gives true.
            switch (userGender) {
                case "1":
                case "2":
                    recommendShown = isFirstOpenRecommend;
                    break;
                case "3":
                default:
                    recommendShown = true;
                    break;
            }
            bookStoreAdapter = new BookStoreTabManager(mActivity, this, mBookStoreViewPager);
            bookStoreAdapter.setOnTabChangeListener(this);
            mBookStoreViewPager.setAdapter(bookStoreAdapter);
            mBookStoreNavigation.getBookStoreStripLayout().setViewPager(mBookStoreViewPager);
            mBookStoreNavigation.getBookStoreStripLayout().setOnItemClickCallBack(new KMTabStripLayout.OnItemClickCallBack() {
                @Override
                public void onItemClick(int position) {
                    // Every strip click first restores the current page and then logs that tab's
                    // analytics events. Unknown tab keys log nothing.
                    refreshPages();
                    String tabType = bookStoreAdapter.getTabKey(position);
                    switch (tabType) {
                        case "boy":
                            CommonMethod.onEvent(mActivity, "bookstore_nav_male");
                            CommonMethod.onStatEvent("bs_tab_male_click");
                            break;
                        case "girl":
                            CommonMethod.onEvent(mActivity, "bookstore_nav_female");
                            CommonMethod.onStatEvent("bs_tab_female_click");
                            break;
                        case "publish":
                            CommonMethod.onEvent(mActivity, "bookstore_nav_pulishbook");
                            CommonMethod.onStatEvent("bs_tab_publish_click");
                            break;
                        case "pick":
                            CommonMethod.onEvent(mActivity, "bookstore_nav_pick");
                            CommonMethod.onStatEvent("bs_tab_selection_click");
                            break;
                    }
                }
            });
            mBookStoreNavigation.getBookStoreStripTitleSearch().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isRapidClick filters repeated taps, so a quick burst opens the search screen
                    // once.
                    if (!CommonMethod.isRapidClick()) {
                        CommonMethod.onEvent(mActivity, "bookstore_nav_search");
                        CommonMethod.onStatEvent("bs_tab_search_click");
                        Router.startSearchActivity(getActivity());
                    }
                }
            });
            // Gender maps to an index and then to a tab key: "1" gives 1 and the boy tab, and "2"
            // gives 0 and the girl tab. "3" (index 2) and any other value (index -1) fall through
            // to the default pick tab.
            int tabIndex = -1;
            switch (userGender) {
                case "1":
                    tabIndex = 1;
                    break;
                case "2":
                    tabIndex = 0;
                    break;
                case "3":
                    tabIndex = 2;
                    break;
            }
            switch (tabIndex) {
                case 1:
                    selectTab("boy");
                    break;
                case 0:
                    selectTab("girl");
                    break;
                default:
                    selectTab("pick");
                    break;
            }
        }
    }

    public boolean isRecommendShown() {
        return recommendShown;
    }

    public void setRecommendShown(boolean recommendShown) {
        this.recommendShown = recommendShown;
    }


    /**
     * Asks the tab manager to restore the current page view, and is skipped before setup.
     */
    public void refreshPages() {
        if (bookStoreAdapter != null && mBookStoreViewPager != null) {
            bookStoreAdapter.restoreCurrentView();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Under memory pressure the tab manager releases every page except the current one.
        clearPages();
    }

    public void clearPages() {
        if (bookStoreAdapter != null && mBookStoreViewPager != null) {
            bookStoreAdapter.releaseOtherPages();
        }
    }

    @Override
    public void onTabChanged(int type, String key) {
        // Only a change reported for the tab that is now current, and to a type different from the
        // last applied one, starts an animation. Repeated reports of the same type are ignored.
        if (key.equals(bookStoreAdapter.getCurrentTabKey()) && type !=selectedType) {
            // prevColor snapshots the colour at the moment of the change, because the running
            // animation keeps rewriting currentColor.
            int prevColor = currentColor;
            switch (type) {
                case 1:
                    colorAnimator.removeAllUpdateListeners();
                    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final float fraction = animation.getAnimatedFraction();
                            // Fraction 0 gives the resource colour and fraction 1 gives white, so
                            // type 1 fades the strip to white regardless of its current colour.
                            currentColor = blendColor(-1,
                                    ContextCompat.getColor(mActivity, R.color.color_FFE24F), fraction);
                            mBookStoreNavigation.setBackgroundColor(currentColor);
                        }
                    });
                    colorAnimator.start();
                    break;
                case 2:
                    colorAnimator.removeAllUpdateListeners();
                    colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            final float fraction = animation.getAnimatedFraction();
                            // Fraction 0 gives prevColor and fraction 1 gives the resource colour,
                            // so type 2 fades from the strip's current colour to that colour.
                            currentColor = blendColor(ContextCompat.getColor(mActivity, R.color.color_FFE24F),
                                    prevColor, fraction);
                            mBookStoreNavigation.setBackgroundColor(currentColor);
                        }
                    });
                    colorAnimator.start();
                    break;
            }
            // Recorded even for types other than 1 and 2, which change no colour.
            selectedType = type;
        }
    }

    /**
     * ratio weights color1 and 1 - ratio weights color2, channel by channel, with the result
     * truncated to int. For example, red 255 and 0 at ratio 0.25 give 63.75, which becomes 63.
     * Alpha is dropped, so the result is opaque.
     */
    private int blendColor(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    public RecyclerView.RecycledViewPool getRecycledViewPool() {
        if (recycledViewPool==null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
            try {
                // Reflection sets the pool's private mAttachCount to 5 once, when the pool is
                // first created.
                Field mAttachCountField = RecyclerView.RecycledViewPool.class.getDeclaredField("mAttachCount");
                mAttachCountField.setAccessible(true);
                mAttachCountField.set(recycledViewPool, 5);
            }catch (Exception e) {
                // the pool keeps its default attach count
            }
        }
        return recycledViewPool;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible logs page-view events and, once the view has been created, reports the
        // current tab's view. Becoming hidden posts a change-tab event that carries an empty
        // banner type.
        if (isVisibleToUser) {
            CommonMethod.onPageEvent("bookstore_pv");
            CommonMethod.onStatEvent("bs_#_#_open");
            if (isViewCreated) {
                bookStoreAdapter.reportCurrentPv();
            }
        } else {
            EventBusManager.sendBookStoreEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_CHANGE_TAB_EVENT,new BookStoreBannerViewHolder.BannerType(""));
        }
    }
}
