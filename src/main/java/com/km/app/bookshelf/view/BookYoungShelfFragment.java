/*
 * Teen-mode bookshelf screen. inject registers LiveData observers on a fragment-scoped ViewModel
 * for the book list, the book to open and delete results. createSuccessView binds the views and
 * wires refresh, the add-books entry, the title bar, the adapter and the title fade on scroll.
 * Both onLoadData and pull-to-refresh call loadBookshelf. The adapter enters manage mode and asks
 * the host for its edit pop view through BookshelfCallback. Manage mode ends through the title
 * bar's right text, a delete result whose first flag is true, or the pop view's hide callback.
 */
package com.km.app.bookshelf.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.app.entity.Pair;
import com.km.app.bookshelf.viewmodel.BookYoungShelfViewModel;
import com.km.app.home.view.HomeYoungActivity;
import com.km.app.user.view.YoungModelFragment;
import com.km.repository.database.entity.KMBook;
import com.km.util.device.DensityUtil;
import com.km.util.device.StatusBarUtils;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.bookshelf.model.entity.BookshelfEntity;
import com.dalsavel.reader.bookshelf.ui.BookshelfAdapter;
import com.dalsavel.reader.bookshelf.ui.BookshelfCallback;
import com.dalsavel.reader.bookshelf.ui.BookshelfDeleteDialog;
import com.dalsavel.reader.bookshelf.ui.BookshelfTitleBar;
import com.dalsavel.reader.home.ui.HomePopViewManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.List;

public class BookYoungShelfFragment extends BaseFragment {
    @BindView(R.id.bookshelf_young_recycler_view)
    RecyclerView mBookshelfRecyclerView;

    @BindView(R.id.bookshelf_add_books)
    LinearLayout addBooksView;

    @BindView(R.id.bookshelf_young_swipe_view)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.bookshelf_young_title_view)
    RelativeLayout bookShelfTeenagerTitleView;

    @BindView(R.id.title_young_bar)
    BookshelfTitleBar bookshelfTitleBar;

    @BindView(R.id.rl_title_young_bar_white_bg)
    RelativeLayout titleWhiteBg;

    @BindView(R.id.bookshelf_nested_view)
    NestedScrollView mNestedScrollView;

    private BookshelfCallback shelfListener;

    private BookYoungShelfViewModel viewModel;

    public BookshelfAdapter adapter;

    private final String tag = "BookYoungShelfFragment";

    public BookYoungShelfFragment() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {
        // ViewModelProviders.of(this) scopes the ViewModel to this fragment's store, so the same
        // instance comes back across configuration changes.
        viewModel = ViewModelProviders.of(this).get(BookYoungShelfViewModel.class);
        viewModel.setLifecycleOwner(this);

        //监听书架列表
        viewModel.getBookshelfListData().observe(this, new Observer<List<BookshelfEntity>>() {
            @Override
            public void onChanged(@Nullable List<BookshelfEntity> shelfEntities) {
                onBooksChanged(shelfEntities);
            }

            // Every emission, null included, goes to updateBooks, and the load status is then set
            // to success. This path sets no empty or error status.
            private void onBooksChanged(@Nullable List<BookshelfEntity> books) {
                updateBooks(books);
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);

            }
        });

        //监听点击书籍，打开书籍
        viewModel.getBookLiveData().observe(this, new Observer<KMBook>() {
            @Override
            public void onChanged(@Nullable KMBook book) {
                openBook(book);
            }

            // A null book is ignored. Click analytics are sent before either route. A book whose
            // getBookCorner() equals 2 opens the final-chapter screen, and any other value opens
            // the reader with the shelf action.
            private void openBook(@Nullable KMBook book) {
                if (book != null) {
                    CommonMethod.sendPv(getActivity(), "shelf_totalbookclick");
                    CommonMethod.aggregateMartialEvent("shelf_list_book_click");
                    if (book.getBookCorner() == 2) {
                        Router.startFinalChapterActivity(getActivity(), book);
                    } else {
                        Router.startReaderActivity(getActivity(), book, "action.fromShelf", false);
                    }
                }
            }
        });

        //监听删除数据，更新列表
        viewModel.getDeleteResultLiveData().observe(this, new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(@Nullable Pair<Boolean, Boolean> success) {
                onDeleteResult(success);
            }

            // The selection is refreshed for any pair that passes isNotNull, but manage mode is
            // left only when first is true. second is not read here.
            private void onDeleteResult(@Nullable Pair<Boolean, Boolean> pair) {
                if (pair != null && pair.isNotNull()) {
                    adapter.refreshSelection();
                    if (pair.first) {
                        exitManageMode();
                    }
                }
            }
        });
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // The view is inflated without attaching it to container, so the base fragment places the
        // root. ButterKnife must bind before setupViews, because every setup step dereferences the
        // bound fields.
        View root = LayoutInflater.from(mActivity).inflate(R.layout.book_young_shelf_fragment, container, false);
        ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    private void setupViews() {
        // getResources and the activity calls below need an attached context, so without one the
        // setup returns early and the views stay unwired.
        if (getContext() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = bookShelfTeenagerTitleView.getLayoutParams();
        // The title area height is the title bar dimension plus the status bar height. For
        // example, a dimension resolving to 168px and a 72px status bar give 240px.
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_title_bar_height_56)  +
                StatusBarUtils.getStatusBarHeight((Context) getActivity());

        bookShelfTeenagerTitleView.setLayoutParams(layoutParams);
        // Normal state uses switchRight(3). enterManageMode switches to 1, and resetManageMode
        // switches back to 3.
        bookshelfTitleBar.switchRight(3);

        swipeRefreshLayout.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the shelf, and the spinner is stopped in updateBooks
                // once the list observer fires.
                viewModel.loadBookshelf();
            }
        });
        addBooksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are dropped. Only a HomeYoungActivity host reacts, by
                // selecting tab index 1; other hosts ignore the tap.
                if (!CommonMethod.isRapidClick()) {
                    if (getActivity() instanceof HomeYoungActivity) {
                        ((HomeYoungActivity) getActivity()).selectTab(1);
                    }
                }
            }
        });

        setupTitleBar();
        setupAdapter();
        setupScrollListener();
    }


    private void setupScrollListener() {
        // The white title background fades in over this distance, 84dp converted to pixels.
        final int scrollTopHeight = DensityUtil.dpToPx(mActivity, 84f);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // alpha is scrollY / scrollTopHeight. For example, 126px scrolled over a 252px
                // distance gives 0.5. Further scrolling takes the ratio past 1, and scrolling back
                // to the top gives 0.
                float alpha = (float) scrollY / scrollTopHeight;
                titleWhiteBg.setAlpha(alpha);
            }
        });
    }

    private void setupTitleBar() {
        bookshelfTitleBar.initRightText(R.string.bookshelf_menu_done);
        // The right text leaves manage mode and more opens the teen-mode close entrance. The other
        // callbacks are left empty.
        bookshelfTitleBar.setOnClickListener(new BookshelfTitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick(View view) {
            }

            @Override
            public void onReadHistoryClicked(View v) {
            }

            @Override
            public void onSearchClicked(View v) {

            }

            @Override
            public void onMoreClicked(View v) {
                if (!CommonMethod.isRapidClick()) {
                    Router.startYoungModelEntranceActivity(getActivity(), YoungModelFragment.TYPE_CLOSE);
                }
            }

            @Override
            public void onRightClick(View v, int position) {
            }

            @Override
            public void onRightTextClicked(View view) {
                if (!CommonMethod.isRapidClick()) {
                    exitManageMode();
                }
            }
        });
    }

    private void setupAdapter() {
        adapter = new BookshelfAdapter(getActivity(), new BookshelfAdapter.AdapterListener() {
            /* ----------manage mode--------- */
            @Override
            public void onSelectionToggled(boolean isSelAll) {

            }

            @Override
            public void onSelectionCountChanged(int count) {
                // Counts reach the host only when it implements BookshelfCallback. The host gets
                // the selected count and the adapter's item count, for example 2 and 5.
                if (shelfListener != null) {
                    shelfListener.onPositionChanged(count, adapter.getItemCount());
                }
            }

            @Override
            public void onDeleteRequested(final List<String> delList, final boolean isSyncLocal) {
                //进入删除的时候添加pv
                CommonMethod.sendPv(getActivity(), "shelf_manage_delete_book");
                BookshelfDeleteDialog.showDeleteDialog(true,
                        getChildFragmentManager(),
                        new BookshelfDeleteDialog.DeleteDialogCallback() {
                            @Override
                            public void onConfirm(boolean isDelCloud) {
                                // A rapid repeat confirm is dropped entirely, including its
                                // analytics event.
                                if (CommonMethod.isRapidClick()) {
                                    return;
                                }
                                CommonMethod.sendPv(getActivity(), "shelf_manage_delete_confirm");
                                // The refresh flag is set from the adapter's isSyncLocal before
                                // the deletion starts. The dialog's isDelCloud choice is passed
                                // straight to deleteBooks, and the result comes back through the
                                // delete observer in inject.
                                viewModel.setNeedsRefresh(isSyncLocal);
                                viewModel.deleteBooks(delList, isDelCloud);
                            }

                            @Override
                            public void onCancel() {
                                CommonMethod.sendPv(getActivity(), "shelf_manage_delete_cancel");
                            }
                        }
                );
            }

            @Override
            public void onEnterManageMode(boolean isManager) {
                enterManageMode();
            }

            @Override
            public void onBookClick(String bookId) {
                // Only the id goes to the ViewModel. The resolved KMBook comes back through
                // getBookLiveData and is opened by the observer in inject.
                viewModel.loadBook(bookId);
            }

            @Override
            public void onItemViewsReady(ViewGroup viewGroup, final ViewGroup visibleView, String tag) {

            }

            @Override
            public void onItemEvent(String delBookId, String action) {

            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mBookshelfRecyclerView.setFocusable(false);
        mBookshelfRecyclerView.setLayoutManager(mLayoutManager);
        // With a fixed size, adapter changes do not request a new layout of the RecyclerView. That
        // is why updateBooks posts requestLayout when setBooks returns true.
        mBookshelfRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off here and on the refresh layout, so the enclosing
        // NestedScrollView does the scrolling that the fade listener measures.
        mBookshelfRecyclerView.setNestedScrollingEnabled(false);
        mBookshelfRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLoadData() {
        // This is the initial load, and it uses the same call as pull-to-refresh.
        viewModel.loadBookshelf();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it implements BookshelfCallback. Otherwise shelfListener stays
        // null, and selection counts and the edit pop view are skipped.
        if (context instanceof BookshelfCallback) {
            shelfListener = (BookshelfCallback) context;
        }
    }

    private void enterManageMode() {
        // INVISIBLE hides the add-books entry but keeps its space, and pull-to-refresh is disabled
        // so a swipe cannot reload during selection.
        addBooksView.setVisibility(View.INVISIBLE);
        swipeRefreshLayout.setEnabled(false);
        // Without a host callback, the adapter is not switched to manage mode and no pop view
        // appears. Only the entry, the refresh layout and the title bar change.
        if (shelfListener != null) {
            if (adapter != null) {
                adapter.setManageMode(true);
            }
            shelfListener.showPopView(true, new HomePopViewManager.EditMenuListener() {
                @Override
                public void onSelectAll() {
                    if (CommonMethod.isRapidClick()) {
                        return;
                    }
                    if (adapter != null) {
                        adapter.selectAll();
                    }
                }

                @Override
                public void onDelete() {
                    if (CommonMethod.isRapidClick()) {
                        return;
                    }
                    if (adapter != null) {
                        // With nothing selected, a toast is shown instead of asking the adapter to
                        // delete.
                        if (adapter.hasSelectedBooks()) {
                            adapter.requestDelete();
                        } else {
                            ToastUtil.show(getResources().getString(R.string.bookshelf_no_books_delete));
                        }
                    }
                }

                @Override
                public void onDeselectAll() {
                    if (CommonMethod.isRapidClick()) {
                        return;
                    }
                    if (adapter != null) {
                        CommonMethod.sendPv(getActivity(), "shelf_manage_selectall");
                        adapter.deselectAll();
                    }
                }

                @Override
                public void onHide() {
                    // Hiding the pop view only resets local state. exitManageMode is not used
                    // here, so showPopView(false) is not sent back to the host.
                    resetManageMode();
                }
            });
        }
        bookshelfTitleBar.switchRight(1);
    }

    /**
     * This undoes the view changes made by enterManageMode: the entry is visible again, refresh is
     * enabled, the adapter leaves manage mode and the right slot goes back to 3.
     */
    private void resetManageMode() {
        addBooksView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(true);
        if (adapter != null) {
            adapter.setManageMode(false);
        }
        bookshelfTitleBar.switchRight(3);
    }

    /**
     * Used by the title bar's right text and by delete results. It resets local state and also
     * asks the host to hide its pop view, passing no listener.
     */
    private void exitManageMode() {
        resetManageMode();
        if (shelfListener != null) {
            shelfListener.showPopView(false, null);
        }
    }

    private void updateBooks(List<BookshelfEntity> books) {

        // A layout pass is posted only when setBooks returns true, but the refresh spinner is
        // stopped in both cases.
        if (adapter.setBooks(books, false, false)) {
            refreshRecyclerLayout();
        }

        swipeRefreshLayout.setRefreshing(false);
    }

    private void refreshRecyclerLayout() {
        // post runs requestLayout in a later main-thread message instead of during the current
        // update.
        mBookshelfRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mBookshelfRecyclerView.requestLayout();
            }
        });
    }
}
