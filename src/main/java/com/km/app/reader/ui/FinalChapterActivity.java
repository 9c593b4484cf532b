/*
 * Shows the page reached at the end of a book. inject gets FinalChapterViewModel, hands it the
 * book id from the intent and registers the LiveData observers. createSuccessView inflates the
 * layout and builds the list: a single status holder when the view model reports the book
 * finished, otherwise a header, a same-book list, recommendations, videos and a load-more row.
 * onLoadData starts loadFinalChapter. Chapter data then fills whichever holders were built, and an
 * integer status LiveData switches load states and resumes video. A VideoPlayerHelper follows the
 * activity lifecycle and list scrolling.
 */
package com.km.app.reader.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.reader.ui.dialogs.NetflowTipsDialog;
import com.km.app.reader.ui.finalchapter.FinalChapterBookStatusHolder;
import com.km.app.reader.ui.finalchapter.FinalChapterLoadMoreHolder;
import com.km.app.reader.ui.finalchapter.FinalChapterSameBookHolder;
import com.km.app.reader.ui.finalchapter.FinalChapterVideoHolder;
import com.km.app.reader.ui.finalchapter.FinalChapterYoungStatusHolder;
import com.km.app.reader.ui.finalchapter.RecommendAdapter;
import com.km.app.reader.viewmodel.FinalChapterViewModel;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.player.playback.VideoPlayerHelper;
import com.km.repository.database.entity.KMBook;
import com.km.util.text.StringUtils;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;
import com.yzx.delegate.DelegateAdapter;

import java.util.List;

/**
 * 书籍阅读终章页
 */
public class FinalChapterActivity extends BaseActivity {
    public static final String SOURCE_DEFAULT = "0";
    public static final String SOURCE_SECOND = "2";
    /**
     * Intent extra key whose string value inject passes to setBookIds.
     */
    public final static String EXTRA_BOOK_ID = "BID";
    public final static String EXTRA_BOOK_OV = "BOV";

    @BindView(R.id.final_recycler_view)
    RecyclerView recyclerView;

    private FinalChapterViewModel viewModel;

    /**
     * Combines the section holders into one RecyclerView adapter; the order of the addItem calls
     * sets the order of sections on screen.
     */
    DelegateAdapter adapter;
    private FinalChapterBookStatusHolder headerAdapter;
    private FinalChapterSameBookHolder bookListAdapter;
    private FinalChapterVideoHolder videoAdapter;
    private RecommendAdapter recommendAdapter;
    private FinalChapterYoungStatusHolder chapterAdapter;
    /**
     * Created in inject and released and cleared in onDestroy, which is why onPause and onResume
     * check it for null.
     */
    private VideoPlayerHelper videoPlayer;

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this).get(FinalChapterViewModel.class);
        // Observers are registered only when an intent is present; without one, no chapter data,
        // status or toast reaches the screen.
        if (getIntent() != null) {
            viewModel.setBookIds(getIntent().getStringExtra(EXTRA_BOOK_ID));
            observeViewModel();
        }
        videoPlayer = new VideoPlayerHelper();
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected boolean isSlidingPaneBackEnable() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_final_chapter, null);
        ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    private void initAdapter() {
        // initAdapter reads viewModel, so inject must have run first. The isBookFinished answer
        // here decides which holders exist, and only those holders are non-null later.
        adapter = new DelegateAdapter(this);
        if (viewModel.isBookFinished()) {
            setupChapterAdapter();
        } else {
            setupAdapters();
        }

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getTitleBarName() {
        return "";
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Audio service requests are answered by the application context instead of this activity.
        if (Context.AUDIO_SERVICE.equals(name))
            return getApplicationContext().getSystemService(name);
        return super.getSystemService(name);
    }

    @Override
    public void setExitSwichLayout() {
        // Both events are recorded on every exit press. Then a video in full screen is taken out
        // of it first; otherwise the top dialog is dismissed; only when neither applies does the
        // page close.
        CommonMethod.sendPv(FinalChapterActivity.this, "reader_end_return");
        CommonMethod.aggregateMartialEvent("reader-end_top_return_click");
        if (videoAdapter != null && videoPlayer != null
                && videoPlayer.hasPlayerInActivity(this)) {
            videoAdapter.exitFullScreen();
        } else if (getDialogHelper().isDialogShowing()) {
            getDialogHelper().dismissLastShowingDialog();

        } else {
            super.setExitSwichLayout();
        }

    }

    @Override
    protected void onLoadData() {
        viewModel.loadFinalChapter();
    }

    @Override
    protected void initDialog(DialogHelper dialogHelper) {
        super.initDialog(dialogHelper);
        // startPlayback looks this dialog up and starts video only from its continue callback, so
        // the dialog must be registered here.
        dialogHelper.addDialog(NetflowTipsDialog.class);
    }

    /**
     * 注册监听，界面发生变化
     */
    private void observeViewModel() {
        viewModel.getFinalChapterData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleChapterData((FinalChapterResponse.FinalChapterData) data);
            }

            public void handleChapterData(@Nullable FinalChapterResponse.FinalChapterData finalChapterData) {
                // A null value is ignored. Each non-null update sets success, records the page
                // view and event, hooks up the shelf-id observer and shows the list. The
                // isBookFinished branch must match the one taken in initAdapter, because only the
                // holders created there exist.
                if (finalChapterData != null) {
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                    CommonMethod.sendPv(FinalChapterActivity.this, "reader_end_pv");
                    CommonMethod.aggregateMartialEvent("reader-end_#_#_open");
                    observeChapterList();
                    recyclerView.setVisibility(View.VISIBLE);
                    if (viewModel.isBookFinished()) {
                        bindFixedChapter(finalChapterData);
                    } else {
                        bindChapterData(finalChapterData);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getBookLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleBook((KMBook) data);
            }

            public void handleBook(@Nullable KMBook kmBook) {
                if (kmBook != null) {
                    Router.startReaderActivity(FinalChapterActivity.this, kmBook, "action.fromBookStore");
                }
            }
        });
        viewModel.getStringData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleToast((String) data);
            }

            public void handleToast(@Nullable String message) {
                ToastUtil.show(StringUtils.defaultString(message, ""));
            }
        });
        viewModel.getIntData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleStatus((Integer) data);
            }

            public void handleStatus(@Nullable Integer data) {
                // Status codes map as follows: 0 shows success. 1 hides the list and shows load
                // status 3. 2 hides the list and shows 4 when offline, or otherwise 5 with the
                // error text and retry button. 3 resumes video playback. Any other value, and
                // null, is ignored.
                if (data == null) {
                    return;
                }
                switch (data) {
                    case 0:
                        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                        break;
                    case 1:
                        recyclerView.setVisibility(View.GONE);
                        notifyLoadStatus(3);
                        break;
                    case 2:
                        recyclerView.setVisibility(View.GONE);
                        if (!NetworkMonitor2.isNetworkAvailable()) {
                            notifyLoadStatus(4);
                        } else {
                            notifyLoadStatus(5);
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(FinalChapterActivity.this.getString(R.string.bookstore_error_message));
                            getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(FinalChapterActivity.this.getString(R.string.bookstore_retry));
                        }
                        break;
                    case 3:
                        if (videoAdapter != null) {
                            videoAdapter.resumePlayback();
                        }
                        break;
                }
            }
        });

    }

    /**
     * 监听书架列表
     */
    private void observeChapterList() {
        // The shelf-id LiveData may be absent. When present, every change posts status 3, whatever
        // the list holds, so the video holder resumes playback; postValue delivers it later on the
        // main thread rather than at once.
        if (viewModel.getShelfBookIds() != null) {
            viewModel.getShelfBookIds().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object data) {
                    handleShelfIds((List<String>) data);
                }

                public void handleShelfIds(@Nullable List<String> strings) {
                    viewModel.getIntData().postValue(3);
                }
            });
        }
    }

    /**
     * 动态更新列表
     */
    private void bindChapterData(@NonNull FinalChapterResponse.FinalChapterData finalChapterData) {
        // Needs the holders from setupAdapters; the video holder gets only the good_book_videos
        // list, while the others get the whole data.
        headerAdapter.setData(finalChapterData);
        bookListAdapter.setData(finalChapterData);
        recommendAdapter.setData(finalChapterData);
        videoAdapter.setData(finalChapterData.getGood_book_videos());
    }

    /**
     * 添加列表Item
     */
    private void setupAdapters() {

        headerAdapter = new FinalChapterBookStatusHolder();

        bookListAdapter = new FinalChapterSameBookHolder();
        videoAdapter = new FinalChapterVideoHolder();
        recommendAdapter = new RecommendAdapter();
        FinalChapterLoadMoreHolder loadMoreAdapter = new FinalChapterLoadMoreHolder();
        loadMoreAdapter.setViewType(4);
        // Sections appear in this order: header, same-book list, recommendations, videos,
        // load-more.
        adapter.addItem(headerAdapter)
                .addItem(bookListAdapter)
                .addItem(recommendAdapter)
                .addItem(videoAdapter)
                .addItem(loadMoreAdapter);
        // openBook is routed to addBookToShelf and addToBookshelf to checkAndAddToShelf, and
        // isPlayable depends on hasMoreChapters.
        videoAdapter.setHandler(new FinalChapterVideoHolder.VideoBookHandler() {
            @Override
            public void openBook(KMBook book) {
                viewModel.addBookToShelf(book);
            }

            @Override
            public void addToBookshelf(KMBook book) {
                viewModel.checkAndAddToShelf(book);
            }

            @Override
            public boolean isInShelf(String bookId) {
                return viewModel.isOnShelf(bookId);
            }

            @Override
            public boolean isPlayable() {
                return viewModel.hasMoreChapters();
            }

            @Override
            public void startPlayback() {
                // Playback never starts directly. The tip dialog is shown, and only its continue
                // callback stamps the chapter id with the current time and plays the video; if the
                // dialog is not found, nothing happens.
                NetflowTipsDialog dialog = (NetflowTipsDialog)
                        getDialogHelper().getDialog(NetflowTipsDialog.class);
                if (dialog != null) {
                    dialog.setListener(new NetflowTipsDialog.ChoiceListener() {
                        @Override
                        public void onContinue() {
                            viewModel.setChapterId(System.currentTimeMillis());
                            videoAdapter.playVideo();
                        }
                    });
                    getDialogHelper().showDialog(NetflowTipsDialog.class);
                }
            }

            @Override
            public VideoPlayerHelper getPlayerController() {
                return videoPlayer;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The layout manager is read once, when the listener is created, so the RecyclerView
            // must already have a LinearLayoutManager when setupAdapters runs.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // While the player is shown, its item index is compared with the visible range:
                // with items 2 to 5 visible, index 3 counts as on screen and index 7 as off.
                // Leaving the screen pauses a playing video and sets the scroll-paused flag.
                // Coming back resumes only when that flag is set, so a video paused some other way
                // stays paused.
                if (!videoPlayer.isHidden()) {
                    if (first <= videoPlayer.getIndex() && videoPlayer.getIndex() <= last) {
                        if (videoPlayer.isScrollPaused()) {
                            Logger.log("onScrolled 滑回屏幕 onResume");
                            videoPlayer.setScrollPaused(false);
                            videoPlayer.onActivityResume(FinalChapterActivity.this);
                        }
                    } else {
                        if (videoPlayer.isPlaying()) {
                            Logger.log("onScrolled 滑出屏幕 scorllPause = true");
                            videoPlayer.setScrollPaused(true);
                            videoPlayer.pausePlaying();
                        }
                    }
                }

            }
        });
    }

    /**
     * 动态更新列表
     */
    private void bindFixedChapter(@Nullable FinalChapterResponse.FinalChapterData finalChapterData) {
        // Only valid when setupChapterAdapter created chapterAdapter, that is, when the book was
        // finished at the time the adapter was built.
        chapterAdapter.setData(finalChapterData);
    }

    /**
     * 添加列表Item
     */
    private void setupChapterAdapter() {
        chapterAdapter = new FinalChapterYoungStatusHolder();
        adapter.addItem(chapterAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // The player is paused before its container is refreshed, and onResume later resumes
            // it for this activity.
            videoPlayer.onActivityPause();
            videoPlayer.refreshContainer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onActivityResume(this);
        }
    }
}
