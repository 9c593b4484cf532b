/*
 * The recommend (pick) tab of the book store. It extends the base pager with a second scroll
 * listener with two jobs: it asks the view model to update its slide key once the list can no
 * longer scroll down, and it switches the title bar between two states depending on whether the
 * first item has scrolled out of view. The state is held in titleBarUiStatus and exposed through
 * getStripBarStatus. Switching gender first marks on-screen holders as unbound on low-end devices,
 * then asks the view model to switch channel. Page views are logged only once the host
 * BookStoreFragment has already marked the recommend page as shown.
 */
package com.km.app.bookstore.view.tab.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.km.app.bookstore.model.entity.BookStoreBookEntity;
import com.km.app.bookstore.view.BookStoreFragment;
import com.km.app.bookstore.view.tab.BaseBookStoreTabPager;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.viewmodel.impl.BookStoreRecommendViewModel;
import com.km.core.log.Logger;
import com.km.widget.render.KMRecyclerViewConfig;
import com.dalsavel.reader.util.CommonMethod;

public class BookStoreRecommendTab extends BaseBookStoreTabPager<BookStoreRecommendViewModel> {
    /**
     * Title bar state: 2 while the first item is at the top, 1 once it has scrolled past; changed
     * only in onScrolled.
     */
    private int titleBarUiStatus = 2;
    /**
     * Last state passed to changTitleStatus, so the title is updated only on a transition and not
     * on every scroll frame.
     */
    private int beforeBarUiStatus = titleBarUiStatus;

    public BookStoreRecommendTab(@NonNull Context context, Fragment fragment, String type) {
        super(context, fragment, type);
    }

    @Override
    public void addRecyclerViewOnScrollListener(RecyclerView recyclerView) {
        // The base listeners stay attached; this listener is added alongside them.
        super.addRecyclerViewOnScrollListener(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false only at the bottom, so the view model hears
                // about the slide when a drag starts or the list settles there.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_IDLE)
                        && viewModel != null && !recyclerView.canScrollVertically(1)) {
                    viewModel.onSlideKeyChanged(type);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                        && BookStoreRecommendTab.this.fragment instanceof BookStoreFragment) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // For example, first visible position 0 gives status 2, and position 3 gives
                    // status 1.
                    if (firstItemPosition > 0) {
                        titleBarUiStatus = 1;
                    } else {
                        titleBarUiStatus = 2;
                    }
                    //状态改变才通知修改
                    if (beforeBarUiStatus != titleBarUiStatus) {
                        beforeBarUiStatus = titleBarUiStatus;
                        // Reached only when the status flips, so scrolling from position 3 to 5
                        // triggers nothing, while 1 to 0 triggers one update.
                        changTitleStatus();
                    }
                }
            }
        });
    }

    @Override
    public String getSlidingStatisticKey() {
        return "bookstore_pick_slide";
    }

    @Override
    public String getSlidingStatisticNewKey() {
        return "bs-sel_#_#_slide";
    }

    @Override
    public int getStripBarStatus() {
        // An empty entity list skips the check and returns 1.
        int count = mAdapter.getEntities().size();
        // The scroll-driven status is used only when the last entity's itemType is not 110;
        // otherwise the fixed status 1 is returned.
        if (count > 0 && mAdapter.getEntities().get(count - 1).itemType != 110) {
            return titleBarUiStatus;
        }
        return 1;
    }

    @Override
    public void statisticCurrentPv() {
        super.statisticCurrentPv();
        if (fragment instanceof BookStoreFragment) {
            BookStoreFragment bookStoreFragment = (BookStoreFragment) fragment;
            // The first call with the flag unset only sets it, without logging; only later calls
            // log the page view.
            if (bookStoreFragment.isRecommendShown()) {
                Logger.log(getContext(), "bookstore_pick_pv");
                CommonMethod.aggregateMartialEvent("bs-sel_#_#_open");
            } else {
                bookStoreFragment.setRecommendShown(true);
            }
        }
    }

    @Override
    public void onSwitchGender(String type, int position) {
        super.onSwitchGender(type, position);
        Logger.log(getContext(), "bookstore_pick_module5_tab");
        if (viewModel != null) {
            // Holders must be marked unbound before the channel switch, so that tryBind can rebind
            // them with the new data.
            setLowConfigDeviceRefresh(position);
            viewModel.switchChannel(type, position);
        }
    }

    private void setLowConfigDeviceRefresh(int position) {
        // Only low-end devices bind lazily through tryBind, so other devices skip this loop.
        if (KMRecyclerViewConfig.isLowDevice && recyclerView.getLayoutManager() != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int endIndex = linearLayoutManager.findLastVisibleItemPosition();
            // Resets the holders after the tapped position up to the last visible one; for
            // example, position 3 with last visible 7 resets holders 4 to 7.
            for (int i = position + 1; i <= endIndex; i++) {
                if (recyclerView.findViewHolderForAdapterPosition(i) != null && recyclerView.findViewHolderForAdapterPosition(i) instanceof BookStoreBaseViewHolder) {
                    BookStoreBaseViewHolder baseViewHolder = (BookStoreBaseViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (baseViewHolder != null) {
                        baseViewHolder.setBound(false);
                    }
                }
            }
        }
    }

    @Override
    public void onBookClick(BookStoreBookEntity bookStoreItem) {
        // Base click handling runs before the pick-tab click statistics.
        super.onBookClick(bookStoreItem);
        Logger.log(getContext(), "bookstore_pick_click");
        CommonMethod.aggregateMartialEvent("bs-sel_#_#_click");
    }

    @Override
    public boolean needNotifyAfterGenderChanged() {
        // Tells the base pager that this tab must be notified after a gender change.
        return true;
    }
}
