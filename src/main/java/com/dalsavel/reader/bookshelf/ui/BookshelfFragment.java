/*
 * onLoadData first seeds default books into the database. loadShelf then observes the database's
 * book LiveData, turns each emission into BookshelfEntity rows and publishes them to the view
 * model's list LiveData, whose observer from inject feeds the adapter. A loaded feed ad is kept in
 * shelfAd and prepended on the next conversion. Manage mode is shared by the adapter, the title
 * bar and the host's pop view. It is entered by long press or the menu, and left by the done text,
 * the pop view's hide, or a delete result. The observers registered in inject check adapter for
 * null, so they tolerate firing before the views exist.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import io.reactivex.functions.Consumer;

import com.km.app.app.entity.Pair;
import com.km.app.bookshelf.viewmodel.BookYoungShelfViewModel;
import com.km.repository.database.entity.KMBook;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdUtils;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.ad.newad.adloader.BaseAdLoader;
import com.dalsavel.reader.ad.newad.adloader.BookshelfAdLoader;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.entity.AdViewEntity;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.bookshelf.model.BookshelfModel;
import com.dalsavel.reader.bookshelf.model.entity.BookshelfEntity;
import com.dalsavel.reader.bookshelf.model.response.BookshelfADResponse;
import com.dalsavel.reader.home.ui.HomePopViewManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.SchedulerUtil;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.widget.BaseSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架: the shelf tab of the home screen. Shows the books on the shelf (putting the default books
 * there on first start), opens a book on tap, deletes books in manage mode, and offers search,
 * reading history and local import from its title bar.
 */
public class BookshelfFragment extends BaseFragment {
    /**
     * View fields are null until createSuccessView binds them, so code that may run earlier checks
     * them for null.
     */
    RecyclerView mBookshelfRecyclerView;
    BaseSwipeRefreshLayout mSwipeRefreshLayout;
    RelativeLayout titleBarWhiteBg;
    BookshelfTitleBar mTitleBarView;
    RelativeLayout titleViewGroup;

    private BookYoungShelfViewModel viewModel;
    private BookshelfModel bookshelfModel;
    private BookshelfAdapter adapter;
    /**
     * Set only when the attached context implements BookshelfCallback; every use checks it for
     * null.
     */
    private BookshelfCallback shelfListener;
    /**
     * Non-null once the database subscription has delivered. After that, loadShelf re-publishes
     * its current value instead of subscribing again.
     */
    private LiveData<List<KMBook>> shelfBooks;
    private BookshelfAdLoader adLoader;
    /**
     * Read by toEntities and onItemViewsReady; stays null until an ad loads.
     */
    private AdViewEntity shelfAd;

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected void inject() {
        bookshelfModel = new BookshelfModel();
        viewModel = ViewModelProviders.of(this).get(BookYoungShelfViewModel.class);
        viewModel.setLifecycleOwner(this);
        viewModel.getBookshelfListData().observe(this, new Observer<List<BookshelfEntity>>() {
            @Override
            public void onChanged(@Nullable List<BookshelfEntity> books) {
                // Selections are kept across database updates, and the list is laid out again only
                // when the rows changed.
                if (adapter != null && adapter.setBooks(books, true, false)) {
                    mBookshelfRecyclerView.requestLayout();
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Reports success on every emission, including an empty shelf.
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
            }
        });
        viewModel.getBookLiveData().observe(this, new Observer<KMBook>() {
            @Override
            public void onChanged(@Nullable KMBook book) {
                if (book != null) {
                    CommonMethod.sendPv(getActivity(), "shelf_totalbookclick");
                    // Corner value 2 routes to the final-chapter screen; any other value opens the
                    // reader.
                    if (book.getBookCorner() == 2) {
                        Router.startFinalChapterActivity(getActivity(), book);
                    } else {
                        Router.startReaderActivity(getActivity(), book, "action.fromShelf", false);
                    }
                }
            }
        });
        viewModel.getDeleteResultLiveData().observe(this, new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(@Nullable Pair<Boolean, Boolean> pair) {
                // The count refreshes either way; only a true first value also leaves manage mode.
                if (pair != null && pair.isNotNull() && adapter != null) {
                    adapter.refreshSelection();
                    if (pair.first) {
                        exitManageMode();
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Otherwise shelfListener stays null and the selection count and pop view are never shown.
        if (context instanceof BookshelfCallback) {
            shelfListener = (BookshelfCallback) context;
        }
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.bookshelf_fragment, container, false);
        ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    private void setupViews() {
        // switchRight(2) is the normal title-bar state; enterManageMode switches to 1 and
        // resetManageMode switches back to 2.
        mTitleBarView.switchRight(2);
        mTitleBarView.initRightText(R.string.bookshelf_menu_done);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull re-publishes the current shelf, and the list observer then stops the
                // spinner.
                loadShelf();
            }
        });
        mTitleBarView.setOnClickListener(new BookshelfTitleBar.TitleBarClickListener() {
            @Override
            public void onRightTextClicked(View view) {
                // Taps that CommonMethod.isRapidClick flags are ignored, here and in the other
                // title-bar handlers.
                if (!CommonMethod.isRapidClick()) {
                    exitManageMode();
                }
            }

            @Override
            public void onSearchClicked(View view) {
                if (!CommonMethod.isRapidClick()) {
                    Router.startSearchActivity(getActivity());
                }
            }

            @Override
            public void onReadHistoryClicked(View view) {
                if (!CommonMethod.isRapidClick()) {
                    Router.startReadingRecordActivity(getActivity());
                }
            }

            @Override
            public void onMoreClicked(View view) {
                if (!CommonMethod.isRapidClick()) {
                    showMenu(view);
                }
            }
        });
        adapter = new BookshelfAdapter(getActivity(), new BookshelfAdapter.AdapterListener() {
            @Override
            public void onSelectionToggled(boolean isSelAll) {
            }

            @Override
            public void onSelectionCountChanged(int count) {
                if (shelfListener != null) {
                    // Sends the selected count together with the number of book rows, leaving out
                    // promotions.
                    shelfListener.onPositionChanged(count, adapter.getBookCount());
                }
            }

            @Override
            public void onDeleteRequested(final List<String> delList, final boolean isSyncLocal) {
                CommonMethod.sendPv(getActivity(), "shelf_manage_delete_book");
                // Deletion happens only when the dialog is confirmed; cancel just records a page
                // view.
                BookshelfDeleteDialog.showDeleteDialog(true, getChildFragmentManager(), new BookshelfDeleteDialog.DeleteDialogCallback() {
                    @Override
                    public void onConfirm(boolean isDelCloud) {
                        if (CommonMethod.isRapidClick()) {
                            return;
                        }
                        // Set before deleteBooks, so the view model already has the flag when the
                        // deletion starts.
                        viewModel.setNeedsRefresh(isSyncLocal);
                        viewModel.deleteBooks(delList, isDelCloud);
                    }

                    @Override
                    public void onCancel() {
                        CommonMethod.sendPv(getActivity(), "shelf_manage_delete_cancel");
                    }
                });
            }

            @Override
            public void onEnterManageMode(boolean isManager) {
                // isManager is ignored; a long press always enters manage mode.
                enterManageMode();
            }

            @Override
            public void onBookClick(String bookId) {
                viewModel.loadBook(bookId);
            }

            @Override
            public void onItemViewsReady(ViewGroup viewGroup, ViewGroup visibleView, String tag) {
                // Only a loaded ad with a response wrapper is bound; otherwise the container is
                // left as it is.
                if (shelfAd != null && shelfAd.getAdResponseWrapper() != null) {
                    BookshelfAdLoader.bindAdView(visibleView, viewGroup, shelfAd.getAdResponseWrapper());
                }
            }

            @Override
            public void onItemEvent(String delBookId, String action) {
            }
        });
        mBookshelfRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBookshelfRecyclerView.setAdapter(adapter);
    }

    private void showMenu(View anchor) {
        BookshelfMenuPopup popup = new BookshelfMenuPopup(getActivity());
        popup.setListener(new BookshelfMenuPopup.MenuItemListener() {
            @Override
            public void onManageClick() {
                enterManageMode();
            }

            @Override
            public void onImportClick() {
                Router.startLocalImportActivity(getActivity());
            }
        });
        popup.showAt(anchor);
    }

    @Override
    protected void onLoadData() {
        // Success and error both call loadShelf, so the shelf shows whether or not the default
        // books were seeded.
        addSubscription(bookshelfModel.getFirstBooksIntoDB().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean added) throws Exception {
                loadShelf();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadShelf();
            }
        }));
        // Both requests start alongside the shelf load, and neither waits for it.
        refreshRedPoint();
        loadShelfAd();
    }

    /**
     * The feed ad of the shelf: the server's "bookshelf" slots go through the ad flow; a filled ad
     * becomes the first row of the list.
     */
    private void loadShelfAd() {
        addSubscription(bookshelfModel.getADs().compose(SchedulerUtil.<BookshelfADResponse>applySchedulers())
                .subscribe(new Consumer<BookshelfADResponse>() {
                    @Override
                    public void accept(BookshelfADResponse response) throws Exception {
                        List<AdDataConfig> configs = new ArrayList<>();
                        if (response.getData() != null && response.getData().getList() != null) {
                            for (ReaderAdResponse.ReaderAdEntity entity : response.getData().getList()) {
                                // Only "bookshelf" entries become ad configs; every other slot
                                // type is dropped.
                                if ("bookshelf".equals(entity.getType())) {
                                    configs.add(AdUtils.toAdDataConfig(entity));
                                }
                            }
                        }
                        // No loader is created when there are no shelf slots, or when the fragment
                        // has no activity by the time the response arrives.
                        if (configs.isEmpty() || getActivity() == null) {
                            return;
                        }
                        adLoader = new BookshelfAdLoader(getActivity(), mBookshelfRecyclerView, configs);
                        adLoader.setListener(new BaseAdLoader.AdLoaderListener() {
                            @Override
                            public void onAdLoaded(AdViewEntity adViewEntity) {
                                shelfAd = adViewEntity;
                                // If the database LiveData isn't there yet, nothing is rebuilt;
                                // its first emission will include the ad because toEntities reads
                                // shelfAd.
                                if (shelfBooks != null) {
                                    loadShelf();
                                }
                            }

                            @Override
                            public void onAdFailed() {
                            }
                        });
                        adLoader.loadAd();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * All the books on the shelf (the young view model only holds the young mode's books), newest first,
     * published again whenever the book table changes.
     */
    private void loadShelf() {
        // Later calls, from a refresh or a loaded ad, re-publish the last value so that toEntities
        // picks up the current ad. A null value publishes nothing.
        if (shelfBooks != null) {
            if (shelfBooks.getValue() != null) {
                viewModel.getBookshelfListData().setValue(toEntities(shelfBooks.getValue()));
            }
            return;
        }
        addSubscription(bookshelfModel.getDBBooksLiveData().compose(SchedulerUtil.<LiveData<List<KMBook>>>applySchedulers())
                .subscribe(new Consumer<LiveData<List<KMBook>>>() {
                    @Override
                    public void accept(LiveData<List<KMBook>> books) throws Exception {
                        shelfBooks = books;
                        // Observed with this fragment as lifecycle owner, so LiveData removes the
                        // observer when the fragment is destroyed.
                        books.observe(BookshelfFragment.this, new Observer<List<KMBook>>() {
                            @Override
                            public void onChanged(@Nullable List<KMBook> kmBooks) {
                                viewModel.getBookshelfListData().setValue(toEntities(kmBooks));
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed subscription still ends loading with a success status.
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    }
                }));
    }

    private List<BookshelfEntity> toEntities(List<KMBook> books) {
        List<BookshelfEntity> entities = new ArrayList<>();
        // The ad row goes first: one ad and three books give four rows, with the books at
        // positions 1 to 3.
        if (shelfAd != null) {
            entities.add(new BookshelfEntity("", shelfAd.getImageUrl1(), shelfAd.getTitle(), shelfAd.getDescription(), "",
                    "bookshelf", 0, false, "", ""));
        }
        // A null list yields only the ad row, if there is one.
        if (books != null) {
            for (KMBook book : books) {
                entities.add(new BookshelfEntity(book.getBookId(), book.getBookImageLink(), book.getBookName(),
                        book.getBookChapterName(), book.getBookAuthor(), book.getBookCorner(), book.getBookOverType()));
            }
        }
        return entities;
    }

    private void enterManageMode() {
        // Pull-to-refresh is off while in manage mode and turned back on in resetManageMode.
        mSwipeRefreshLayout.setEnabled(false);
        adapter.setManageMode(true);
        if (shelfListener != null) {
            shelfListener.showPopView(true, new HomePopViewManager.EditMenuListener() {
                @Override
                public void onSelectAll() {
                    adapter.selectAll();
                }

                @Override
                public void onDelete() {
                    // Deletion is requested only when a book is selected; otherwise a toast
                    // explains that there is nothing to delete.
                    if (adapter.hasSelectedBooks()) {
                        adapter.requestDelete();
                    } else {
                        ToastUtil.show(getResources().getString(R.string.bookshelf_no_books_delete));
                    }
                }

                @Override
                public void onDeselectAll() {
                    adapter.deselectAll();
                }

                @Override
                public void onHide() {
                    // Resets only the adapter, swipe and title bar; unlike exitManageMode it
                    // doesn't call showPopView(false).
                    resetManageMode();
                }
            });
        }
        mTitleBarView.switchRight(1);
    }

    private void resetManageMode() {
        mSwipeRefreshLayout.setEnabled(true);
        adapter.setManageMode(false);
        mTitleBarView.switchRight(2);
    }

    /**
     * Used when the fragment itself ends manage mode, so the host's pop view must be hidden too.
     */
    private void exitManageMode() {
        resetManageMode();
        if (shelfListener != null) {
            shelfListener.showPopView(false, null);
        }
    }

    /**
     * The new user's bonus was taken: the shelf's bonus entry goes away.
     */
    public void onNewUserBonusSuccess() {
        // getView is null before the view is built and after it is destroyed, so the lookup is
        // guarded.
        View redPackage = getView() == null ? null : getView().findViewById(R.id.bookshelf_red_package);
        if (redPackage != null) {
            redPackage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the sign-in dot on the title bar while a reward dot is cached.
     */
    public void refreshRedPoint() {
        // bookshelfModel is created in inject, so a call made before that does nothing.
        if (bookshelfModel == null) {
            return;
        }
        addSubscription(bookshelfModel.getSignInRedPointStatus().subscribe(new Consumer<RedPointResponse>() {
            @Override
            public void accept(RedPointResponse response) throws Exception {
                if (mTitleBarView != null) {
                    // The dot shows only when data is present and CommonMethod.containsRewardDot
                    // finds a reward dot in its list.
                    mTitleBarView.setIsRemind(response.getData() != null && CommonMethod.containsRewardDot(response.getData().getList()));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }));
    }
}
